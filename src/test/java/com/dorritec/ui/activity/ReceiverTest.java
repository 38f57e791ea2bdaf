/*
 * Sends push payloads as application-wide broadcasts and checks their effects on the home screen:
 * its driver card, its ordering panel, and the activity started for payment. @Before logs in and
 * opens the home screen that every test inspects. push() idles the main looper after each
 * broadcast, so delivery and the screen updates it causes have run before any assertion.
 */
package com.dorritec.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorritec.AppTestBase;
import com.dorritec.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static com.dorritec.ui.activity.MainActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Push messages reach com.dorritec.receiver.Receiver as the manifest registers it, and then the home screen. */
public class ReceiverTest extends AppTestBase {
    /**
     * A taken immediate order (order_type 1), number 18. Three tests push it, and the driver card
     * is filled from these fields.
     */
    static final String TAKING_18 = "{\"push_id\":\"TAKING\",\"order_type\":\"1\",\"order_id\":\"18\",\"order_no\":\"202612140830000018\","
            + "\"driver_id\":\"1\",\"driver_name\":\"张建国\",\"car_no\":\"苏D·A1234\",\"car_name\":\"大众朗逸\",\"phone\":\"13912340001\"}";
    private MainActivity a;

    static void push(String extras) {
        // The action and the package category must both be in the receiver's manifest filter. An
        // intent category missing from a filter makes the broadcast not match that filter.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory("com.dorritec").putExtra(JPushInterface.EXTRA_EXTRA, extras));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void home() {
        login();
        a = MainActivityTest.home();
    }

    @Test
    public void takingShowsTheDriverCardButOnlyAToastForABooking() {
        // order_type 2 is a booking: it only gets a toast, and the card stays hidden.
        push("{\"push_id\":\"TAKING\",\"order_type\":\"2\",\"order_id\":\"25\"}");
        waitForToast("预约订单已有司机接单,请至订单列表查看！");
        assertEquals(View.GONE, shown(a, R.id.car_info));
        push(TAKING_18);
        assertEquals(View.VISIBLE, shown(a, R.id.car_info));
        assertEquals(View.GONE, shown(a, R.id.send_order));
        // The card shows the surname plus 师傅, not the full name: 张建国 gives 张师傅.
        assertEquals("张师傅", text(a, R.id.driver_name));
        assertEquals("苏D·A1234", text(a, R.id.driver_number));
        assertEquals("13912340001", text(a, R.id.driver_count));
        assertEquals("18", a.order_id);
    }

    @Test
    public void aClosedHomeIsLeftAlone() {
        // A second home screen is built and destroyed; only the live one, a, may react to the
        // push.
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        closed.pause().stop().destroy();
        push(TAKING_18);
        assertEquals(View.VISIBLE, shown(a, R.id.car_info));
        assertEquals(View.GONE, shown(closed.get(), R.id.car_info));
    }

    @Test
    public void payStartOpensPayAndResetsHomeAsCancelByDriverDoes() {
        // A taken order is shown first, so the test can see PAY_START reset the card back to the
        // ordering panel.
        push(TAKING_18);
        String pay = "{\"push_id\":\"PAY_START\",\"order_id\":\"23\",\"order_no\":\"202612141100000023\",\"final_price\":\"35.5\"}";
        push(pay);
        // The start is recorded on the application's shadow, not on a, and the payload is passed
        // on unchanged.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(pay, i.getStringExtra(JPushInterface.EXTRA_EXTRA));
        assertEquals(View.GONE, shown(a, R.id.car_info));
        assertEquals(View.VISIBLE, shown(a, R.id.send_order));
        // A new TAKING followed by CANCEL_BY_DRIVER for the same order must give the same reset.
        push(TAKING_18);
        push("{\"push_id\":\"CANCEL_BY_DRIVER\",\"order_id\":\"18\"}");
        assertEquals(View.GONE, shown(a, R.id.car_info));
        assertEquals(View.VISIBLE, shown(a, R.id.send_order));
    }
}
