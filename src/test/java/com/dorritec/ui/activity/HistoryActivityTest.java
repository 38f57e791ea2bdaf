/*
 * Checks passenger 1's trip history. Pages of ten load on start and on a pull-up, a pull-down
 * reloads the first page, and each row shows the status text for its push_id. Tapping a row opens
 * the screen that state needs. STATES is a comma-framed table of push_id, status text and short
 * screen name, read by splitting on ",<push_id> ".
 */
package com.dorritec.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorritec.AppTestBase;
import com.dorritec.R;
import com.dorritec.model.TripBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HistoryActivityTest extends AppTestBase {
    // push_id, status text, screen a tap opens
    private static final String STATES = ",TAKING 已接单 Waitting,TOUR_START 行程已开始 Waitting,ARRIVE_START 到达乘客出发地 Waitting,"
            + "PICKED 乘客已上车 Waitting,ARRIVE_END 到达目的地 Waitting,PAY_START 发起支付 Pay2,PAY_END 已支付 Evaluate,"
            + "JUDGE_BY_DRIVER 司机已评价 OrderFinish,JUDGE_BY_PASSENGER 乘客已评价 -,CANCEL_BY_DRIVER 司机取消 Cancel,"
            + "CANCEL_BY_PASSENGER 乘客取消 Cancel,";

    /** Scrolls the list to its top (dy > 0) or end, then drags a finger dy pixels on the pull-to-refresh view. */
    private static void drag(HistoryActivity a, int dy) {
        // Selecting first puts the list at its top or bottom edge, which decides whether the drag
        // refreshes or loads more.
        a.listview.setSelection(dy > 0 ? 0 : a.data.size() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Actions 0, 2, 2 and 1 are down, move, move and up. y runs from 300 to 300+dy, so a
        // negative dy drags upward.
        for (int[] e : new int[][]{{0, 0}, {2, dy / 2}, {2, dy}, {1, dy}}) // down, move, move, up
            a.xrefreshview.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, 300 + e[1], 0));
    }

    private static String open(HistoryActivity a, View v, Object id) {
        v.performClick(); // idle too: ButterKnife blocks further clicks until its re-enable runs
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        if (i != null) assertEquals(id, i.getStringExtra("order_id"));
        // Drops the package and everything from "Acti" on, so the Pay2Activity class gives "Pay2";
        // when nothing was started the answer is "-".
        return i == null ? "-" : i.getComponent().getShortClassName().replaceAll(".*\\.|Acti.*", "");
    }

    @Test
    public void pagesOfTenRefreshLoadMoreStatusTextsAndTaps() {
        login(); // passenger 1: 23 trips
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        waitFor(() -> a.data.size() == 10);
        drag(a, -400);
        // 23 trips split as pages of 10, 10 and 3.
        waitFor(() -> a.data.size() == 20);
        for (int i = 0; i < 20; i++) {
            TripBean t = a.data.get(i);
            View row = a.adapter.getView(i, null, a.listview);
            String got = ((TextView) row.findViewById(R.id.status)).getText() + " " + open(a, row.findViewById(R.id.trip_ll), t.getId() + "");
            assertEquals(STATES.split("," + t.getPush_id() + " ")[1].split(",")[0], got);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the footer stops loading
        drag(a, -400);
        waitFor(() -> a.data.size() == 23);
        drag(a, 400);
        a.listview.onTouchModeChanged(true); // the next touch lays the list out while page 1 is asked for
        waitFor(() -> a.data.size() == 10);
        // After the refresh the list holds page 1 again, with trip 23 in the first row.
        assertEquals(23, a.data.get(0).getId());
        // The top-right button opens the Bill screen without an order id, hence null.
        assertEquals("Bill", open(a, a.rightRl, null));
    }
}
