/*
 * Shows a question list in a vertical RecyclerView and has a button that opens the help page in
 * the in-app web view. The web view is passed the page address and a screen title as the extras
 * "url" and "title".
 */
package com.elvovio.sccd.user.ui.usermanage;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.adapter.QuestionAdapter;
import com.elvovio.sccd.user.base.BaseActivity;
import com.elvovio.sccd.user.ui.web.WebView_Activity;

/**
 * 疑问解答
 */
public class RunBook_Activity extends BaseActivity {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    public void onBackClick(View v) {
        finish();
    }

    public void mHelpOnClick(View v) {
        Intent intent = new Intent(this, WebView_Activity.class);
        intent.putExtra("url", "http://app.example//answer/index.html");
        intent.putExtra("title", "疑问解答");
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_run_book;
    }

    @Override
    public void initData() {
        // Vertical and not reversed, so the first item sits at the top of the list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The adapter is built with no arguments, so whatever rows it shows come from inside
        // QuestionAdapter. notifyDataSetChanged right after setAdapter asks the list to draw them.
        QuestionAdapter questionAdapter = new QuestionAdapter();
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(questionAdapter);
        questionAdapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
    }
}
