/*
 * Hosts a single WebView with JavaScript turned on. The page address is chosen in onCreate, back
 * navigation is handled in onBackPressed, and the view is released in onDestroy.
 */
package com.dorritec.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorritec.R;
import com.dorritec.api.Api;
import com.dorritec.ui.BaseActivity;

/**
 * Shows the "url" extra, else Api.HTTP, under the title bar "详情". Links open in the same view; back goes back in the
 * page history first.
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.tv_title_logo)
    TextView tvTitleLogo;
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        tvTitleLogo.setText("详情");
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes tapped links load inside this view instead of being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url != null ? url : Api.HTTP);
    }

    @OnClick(R.id.left_rl)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed here so its page does not keep running after the screen closes.
        webView.destroy();
        super.onDestroy();
    }
}
