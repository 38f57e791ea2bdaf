/*
 * Checks the finished-trip screen for order 13. Driver name, plate and phone load from the server,
 * the map shows start and end markers, and calling from the sheet dials the driver. Opening,
 * marker checks and the call sheet are shared with WaittingActivityTest.
 */
package com.dorritec.ui.activity;

import android.content.Intent;

import com.dorritec.AppTestBase;
import com.dorritec.R;

import org.junit.Test;

import static com.dorritec.ui.activity.WaittingActivityTest.assertMarkers;
import static com.dorritec.ui.activity.WaittingActivityTest.callFromSheet;
import static com.dorritec.ui.activity.WaittingActivityTest.open;
import static org.junit.Assert.assertEquals;

public class OrderFinishActivityTest extends AppTestBase {
    @Test
    public void finishedTripShowsDriverAndRouteAndCallsTheDriver() {
        OrderFinishActivity a = open(OrderFinishActivity.class, 13); // JUDGE_BY_DRIVER, driver 1, 红梅公园 -> 武进区政府
        // Details load asynchronously, so the name is awaited before the other fields are read.
        waitFor(() -> "张师傅".equals(text(a, R.id.driver_name)));
        assertEquals("苏D·A1234", text(a, R.id.driver_number));
        assertEquals("13912340001", text(a, R.id.driver_count));
        assertMarkers(a.map.getMap().getMapScreenMarkers(), 31.7833, 119.9722, 31.7180, 119.9410);

        Intent call = callFromSheet(a);
        // The call uses ACTION_CALL, not a dial screen, with a tel: uri of the driver's number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13912340001", call.getDataString());
    }
}
