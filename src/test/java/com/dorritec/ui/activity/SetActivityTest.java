/*
 * Checks the settings screen and the home drawer by tapping each entry and asserting which screen
 * it opens. The settings test also dials the hotline through its dialog row and checks that
 * logging out drops the cached login. The drawer test has to step the drawer's slide by hand
 * before its entries can be tapped.
 */
package com.dorritec.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.dorritec.AppTestBase;
import com.dorritec.R;
import com.dorritec.utils.BaseUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SetActivityTest extends AppTestBase {
    /**
     * Consuming the start keeps the next check from seeing it. The intent is returned so a caller
     * can build the opened screen from it, as the law page does.
     */
    private static Intent opened(Activity a, int id, Class<?> screen) {
        click(a, id);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void settingsShowVersionLawFeedbackHotlineAndLogOut() {
        login();
        SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("版本：1.0", text(a, R.id.version));
        // The law page is built from the intent the tap started, and must show the R.string.law
        // text.
        LawActivity law = Robolectric.buildActivity(LawActivity.class, opened(a, R.id.law_rl, LawActivity.class)).setup().get();
        assertEquals(a.getString(R.string.law), text(law, R.id.law));
        opened(a, R.id.feed_rl, FeedActivity.class);
        click(a, R.id.phone_rl);
        ArrayList<View> item = new ArrayList<>();
        // The hotline row only opens a dialog; the call starts from that dialog's 拨打电话 row, found
        // by its text.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(item, "拨打电话", View.FIND_VIEWS_WITH_TEXT);
        item.get(0).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
        opened(a, R.id.login_out, LoginActivity.class);
        // After logout, getLoginCached returns null.
        assertNull(BaseUtil.getLoginCached(a));
    }

    @Test
    public void drawerOpensWhenLoggedInAndLeadsToProfileTripsAndSettings() {
        login();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.left_rl);
        DrawerLayout drawer = home.findViewById(R.id.drawer);
        // A second of looper time lets the drawer's scroller reach its end. computeScroll then
        // moves the drawer there, and idle runs the callbacks this posts, after which isDrawerOpen
        // can report true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // Robolectric draws no frames: step the drawer's slide by hand
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // Opening the drawer started no screen; each entry below must start exactly one.
        assertNull(shadowOf(home).getNextStartedActivity());
        opened(home, R.id.head, EditInfoActivity.class);
        opened(home, R.id.backages, AllOrderActivity.class);
        opened(home, R.id.set, SetActivity.class);
    }
}
