// Stand-in for the billing SDK's WebView payment base class (com.pingplusplus.android.p; no billing service can
// be had), which the committed com.pingplusplus.android.a.WapPay extends. Field and method names are the ones
// WapPay uses: a the WebView, b the activity, c the page url, h the channel, l the pending file chooser callback.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;

public abstract class p {
    protected WebView a;
    protected Activity b;
    protected String c;
    protected String h;
    protected ValueCallback<Uri[]> l;
    private final JSONObject charge;

    public p(Activity activity, JSONObject charge) {
        this.b = activity;
        this.charge = charge;
    }

    /** Reads the charge and opens its payment page. */
    protected abstract void a(JSONObject charge);

    /** Sets the WebView's clients. */
    protected abstract void a();

    /** Starts the payment. */
    public void start() {
        a(charge);
    }

    /** Loads url into the WebView (made on first use and shown as the screen); WapPay gives no data to post. */
    protected void a(String url, String data) {
        if (a == null) {
            a = new WebView(b);
            a.getSettings().setJavaScriptEnabled(true);
            a.getSettings().setDomStorageEnabled(true);
            a();
            b.setContentView(a);
        }
        a.loadUrl(url);
    }

    /**
     * True when url is one of the result pages the charge's extra names (success_url, result_url, cancel_url); the
     * payment then ends: cancelled for cancel_url, else with the service's answer.
     */
    public boolean isResultUrl(String url) {
        JSONObject extra = charge.optJSONObject("extra");
        if (extra == null || url == null || !(b instanceof PaymentActivity)) {
            return false;
        }
        String cancel = extra.optString("cancel_url");
        if (!cancel.isEmpty() && url.startsWith(cancel)) {
            ((PaymentActivity) b).answer("fail", "用户取消支付");
            return true;
        }
        for (String key : new String[]{"success_url", "result_url"}) {
            String page = extra.optString(key);
            if (!page.isEmpty() && url.startsWith(page)) {
                ((PaymentActivity) b).finishPayment();
                return true;
            }
        }
        return false;
    }

    /** Hands the files picked in the chooser (none when cancelled) to the page's file input. */
    void chooserResult(int resultCode, Intent data) {
        if (l == null) {
            return;
        }
        Uri[] uris = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                uris = new Uri[clip.getItemCount()];
                for (int i = 0; i < uris.length; i++) {
                    uris[i] = clip.getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                uris = new Uri[]{data.getData()};
            }
        }
        l.onReceiveValue(uris);
        l = null;
    }

    void destroy() {
        if (a != null) {
            a.destroy();
        }
    }
}
