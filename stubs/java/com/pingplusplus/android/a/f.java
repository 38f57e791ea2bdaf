// Stand-in for the billing SDK's WAP payment WebViewClient (com.pingplusplus.android.a.f; no billing service can
// be had): pages load inside the WebView; a result page that the charge names ends the payment.
package com.pingplusplus.android.a;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class f extends WebViewClient {
    private final WapPay pay;

    public f(WapPay pay, WebView webView) {
        this.pay = pay;
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return pay.isResultUrl(url);
    }
}
