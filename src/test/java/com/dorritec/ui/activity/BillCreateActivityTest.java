/*
 * Walks the invoice-trip picker. It reaches the picker through the intent BillActivity started,
 * waits for the first page and checks the selection rules on next. It then loads page 2 through a
 * simulated scroll to the end and finishes on the intent for BillInfoActivity.
 */
package com.dorritec.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dorritec.AppTestBase;
import com.dorritec.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BillCreateActivityTest extends AppTestBase {
    // Passenger 1's paid trips not yet invoiced: orders 14..5 on page 1 (2026-11 and 2026-10), order 4 on page 2.
    @Test
    public void checkRowsOrAllThenNextWithTheChosenTrips() {
        login();
        BillActivity bill = Robolectric.buildActivity(BillActivity.class).setup().get();
        click(bill, R.id.bill);
        ActivityController<BillCreateActivity> c = Robolectric.buildActivity(BillCreateActivity.class,
                shadowOf(bill).getNextStartedActivity()).create();
        // Tapped after create only; the later "请选择开票选项" toast shows this left nothing checked.
        c.get().mCheckAll.performClick(); // before the first page has come
        BillCreateActivity a = c.start().postCreate(null).resume().visible().get();
        ListView lv = a.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter() != null && lv.getChildCount() > 2);
        // The 12 entries are 10 trips plus 2 month headers at positions 0 and 8, so 7 trips fall
        // in the first month and 3 in the second.
        assertEquals(12, lv.getCount());
        assertEquals("2026年11月", lv.getItemAtPosition(0));
        assertEquals("2026年10月", lv.getItemAtPosition(8));

        click(a, R.id.next);
        assertEquals("请选择开票选项", ShadowToast.getTextOfLatestToast());
        lv.getChildAt(1).performClick(); // order 14, 38 元
        assertEquals("1个行程，共38.0元", text(a, R.id.tv_desc));
        click(a, R.id.next);
        // 38 is below the 200 the screen requires.
        assertEquals("满200才可开票", ShadowToast.getTextOfLatestToast());
        click(a, R.id.cb_check_all);
        // Check-all selects all 10 trips, 359.8 in total.
        assertEquals("10个行程，共359.8元", text(a, R.id.tv_desc));

        lv.setSelection(lv.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The scroll listener is called by hand with the idle state, as the end of a real scroll
        // would report it.
        shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> lv.getCount() == 13); // order 4 joins the 10月 section, unchecked
        // The new unchecked row clears check-all but keeps the earlier selection and its total.
        assertTrue(!a.mCheckAll.isChecked());
        assertEquals("10个行程，共359.8元", text(a, R.id.tv_desc));

        click(a, R.id.next);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BillInfoActivity.class.getName(), next.getComponent().getClassName());
        // The ids come in list order, and the total is passed as text.
        assertEquals("14,13,12,11,10,9,8,7,6,5", next.getStringExtra("idList"));
        assertEquals("359.8", next.getStringExtra("count"));
        assertTrue(a.isFinishing());
    }
}
