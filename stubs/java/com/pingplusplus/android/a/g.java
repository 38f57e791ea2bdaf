// Stand-in for the billing SDK's WAP payment WebChromeClient (com.pingplusplus.android.a.g; no billing service can
// be had): a file input on the payment page opens WapPay's image chooser.
package com.pingplusplus.android.a;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class g extends WebChromeClient {
    private final WapPay pay;

    public g(WapPay pay, WebView webView) {
        this.pay = pay;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        WapPay.openChooser(pay, filePathCallback);
        return true;
    }
}
