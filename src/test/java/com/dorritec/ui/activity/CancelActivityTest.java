/*
 * Opens CancelActivity through WaittingActivityTest.open for a passenger-cancelled order and a
 * driver-cancelled order. It checks who cancelled, the fee and the phone tail.
 */
package com.dorritec.ui.activity;

import com.dorritec.AppTestBase;
import com.dorritec.R;

import org.junit.Test;

import static com.dorritec.ui.activity.WaittingActivityTest.open;
import static org.junit.Assert.assertEquals;

public class CancelActivityTest extends AppTestBase {
    @Test
    public void showsWhoCancelledTheAmountAndThePhoneTail() {
        CancelActivity byPassenger = open(CancelActivity.class, 16); // cancelled by the passenger with a 5 yuan fee
        // The texts come from a background answer, so the test waits for the cancel text before
        // reading the others.
        waitFor(() -> "乘客取消".equals(text(byPassenger, R.id.cancel)));
        assertEquals("共5.0元", text(byPassenger, R.id.price));
        assertEquals("尾号8000", text(byPassenger, R.id.phone));

        CancelActivity byDriver = open(CancelActivity.class, 17);
        waitFor(() -> "司机取消".equals(text(byDriver, R.id.cancel)));
        assertEquals("共0.0元", text(byDriver, R.id.price));
    }
}
