/*
 * Pays a cancellation fee through CancelPayActivity. open logs passenger 1 in and passes the
 * cancel number with money 5. The first payment fails because no billing result is set, and a set
 * success result lets the second payment finish the screen. A new screen for the same number is
 * then refused.
 */
package com.dorritec.ui.activity;

import android.content.Intent;

import com.dorritec.AppTestBase;
import com.dorritec.R;
import com.pingplusplus.android.Pingpp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CancelPayActivityTest extends AppTestBase {
    static CancelPayActivity open(String cancelNo) {
        login();
        Intent in = new Intent().putExtra("cancel_no", cancelNo).putExtra("money", "5");
        return Robolectric.buildActivity(CancelPayActivity.class, in).setup().get();
    }

    @Test
    public void payTheCancellationFee() throws Exception {
        CancelPayActivity a = open("C202611190800000016"); // seed order 16: cancelled after taking, fee 5
        click(a, R.id.wx_rl);
        JSONObject charge = PayActivityTest.pay(a);
        assertEquals("wx", charge.getString("channel"));
        // 500 is the money extra of 5 times 100.
        assertEquals(500, charge.getInt("amount"));
        waitForToast("支付失败，请重试");
        assertFalse(a.isFinishing());
        Pingpp.testResult("success");
        PayActivityTest.pay(a);
        assertTrue(a.isFinishing());
        click(open("C202611190800000016"), R.id.submit);
        waitForToast("取消费用已支付");
    }

    @Test
    public void anUnknownCancelNoIsRefused() {
        CancelPayActivity a = open("C0");
        click(a, R.id.submit);
        waitForToast("取消单不存在");
        // A refused number starts no activity for a result.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }
}
