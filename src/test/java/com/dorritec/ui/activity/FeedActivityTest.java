/*
 * Checks the feedback form's local checks on phone number and text length, then a successful post
 * that closes the screen.
 */
package com.dorritec.ui.activity;

import android.widget.EditText;

import com.dorritec.AppTestBase;
import com.dorritec.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FeedActivityTest extends AppTestBase {
    private static String submit(FeedActivity a, String phone, String tips) {
        ((EditText) a.findViewById(R.id.phone)).setText(phone);
        ((EditText) a.findViewById(R.id.exit)).setText(tips);
        click(a, R.id.login_out);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checksPhoneAndTextThenPostsTheFeedback() {
        login();
        FeedActivity a = Robolectric.buildActivity(FeedActivity.class).setup().get();
        // 140 nul characters replaced by one character give the longest text allowed; one more
        // triggers the length refusal.
        String max = new String(new char[140]).replace('\0', '好');
        // A 10-digit number is refused as a phone.
        assertEquals("请输入手机号", submit(a, "1380013800", max));
        assertEquals("请输入意见反馈", submit(a, "13800138000", ""));
        assertEquals("反馈内容不超过140字", submit(a, "13800138000", max + "好"));
        assertFalse(a.isFinishing());
        // The valid post goes to the server, so its toast is awaited instead of read at once.
        submit(a, "13800138000", max);
        waitForToast("反馈成功");
        assertTrue(a.isFinishing());
    }
}
