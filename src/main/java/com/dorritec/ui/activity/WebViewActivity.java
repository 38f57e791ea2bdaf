package com.dorritec.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
 * Shows the page of the "url" extra (Api.HTTP without one) under a title bar whose title is the
 * "title" extra. Links open in the same view; back goes back in the page history first.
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
        String title = getIntent().getStringExtra("title");
        tvTitleLogo.setText(TextUtils.isEmpty(title) ? "详情" : title);
        String url = getIntent().getStringExtra("url");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(TextUtils.isEmpty(url) ? Api.HTTP : url);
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
        webView.destroy();
        super.onDestroy();
    }
}
