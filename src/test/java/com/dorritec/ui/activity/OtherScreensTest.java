/*
 * Robolectric checks for screens that each need only a short test. Every test builds one activity
 * through its whole lifecycle and taps views with the shared helpers. It then reads back what
 * Robolectric recorded: the next started activity, the latest dialog or toast, the map's markers
 * or the web view's last URL. No state passes between tests; next is shared by the tests that only
 * check which screen a tap opens.
 */
package com.dorritec.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dorritec.AppTestBase;
import com.dorritec.R;
import com.dorritec.api.Api;
import com.dorritec.model.TripBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static com.dorritec.ui.activity.WaittingActivityTest.assertMarkers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OtherScreensTest extends AppTestBase {
    /**
     * Each call consumes one recorded start from the activity's shadow, so a second call sees the
     * start after it. If the tap started nothing, this throws NullPointerException and the test
     * fails.
     */
    static String next(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void personInfoOpensTheProfileEditor() {
        PersonInfoActivity a = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        click(a, R.id.right_rl);
        assertEquals(EditInfoActivity.class.getName(), next(a));
    }

    @Test
    public void receiptInfoShowsItsPage() {
        ReceiptInfoActivity a = Robolectric.buildActivity(ReceiptInfoActivity.class).setup().get();
        ArrayList<View> title = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case.
        // Exactly one match means the page title appears once in the whole window.
        a.getWindow().getDecorView().findViewsWithText(title, "发票信息", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, title.size());
    }

    @Test
    public void schoolOpensTheWebPage() {
        SchoolActvity a = Robolectric.buildActivity(SchoolActvity.class).setup().get();
        click(a, R.id.school_rl);
        Intent web = shadowOf(a).getNextStartedActivity();
        // The intent the tap started is fed into a fresh WebViewActivity, so its title and URL
        // come from that intent as the school screen built it.
        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals("详情", text(w, R.id.tv_title_logo));
        // Reads the URL recorded by Robolectric's WebView shadow; no page is fetched.
        assertEquals(Api.HTTP, shadowOf(w.webView).getLastLoadedUrl());
    }

    @Test
    public void orderCarRunsItsTimerAndOpensTheRating() {
        OrderCarActivity a = Robolectric.buildActivity(OrderCarActivity.class).setup().get();
        // As the window manager does on a device once the window shows (Robolectric leaves it unseen).
        a.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // Runs every main-looper message due in the next 65 seconds. An exact timer would read
        // 01:05, and the prefix below accepts 01:00 to 01:09.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(65));
        assertTrue(text(a, R.id.time).startsWith("01:0")); // ticks each second from the start; a tick may lag
        click(a, R.id.btnCancel);
        assertEquals(EvaluateActicity.class.getName(), next(a));
    }

    @Test
    public void receiverOrderMarksTheTripAndListsChoices() {
        TripBean trip = new TripBean();
        trip.setFrom_latitude(31.7853);
        trip.setFrom_longitude(119.9687);
        trip.setTo_latitude(31.8267);
        trip.setTo_longitude(119.9773);
        // The coordinates travel as the serialized "order" extra and must come back as the two map
        // markers, start first, then destination.
        ReceiverOrderActivity a = Robolectric.buildActivity(ReceiverOrderActivity.class,
                new Intent().putExtra("order", trip)).setup().get();
        assertMarkers(a.mapView.getMap().getMapScreenMarkers(), 31.7853, 119.9687, 31.8267, 119.9773);
        click(a, R.id.left_rl);
        // The cast fails the test if the left button opened no AlertDialog, or another kind of
        // dialog.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = d.getListView();
        assertEquals(6, list.getCount());
        // idle runs whatever the positive click left on the main looper, so the toast naming the
        // checked items exists before it is read.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Selected: Malcolm, Wash", ShadowToast.getTextOfLatestToast());
        // On this screen the phone button is expected to close the activity rather than start a
        // call.
        click(a, R.id.phone_call);
        assertTrue(a.isFinishing());
    }
}
