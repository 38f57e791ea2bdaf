/*
 * Books a ride for later. Home passes its city name and code to the booking screen, which refuses
 * to submit without a destination. With one, it stores an order of type 2 carrying the shown time
 * and the estimate.
 */
package com.dorritec.ui.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.dorritec.AppTestBase;
import com.dorritec.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderActivityTest extends AppTestBase {
    @Test
    public void bookingForLaterStoresAReservationOrder() throws Exception {
        login();
        MainActivity home = MainActivityTest.home();
        click(home, R.id.yy_tv);
        Intent i = shadowOf(home).getNextStartedActivity();
        assertEquals("常州市", i.getStringExtra("city"));
        // The city extras come from home's located city, the same 320400 code that
        // MainActivityTest asserts.
        assertEquals("320400", i.getStringExtra("cityCode"));
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class, i).setup().get();
        click(a, R.id.order_submit);
        assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());
        MainActivityTest.pickDestination(a, R.id.order_stop_rl, "北站");
        // endPoint is set once the picked place is applied, so a submit made earlier would still
        // be refused for a missing destination.
        waitFor(() -> a.endPoint != null);
        click(a, R.id.order_submit);
        waitForToast("预约成功");
        assertTrue(a.isFinishing());
        JSONObject o = MainActivityTest.api("passenger/orderStart?passenger_id=1").getJSONArray("data")
                .toJavaList(JSONObject.class).stream().filter(x -> "常州北站".equals(x.getString("to_place"))).findFirst().get();
        assertEquals(2, o.getIntValue("order_type"));
        assertEquals("320400", o.getString("city_id"));
        // The stored order time must equal the text the screen shows.
        assertEquals(text(a, R.id.order_time_tv), o.getString("order_time"));
        assertEquals(a.costs, o.getFloatValue("estimate_price"), 0.01);
    }
}
