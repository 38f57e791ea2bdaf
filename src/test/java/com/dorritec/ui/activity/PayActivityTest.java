/*
 * Drives payment end to end. A PAY_START push payload opens PayActivity, and a tap on submit makes
 * it start the Ping++ billing activity for a result. pay() builds that activity, waits for it to
 * finish and hands its result back as Android would. The first test walks a failed and then a
 * successful payment through to the rating screen. The second checks that an already paid order
 * starts no billing at all.
 */
package com.dorritec.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.dorritec.AppTestBase;
import com.dorritec.R;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PayActivityTest extends AppTestBase {
    // The PAY_START push of order 23 (seed: final 35.5 = 33.0 metered + 2.5 overtime)
    static final String PUSH = "{\"push_id\":\"PAY_START\",\"order_id\":\"23\",\"order_no\":\"202612141100000023\","
            + "\"passenger_id\":\"1\",\"estimate_price\":\"33.0\",\"firm_price\":\"33.0\",\"discount_price\":\"0\","
            + "\"overtime_price\":\"2.5\",\"other_price\":\"0\",\"tips\":\"\",\"final_price\":\"35.5\",\"final_distance\":\"11.6\"}";

    /** Taps submit, runs the billing screen the app starts and hands its answer back; returns the charge paid. */
    static JSONObject pay(Activity a) throws Exception {
        click(a, R.id.submit);
        ShadowActivity s = shadowOf(a);
        IntentForResult[] r = new IntentForResult[1];
        // The billing start is not recorded at once after the tap. waitFor polls the shadow, and
        // the one-element array lets the lambda keep the first recorded request.
        waitFor(() -> (r[0] = s.getNextStartedActivityForResult()) != null);
        assertEquals(Pingpp.REQUEST_CODE_PAYMENT, r[0].requestCode);
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, r[0].intent).setup().get();
        waitFor(pay::isFinishing);
        // Calls PayActivity's onActivityResult with the billing activity's code and intent, as
        // Android does when a started-for-result activity finishes. Without this, PayActivity
        // never sees the outcome.
        s.receiveResult(r[0].intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        // The charge is read back from the request's extra, not from the result.
        return new JSONObject(r[0].intent.getStringExtra("com.pingplusplus.android.CHARGE"));
    }

    /**
     * A successful payment must open rating for order 23, taken from the push, and close the pay
     * screen.
     */
    static Intent assertOpensRating(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EvaluateActicity.class.getName(), next.getComponent().getClassName());
        assertEquals("23", next.getStringExtra("order_id"));
        assertTrue(a.isFinishing());
        return next;
    }

    @Test
    public void payFromThePushFailsUnpaidThenSucceedsAndOpensRating() throws Exception {
        login();
        Intent push = new Intent().putExtra(JPushInterface.EXTRA_EXTRA, PUSH);
        PayActivity a = Robolectric.buildActivity(PayActivity.class, push).setup().get();
        assertEquals("车费：35.5元", text(a, R.id.driver_count));
        click(a, R.id.wx_rl);
        JSONObject charge = pay(a);
        assertEquals("wx", charge.getString("channel"));
        // The charge amount is in hundredths of the fare: 35.5 × 100 = 3550.
        assertEquals(3550, charge.getInt("amount"));
        waitForToast("支付失败，请重试");
        // After a failure the pay screen stays open, so the same activity pays again below.
        assertFalse(a.isFinishing());
        // Switches the outcome reported by the next billing run, so the second pay() succeeds.
        Pingpp.testResult("success");
        pay(a);
        assertOpensRating(a);
    }

    @Test
    public void aPaidOrderIsNotChargedAgain() {
        login();
        Pay2Activity a = Robolectric.buildActivity(Pay2Activity.class,
                new Intent().putExtra("order_id", "11")).setup().get();
        // The tap must come after the order has loaded into baseBean. Before that, submit would
        // exercise the not-loaded path that WaittingActivityTest covers with order 999.
        waitFor(() -> a.baseBean != null);
        click(a, R.id.submit);
        waitForToast("订单已支付");
        // No billing request was made; the paid state stops the flow at the toast.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }
}
