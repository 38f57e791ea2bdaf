/*
 * Payment handler subclass that reads a charge JSON's channel and credential, takes a URL from
 * them and passes it to the inherited a(url, null). It also sets its own web clients on a and can
 * launch an image chooser, keeping the callback in l for a later result.
 */
package com.pingplusplus.android.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.pingplusplus.android.p;

import java.util.Objects;

import org.json.JSONObject;

public class WapPay extends p {
    boolean enabled = true;

    public WapPay(Activity media, JSONObject charge) {
        super(media, charge);
    }

    @Override
    protected void a(JSONObject charge) {
        this.h = charge.optString("channel");
        JSONObject credential = charge.optJSONObject("credential");
        String url;
        // For channel "qgbc_wap" the credential entry is an object holding "url"; for any other
        // channel the entry is the URL string itself. A missing "credential" object makes
        // credential null and this throws.
        if (!"qgbc_wap".equals(h)) {
            url = credential.optString(h);
        } else {
            url = credential.optJSONObject(h).optString("url");
        }
        this.c = url;
        a(url, null);
    }

    @Override
    protected void a() {
        // requireNonNull throws at once if a is null, before either client is set.
        this.a.setWebViewClient(new f(this, Objects.requireNonNull(a)));
        this.a.setWebChromeClient(new g(this, Objects.requireNonNull(a)));
    }


    private void openChooser(ValueCallback<Uri[]> filePathCallback) {
        this.l = filePathCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // 创建Intent的选择器
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        // Intent选择器的标题
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        // Request code 2 marks this chooser's result when it returns through b.
        b.startActivityForResult(chooserIntent, 2);
    }

    // Lets the web clients in this package open the image chooser
    static void openChooser(WapPay pay, ValueCallback callback) {
        pay.openChooser(callback);
    }
}
