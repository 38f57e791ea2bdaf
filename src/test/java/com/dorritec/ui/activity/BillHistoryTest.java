/*
 * Drives BillHisttroyActivity, opened from BillActivity. It waits for the one invoice row, asks
 * for page 2 with a scroll-idle at the list end, then pulls down on the refresh view to reload
 * page 1. Last, it opens the invoice detail and checks its header and first trip.
 */
package com.dorritec.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dorritec.AppTestBase;
import com.dorritec.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BillHistoryTest extends AppTestBase {
    // Passenger 1 has invoice 1 (orders 1-3: 118 + 76.5 + 16 元).
    @Test
    public void historyPagesRefreshesAndOpensTheDetail() {
        login();
        BillActivity bill = Robolectric.buildActivity(BillActivity.class).setup().get();
        click(bill, R.id.bill_history);
        BillHisttroyActivity a = Robolectric.buildActivity(BillHisttroyActivity.class,
                shadowOf(bill).getNextStartedActivity()).setup().get();
        ListView lv = a.findViewById(R.id.listview);
        waitFor(() -> lv.getChildCount() == 1);

        // the end of the list asks for page 2 (empty); a pull then reloads page 1 in place of the list
        shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The page number counts up even though page 2 holds nothing.
        assertEquals(2, a.page);
        View pull = a.findViewById(R.id.xrefreshview);
        // Each pair is an action and a y: down at 5, move to 400, up at 400, all at x 50, giving a
        // 395-pixel downward drag.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 5}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
        }
        // The refresh empties data before page 1 comes back.
        assertTrue(a.data.isEmpty());
        lv.onTouchModeChanged(true); // the next touch lays the list out while page 1 is asked for
        waitFor(() -> a.data.size() == 1 && lv.getChildCount() == 1);

        View row = lv.getChildAt(0);
        // 210.5 is 118 + 76.5 + 16, the sum of the three orders.
        assertEquals("2026-11-01 10:20:00 已开票 210.5", text(row, R.id.time) + " " + text(row, R.id.status) + " " + text(row, R.id.count));
        row.findViewById(R.id.rl).performClick();
        BillDetailActivity d = Robolectric.buildActivity(BillDetailActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        ListView trips = d.findViewById(R.id.listview);
        // Waits for all three trips and for at least one row to be laid out.
        waitFor(() -> trips.getCount() == 3 && trips.getChildCount() > 0);
        assertEquals("抬头:王小明 发票内容:客运服务费 申请时间:2026-11-01 10:20:00 发票金额:210.5", text(d, R.id.taitou) + " "
                + text(d, R.id.neirong) + " " + text(d, R.id.time) + " " + text(d, R.id.price));
        View trip = trips.getChildAt(0);
        assertEquals("常州奔牛国际机场 常州大学 118.0元", text(trip, R.id.start_tv) + " " + text(trip, R.id.stop_tv) + " " + text(trip, R.id.price));
    }

    /**
     * Reads a TextView inside a row view, whereas the base class version takes an Activity.
     */
    private static String text(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }
}
