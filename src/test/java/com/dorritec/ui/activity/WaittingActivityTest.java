/*
 * Tests the trip screen and holds helpers other tests import. open builds a screen with an order
 * id, assertMarkers compares a map's two markers with a start and a destination, and callFromSheet
 * taps the phone button and the sheet's call row. One test checks that an order that does not
 * exist leaves every action inert. The other loads order 19 and checks its driver, route, call and
 * complaint.
 */
package com.dorritec.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.dorritec.AppTestBase;
import com.dorritec.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class WaittingActivityTest extends AppTestBase {
    /** Opens a screen for an order as AllOrderActivity does. */
    static <T extends Activity> T open(Class<T> c, int orderId) {
        // The id is passed as a string extra, so 19 becomes "19". setup() runs the lifecycle
        // through to a visible, resumed screen before returning.
        return Robolectric.buildActivity(c, new Intent().putExtra("order_id", "" + orderId)).setup().get();
    }

    /**
     * Expects exactly two markers, start then destination, with ll laid out as lat, lng, lat, lng;
     * positions are compared through LatLng's toString.
     */
    static void assertMarkers(List<Marker> m, double... ll) {
        assertEquals(2, m.size());
        assertEquals(new LatLng(ll[0], ll[1]).toString(), m.get(0).getPosition().toString());
        assertEquals(new LatLng(ll[2], ll[3]).toString(), m.get(1).getPosition().toString());
    }

    /** Taps "拨打电话" in the action sheet the phone button opened; returns the intent it started. */
    static Intent callFromSheet(Activity a) {
        click(a, R.id.phone_call);
        ArrayList<View> rows = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(rows, "拨打电话", View.FIND_VIEWS_WITH_TEXT);
        // get(0) throws if no row carries that text, which fails the test.
        rows.get(0).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void anOrderThatDidNotLoadGivesNothingToCallComplainOrPay() {
        login();
        WaittingActivity trip = open(WaittingActivity.class, 999); // no such order
        // None of these taps may do anything visible: no dialog from either phone button, no
        // screen from complain, and no billing request from pay.
        click(trip, R.id.phone_call);
        click(trip, R.id.complain);
        click(open(OrderFinishActivity.class, 999), R.id.phone_call);
        // getLatestDialog is null only if no dialog was shown anywhere in the test, so this covers
        // both phone buttons.
        assertNull(ShadowDialog.getLatestDialog());
        Pay2Activity pay = open(Pay2Activity.class, 999);
        click(pay, R.id.submit);
        assertNull(shadowOf(trip).getNextStartedActivity());
        assertNull(shadowOf(pay).getNextStartedActivityForResult());
    }

    @Test
    public void tripShowsDriverAndRouteThenCallsAndComplains() {
        WaittingActivity a = open(WaittingActivity.class, 19); // TOUR_START, driver 2, 南大街商业街 -> 天宁禅寺
        // Polling for the exact driver name waits until order 19 itself has loaded, not just until
        // any text appears.
        waitFor(() -> "陈师傅".equals(text(a, R.id.driver_name)));
        assertEquals("苏D·B5678", text(a, R.id.driver_number));
        assertEquals("黑色 丰田卡罗拉", text(a, R.id.driver_color));
        // Start, then destination, in the order given in the comment above.
        assertMarkers(a.mapView.getMap().getMapScreenMarkers(), 31.7791, 119.9563, 31.7772, 119.9693);

        Intent call = callFromSheet(a);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13912340002", call.getDataString());

        // Complain must carry the order's id and number, and the driver's id under passenger_id.
        click(a, R.id.complain);
        Intent complain = shadowOf(a).getNextStartedActivity();
        assertEquals(ComplanActivity.class.getName(), complain.getComponent().getClassName());
        assertEquals("19", complain.getStringExtra("order_id"));
        assertEquals("2", complain.getStringExtra("passenger_id")); // the driver, as ComplanActivity posts it
        assertEquals("202612140900000019", complain.getStringExtra("order_no"));
    }
}
