package com.elvovio.sccd.user.ui.news;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.api2.UserService;
import com.elvovio.sccd.user.base.BaseActivity;
import com.elvovio.sccd.user.ui.news.adapter.NewsAdapter;
import com.elvovio.sccd.user.widget.springview.a.c;
import com.elvovio.sccd.user.widget.springview.a.d;
import com.elvovio.sccd.user.widget.springview.widget.SpringView;

/**
 * Paged news list. As SpringView's listener, this activity receives the d() and e() calls.
 */
public class MoreNewsActivity extends BaseActivity implements SpringView.c {
    @BindView(R.id.mNewsRe)
    RecyclerView mNewsRe;
    @BindView(R.id.mSpringView)
    SpringView mSpringView;
    /**
     * Pages are numbered from 1, the same value d() resets to.
     */
    int pageNum = 1;
    private UserService newsLoader;
    private NewsAdapter newsAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_more_news;
    }


    @Override
    public void initPresenter() {
        // initData() uses newsLoader, which is set here.
        newsLoader = UserService.getInstance();
    }

    @Override
    public void initData() {
        mSpringView.setListener(this);
        mSpringView.setType(SpringView.d.FOLLOW);
        mSpringView.setHeader(new d(this));
        mSpringView.setFooter(new c(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mNewsRe.setLayoutManager(linearLayoutManager);
        mNewsRe.setHasFixedSize(true);
        mNewsRe.setNestedScrollingEnabled(false);
        mNewsRe.setFocusableInTouchMode(false);
        mNewsRe.setLayoutManager(linearLayoutManager);
        newsAdapter = new NewsAdapter();
        mNewsRe.setAdapter(newsAdapter);
        // The last argument is true for the first page and for refresh, and false when loading
        // more.
        newsLoader.loadNews(pageNum, newsAdapter, mSpringView, true);
    }

    public void onBackClick(View view) {
        finish();
    }


    // pull to refresh: reload the first page
    @Override
    public void d() {
        pageNum = 1;
        newsLoader.loadNews(pageNum, newsAdapter, mSpringView, true);
    }

    // load more: fetch the next page
    @Override
    public void e() {
        // Example: after the first load pageNum is 1, so the first load-more asks for page 2 and
        // the next for page 3.
        pageNum++;
        newsLoader.loadNews(pageNum, newsAdapter, mSpringView, false);
    }
}
