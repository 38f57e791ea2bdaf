/*
 * Covers SMS login. Requesting a code starts a 60-second countdown that disables the button. A
 * correct code closes the screen, caches passenger 1 and sets the push alias. A bad phone, a
 * missing code or a wrong code each leave the user logged out. Each test gets a fresh
 * LoginActivity from the field initializer.
 */
package com.dorritec.ui.activity;

import android.os.Looper;
import android.widget.EditText;

import com.dorritec.AppTestBase;
import com.dorritec.R;
import com.dorritec.utils.BaseUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;
import taxiserver.TaxiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {
    private final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();

    private void type(String phone, String code) {
        ((EditText) a.findViewById(R.id.phone_et)).setText(phone);
        ((EditText) a.findViewById(R.id.yzm_et)).setText(code);
    }

    @Test
    public void smsCodeLogsInCachesThePassengerAndSetsThePushAlias() {
        type("13800138000", "");
        click(a, R.id.yzm);
        waitForToast("发送成功!");
        assertEquals("60秒", text(a, R.id.yzm));
        assertFalse(a.findViewById(R.id.yzm).isClickable());
        // 61 seconds of looper time take the countdown past 60, which restores the button text and
        // makes it clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("发送验证码", text(a, R.id.yzm));
        assertTrue(a.findViewById(R.id.yzm).isClickable());
        // The code just issued is read from the server and typed in.
        type("13800138000", TaxiServer.lastCode());
        click(a, R.id.login);
        waitFor(a::isFinishing);
        assertEquals(1, BaseUtil.getLoginCached(a).getId());
        assertEquals("passenger_1", JPushInterface.getAlias());
    }

    @Test
    public void badPhoneMissingOrWrongCodeDoNotLogIn() {
        type("12345678901", "");
        click(a, R.id.yzm);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // No code was issued for the bad phone, so lastCode stays null.
        assertNull(TaxiServer.lastCode());
        type("13800138000", "");
        click(a, R.id.login);
        // This refusal is given locally, so the toast can be read at once.
        assertEquals("请输入验证码!", ShadowToast.getTextOfLatestToast());
        click(a, R.id.yzm);
        waitForToast("发送成功!");
        type("13800138000", "wrong");
        click(a, R.id.login);
        waitForToast("验证码错误");
        assertFalse(a.isFinishing());
        assertNull(BaseUtil.getLoginCached(a));
    }

    @Test
    public void homeLeftButtonOpensLoginWhenLoggedOut() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.left_rl);
        // With no cached login, the left button leads to the login screen.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
