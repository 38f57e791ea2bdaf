/*
 * Tests the home screen's ride flow and supplies helpers that other screen tests reuse. home()
 * waits until nearby cars have loaded, pickDestination() drives SearchActivity, and api() reads
 * the server's JSON directly. chooseReasons() and confirm() answer the cancel dialogs, while
 * callCar() chains login, destination and call into a created order. The tests cover the start
 * state, the fare estimate, order creation, the checks before calling, an unfinished trip, and
 * cancelling before and after a driver has taken the order.
 */
package com.dorritec.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.dorritec.AppTestBase;
import com.dorritec.R;
import com.dorritec.app.App;
import com.dorritec.lib.RouteTask;
import com.dorritec.model.LoginCache;
import com.dorritec.utils.BaseUtil;
import com.dorritec.weight.YesOrNODialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {
    @Before
    public void noDestinationYet() { // RouteTask is a singleton that outlives a test
        // Clearing the end point keeps a destination picked in an earlier test out of this test's
        // home screen.
        RouteTask.getInstance(RuntimeEnvironment.getApplication()).setEndPoint(null);
    }

    static MainActivity home() {
        return ready(Robolectric.buildActivity(MainActivity.class).setup()).get();
    }

    static ActivityController<MainActivity> ready(ActivityController<MainActivity> c) {
        // A filled nearby car list marks that location and the first server answer have arrived.
        waitFor(() -> !c.get().nearList.isEmpty());
        return c;
    }

    /** Taps `id` on `from`, types the keyword in the SearchActivity it opened and picks the first place. */
    static void pickDestination(Activity from, int id, String keyword) {
        click(from, id);
        // getNextStartedActivity consumes the intent, so later checks on `from` see only
        // activities started after this one.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), i.getComponent().getClassName());
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, i).setup().get();
        ((EditText) s.findViewById(R.id.search_et)).setText(keyword);
        ListView list = s.findViewById(R.id.search_lv);
        // Search results arrive asynchronously, so the list is waited on before its first row is
        // picked.
        waitFor(() -> list.getCount() > 0);
        shadowOf(list).performItemClick(0);
        assertTrue(s.isFinishing());
    }

    static JSONObject api(String pathAndQuery) throws Exception {
        // The server is read over HTTP without going through the app, so checks see what was
        // stored rather than what a screen shows.
        try (InputStream in = new URL("https://api.example:8080/api/" + pathAndQuery).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), UTF_8));
        }
    }

    /** Checks the given rows of the cancel reason list and confirms it. */
    static void chooseReasons(FragmentActivity a, int... rows) {
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("list_dialog") != null);
        AlertDialog d = (AlertDialog) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("list_dialog")).getDialog();
        // All rows are clicked before the positive button, so the chosen reasons are set when it
        // confirms.
        for (int row : rows) shadowOf(d).clickOnItem(row);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Waits for the confirm dialog, taps its right button, and answers its info text (title when none). */
    static String confirm() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof YesOrNODialog);
        YesOrNODialog d = (YesOrNODialog) ShadowDialog.getLatestDialog();
        TextView info = d.findViewById(R.id.tv_YesOrNo_info);
        // The info line is used when visible and the title otherwise, so dialogs that show only a
        // title still give their text.
        String shown = (info.getVisibility() == View.VISIBLE ? info : (TextView) d.findViewById(R.id.tv_YesOrNo_title)).getText().toString();
        // The text is read before the right button is pressed, which may dismiss the dialog.
        d.findViewById(R.id.tv_YesOrNo_right).performClick();
        return shown;
    }

    static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    static MainActivity callCar() {
        login();
        MainActivity a = home();
        pickDestination(a, R.id.stop_rl, "恐龙园");
        // Waiting for the end marker makes sure the destination has been applied before calling.
        waitFor(() -> a.marker != null);
        click(a, R.id.msyc_tv);
        waitForToast("创建订单成功");
        return a;
    }

    @Test
    public void startShowsTheStartAddressAndTheNearbyCars() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(BaseUtil.getApp() instanceof App);
        waitFor(() -> !a.nearList.isEmpty());
        assertFalse(text(a, R.id.start_tv).isEmpty());
        // These are the car count and city code the test environment yields for the starting
        // location.
        assertEquals(3, a.nearList.size());
        assertEquals("320400", a.cityCode);
    }

    @Test
    public void destinationShowsTheEstimateAndTheEndMarker() {
        MainActivity a = home();
        pickDestination(a, R.id.stop_rl, "恐龙园");
        waitFor(() -> a.marker != null);
        assertEquals("中华恐龙园", text(a, R.id.stop_tv));
        String price = text(a, R.id.price_tv);
        // The pattern fixes the format without pinning route-dependent values: a positive price
        // with two decimals, a distance with one decimal, and whole minutes.
        assertTrue(price, price.matches("预估费用[1-9]\\d*\\.\\d\\d元，距离[1-9]\\d*\\.\\dkm,用时[1-9]\\d*分"));
        assertEquals(new LatLng(31.8290, 119.9820).toString(), a.marker.getPosition().toString());
    }

    @Test
    public void callNowCreatesTheOrderAndWaits() throws Exception {
        MainActivity a = callCar();
        assertEquals(View.VISIBLE, shown(a, R.id.time_count));
        assertEquals(View.VISIBLE, shown(a, R.id.btnCancel));
        assertEquals(View.GONE, shown(a, R.id.send_order));
        JSONObject data = api("passenger/orderInfo?passenger_id=1").getJSONObject("data");
        assertEquals("CREATE", data.getString("push_id"));
        JSONObject o = data.getJSONObject("order");
        // The server's current order for passenger 1 must be the one the screen holds, with
        // matching destination, city and estimate.
        assertEquals(a.order_id, o.getString("id"));
        assertEquals("中华恐龙园", o.getString("to_place"));
        assertEquals("320400", o.getString("city_id"));
        // The estimate is compared within 0.01 because it is held as a float.
        assertEquals(a.costs, o.getFloatValue("estimate_price"), 0.01);
    }

    @Test
    public void callNowChecksLoginCarsAndDestination() {
        ActivityController<MainActivity> c = ready(Robolectric.buildActivity(MainActivity.class).setup());
        MainActivity a = c.get();
        click(a, R.id.msyc_tv);
        // When logged out, calling opens login instead of creating an order.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        login();
        // Pausing and resuming the screen before the next tap lets it treat the passenger as
        // logged in.
        c.pause().resume();
        click(a, R.id.msyc_tv);
        waitForToast("请选择目的地");
        a.nearList.clear();
        // Still no destination is chosen, yet the no-driver toast appears, so the empty car list
        // is checked before the destination.
        click(a, R.id.msyc_tv);
        waitForToast("附近暂无司机！");
        // Neither refusal starts the countdown.
        assertEquals(View.GONE, shown(a, R.id.time_count));
    }

    @Test
    public void callNowWithATripInProgressOpensIt() {
        // Caching passenger 2 directly skips the SMS login; the server holds trip 26 in progress
        // for that passenger.
        LoginCache passenger2 = new LoginCache();
        passenger2.setId(2);
        BaseUtil.cacheLoginCache(RuntimeEnvironment.getApplication(), passenger2);
        MainActivity a = home();
        click(a, R.id.msyc_tv);
        waitForToast("您有正在进行中的订单！");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(WaittingActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("26", i.getStringExtra("order_id"));
    }

    @Test
    public void cancelBeforeAnyDriverTookItResetsHome() throws Exception {
        MainActivity a = callCar();
        click(a, R.id.btnCancel);
        // With no driver yet, cancelling asks only for confirmation, with no reasons and no fee.
        assertEquals("确认取消订单", confirm());
        waitForToast("取消成功");
        assertEquals(View.GONE, shown(a, R.id.time_count));
        assertEquals(View.GONE, shown(a, R.id.btnCancel));
        assertEquals(View.VISIBLE, shown(a, R.id.send_order));
        // The server answers "clear" once the passenger has no current order.
        assertEquals("clear", api("passenger/orderInfo?passenger_id=1").getString("message"));
    }

    @Test
    public void cancelTakenOrderChargesTheFeeForTheChosenReasons() throws Exception {
        login();
        MainActivity a = home();
        // A pushed TAKING message for order 18 puts home into the taken state, where cancel_tv
        // leads to the reason list.
        ReceiverTest.push(ReceiverTest.TAKING_18);
        click(a, R.id.cancel_tv);
        chooseReasons(a, 0, 1);
        assertEquals("现在取消需要收费5元,确定取消？", confirm());
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(CancelPayActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("5", i.getStringExtra("money"));
        JSONObject o = api("orderDetail?order_id=18").getJSONObject("data").getJSONObject("base");
        // The cancel number is the order number with C in front.
        assertEquals("C" + o.getString("order_no"), i.getStringExtra("cancel_no"));
        // Rows 0 and 1 are joined with ", " in row order to form the stored reason.
        assertEquals("行程有变，暂时不需要用车, 司机迟迟未到", o.getString("cancel_reason"));
        assertEquals(View.GONE, shown(a, R.id.car_info));
        assertEquals(View.VISIBLE, shown(a, R.id.send_order));
    }
}
