/*
 * Shows news in pages inside a RecyclerView wrapped by a SpringView. initData attaches a
 * NewsAdapter and asks UserService to load page 1. Pulling down resets pageNum to 1 and loads
 * again, while pulling up increments pageNum and loads that page. Every load goes through loadNews
 * with the current page number, the adapter and the SpringView, plus a flag that is true for page
 * 1 and false for later pages.
 */
package com.elvovio.sccd.user.ui.news;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.api2.UserService;
import com.elvovio.sccd.user.base.BaseActivity;
import com.elvovio.sccd.user.ui.news.adapter.NewsAdapter;
import com.elvovio.sccd.user.widget.springview.container.DefaultFooter;
import com.elvovio.sccd.user.widget.springview.container.DefaultHeader;
import com.elvovio.sccd.user.widget.springview.widget.SpringView;

/**
 * Paged news list. As SpringView's listener, this activity receives the onRefresh() and onLoadMore() calls.
 */
public class MoreNewsActivity extends BaseActivity implements SpringView.OnFreshListener {
    @BindView(R.id.mNewsRe)
    RecyclerView mNewsRe;
    @BindView(R.id.mSpringView)
    SpringView mSpringView;
    /**
     * Pages are numbered from 1, the same value onRefresh() resets to.
     */
    int pageNum = 1;
    /**
     * Set in initPresenter and used by initData and both listener methods, so initPresenter must
     * have run before any of them.
     */
    private UserService newsLoader;
    private NewsAdapter newsAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_more_news;
    }


    @Override
    public void initPresenter() {
        newsLoader = UserService.getInstance();
    }

    @Override
    public void initData() {
        mSpringView.setListener(this);
        mSpringView.setType(SpringView.Type.FOLLOW);
        mSpringView.setHeader(new DefaultHeader(this));
        mSpringView.setFooter(new DefaultFooter(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mNewsRe.setLayoutManager(linearLayoutManager);
        // Declares that changes to the adapter's content do not change the RecyclerView's own
        // size.
        mNewsRe.setHasFixedSize(true);
        mNewsRe.setNestedScrollingEnabled(false);
        mNewsRe.setFocusableInTouchMode(false);
        mNewsRe.setLayoutManager(linearLayoutManager);
        newsAdapter = new NewsAdapter();
        mNewsRe.setAdapter(newsAdapter);
        newsLoader.loadNews(pageNum, newsAdapter, mSpringView, true);
    }

    public void onBackClick(View view) {
        finish();
    }


    // pull to refresh: reload the first page
    @Override
    public void onRefresh() {
        pageNum = 1;
        newsLoader.loadNews(pageNum, newsAdapter, mSpringView, true);
    }

    // load more: fetch the next page
    @Override
    public void onLoadMore() {
        // For example, after a refresh two pulls up request pages 2 and then 3; a later refresh
        // starts again from 1.
        pageNum++;
        newsLoader.loadNews(pageNum, newsAdapter, mSpringView, false);
    }
}
