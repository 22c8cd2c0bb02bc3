/*
 * Shows the page from the "url" extra in a WebView with JavaScript on, under the title from the
 * "title" extra.
 */
package com.elvovio.sccd.user.ui.web;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.base.BaseActivity;

/**
 * 网页界面，显示"url"指向的页面，标题为"title"
 */
public class WebView_Activity extends BaseActivity {
    private WebView mWebView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView() {
        TextView mTitle = (TextView) findViewById(R.id.mWebTitle);
        mTitle.setText(getIntent().getStringExtra("title"));
        mWebView = (WebView) findViewById(R.id.mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * Closes the screen directly, without stepping back through the WebView's history.
     */
    public void onBackClick(View view) {
        finish();
    }
}
