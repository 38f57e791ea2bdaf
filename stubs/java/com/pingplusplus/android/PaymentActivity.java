// Stand-in for the billing SDK's payment screen (com.pingplusplus.android; no billing service can be had).
// A charge whose channel ends in "_wap" opens its payment page in a WebView (WapPay); any other channel is
// answered at once. The answer is RESULT_OK with "pay_result" = "fail" and an "error_msg", unless a test set
// Pingpp.testResult("success"); a charge so paid is first reported to its "notify_url", as the billing service tells
// the app's server.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pingplusplus.android.a.WapPay;

import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class PaymentActivity extends Activity {
    private p wap;
    private JSONObject charge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            charge = new JSONObject(getIntent().getStringExtra(Pingpp.EXTRA_CHARGE));
        } catch (Exception e) {
            answer("fail", "支付凭据无效");
            return;
        }
        // Unlike the SDK, which hands a non-WAP charge to that channel's payment app, this stub
        // answers such a charge at once.
        if (!charge.optString("channel").endsWith("_wap")) {
            finishPayment();
            return;
        }
        try {
            wap = new WapPay(this, charge);
            wap.start();
        } catch (Exception e) {
            answer("fail", "支付凭据无效");
        }
    }

    /** Ends the payment with the service's answer: unpaid unless a test set it; a paid charge is reported first. */
    void finishPayment() {
        String result = Pingpp.takeResult();
        if (!"success".equals(result)) {
            answer(result, "支付服务不可用");
            return;
        }
        String url = charge.optString("notify_url");
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setRequestMethod("POST");
                c.getResponseCode();
                c.disconnect();
            } catch (IOException e) {
                Log.e("Pingpp", "notify " + url, e);
            }
            runOnUiThread(() -> answer(result, ""));
        }).start();
    }

    void answer(String result, String errorMsg) {
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        data.putExtra("error_msg", errorMsg);
        data.putExtra("extra_msg", "");
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (wap != null) {
            wap.chooserResult(resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Going back answers "fail" here, where the SDK answers "cancel" when the user abandons
        // the payment.
        answer("fail", "用户取消支付");
    }

    @Override
    protected void onDestroy() {
        if (wap != null) {
            wap.destroy();
        }
        super.onDestroy();
    }
}
