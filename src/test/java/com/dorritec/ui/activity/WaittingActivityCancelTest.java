/*
 * Cancels from the trip screen. trip() logs in and opens a seeded order, waits until the driver
 * name has loaded, taps cancel and picks two reasons, so each test starts at the answer to that
 * cancel. A taken order asks to pay the fee and then hands over to the fee payment screen. A
 * started order is refused.
 */
package com.dorritec.ui.activity;

import android.content.Intent;

import com.dorritec.AppTestBase;
import com.dorritec.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cancelling a taken order on the trip screen: unlike home, it closes itself once the order is cancelled. */
public class WaittingActivityCancelTest extends AppTestBase {
    private static WaittingActivity trip(int orderId) {
        login();
        WaittingActivity a = Robolectric.buildActivity(WaittingActivity.class, new Intent().putExtra("order_id", "" + orderId)).setup().get();
        waitFor(() -> !text(a, R.id.driver_name).isEmpty());
        click(a, R.id.cancel_tv);
        // MainActivityTest's helper picks the reasons, so the reason dialog is the same one home
        // uses.
        MainActivityTest.chooseReasons(a, 2);
        return a;
    }

    @Test
    public void cancelTakenTripPaysTheFeeAndCloses() {
        WaittingActivity a = trip(18); // TAKING
        assertEquals("现在取消需要收费5元,确定取消？", MainActivityTest.confirm());
        waitFor(a::isFinishing);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(CancelPayActivity.class.getName(), i.getComponent().getClassName());
        // The 5 in the question is the amount handed to the payment screen as the money extra.
        assertEquals("5", i.getStringExtra("money"));
        assertTrue(i.getStringExtra("cancel_no").startsWith("C"));
    }

    @Test
    public void startedTripCannotBeCancelled() {
        WaittingActivity a = trip(21); // PICKED
        waitForToast("取消失败!");
        // The refusal is a toast only: the latest dialog must not be the fee confirmation, and the
        // screen stays open.
        assertFalse(ShadowDialog.getLatestDialog() instanceof com.dorritec.weight.YesOrNODialog);
        assertFalse(a.isFinishing());
    }
}
