// Stand-in for the billing SDK's payment screen (com.pingplusplus.android; no billing service can be had).
// A charge whose channel ends in "_wap" opens its payment page in a WebView (WapPay); any other channel is
// answered at once. The answer is RESULT_OK with "pay_result" = "fail" and an "error_msg", unless a test set
// Pingpp.testResult("success").
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pingplusplus.android.a.WapPay;

import org.json.JSONObject;

public class PaymentActivity extends Activity {
    private p wap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject charge;
        try {
            charge = new JSONObject(getIntent().getStringExtra(Pingpp.EXTRA_CHARGE));
        } catch (Exception e) {
            answer("fail", "支付凭据无效");
            return;
        }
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

    /** Ends the payment with the service's answer: unpaid unless a test set it. */
    void finishPayment() {
        String result = Pingpp.takeResult();
        answer(result, "success".equals(result) ? "" : "支付服务不可用");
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
