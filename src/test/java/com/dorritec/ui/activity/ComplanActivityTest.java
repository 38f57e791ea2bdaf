/*
 * Checks the complaint screen in three cases: an empty message is refused on the spot, a filled
 * one is posted and stored, and a server refusal leaves the screen open. The server offers no call
 * that lists complaints, so complaints() reads its private static state by reflection. That ties
 * these tests to the field names state and complaints.
 */
package com.dorritec.ui.activity;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dorritec.AppTestBase;
import com.dorritec.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;

import taxiserver.TaxiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ComplanActivityTest extends AppTestBase {
    /** What the server stand-in has stored (it has no call that lists complaints). */
    @SuppressWarnings("unchecked")
    static List<JSONObject> complaints() throws Exception {
        Field f = TaxiServer.class.getDeclaredField("state");
        f.setAccessible(true);
        // The field is static, so get(null) needs no instance; setAccessible is required on both
        // fields because neither is public.
        Object state = f.get(null);
        Field c = state.getClass().getDeclaredField("complaints");
        c.setAccessible(true);
        return (List<JSONObject>) c.get(state);
    }

    @Test
    public void emptyIsRefusedAndAComplaintIsStored() throws Exception {
        login();
        // As the trip screen starts it for order 19 (driver 2).
        Intent in = new Intent().putExtra("order_id", "19").putExtra("order_no", "202612140900000019").putExtra("passenger_id", "2");
        ComplanActivity a = Robolectric.buildActivity(ComplanActivity.class, in).setup().get();
        click(a, R.id.log_out);
        waitForToast("请输入内容");
        ((EditText) a.findViewById(R.id.content)).setText("司机绕路");
        click(a, R.id.log_out);
        waitForToast("投诉成功");
        assertTrue(a.isFinishing());
        assertEquals(1, complaints().size()); // the empty one was never sent
        JSONObject c = complaints().get(0);
        assertEquals(19, c.getIntValue("order_id"));
        // The stored passenger is 1 although the intent carries passenger_id 2, so the complaint
        // is tied to the logged-in passenger rather than to that extra; driver 2 matches order 19.
        assertEquals(1, c.getIntValue("passenger_id"));
        assertEquals(2, c.getIntValue("driver_id"));
        assertEquals("司机绕路", c.getString("message"));
    }

    @Test
    public void aRefusedComplaintKeepsTheScreenOpenWithTheServersReason() {
        login();
        // No order 999 exists, so the server refuses, and its reason is what the toast must show.
        ComplanActivity a = Robolectric.buildActivity(ComplanActivity.class, new Intent().putExtra("order_id", "999")).setup().get();
        ((EditText) a.findViewById(R.id.content)).setText("司机绕路");
        click(a, R.id.log_out);
        waitForToast("订单不存在");
        // A refused complaint must not close the screen, so the typed text stays for another try.
        assertFalse(a.isFinishing());
    }
}
