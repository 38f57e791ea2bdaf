// Stand-in for the billing SDK entry point (com.pingplusplus.android.Pingpp; no billing service can be had).
// createPayment opens the stand-in's PaymentActivity for result; it answers unpaid ("fail") unless a test has
// called testResult("success") for the next payment.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 241;
    static final String EXTRA_CHARGE = "com.pingplusplus.android.CHARGE";

    private static String testResult;

    /** Starts paying the charge (a JSON string); the answer comes to activity.onActivityResult. */
    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    /** For tests only: the pay_result (e.g. "success") that the next payment answers; null answers unpaid. */
    public static synchronized void testResult(String result) {
        testResult = result;
    }

    /** The answer of this payment: the test's answer once, else "fail". */
    static synchronized String takeResult() {
        String result = testResult == null ? "fail" : testResult;
        testResult = null;
        return result;
    }
}
