/*
 * Drives the change-phone screen through the SMS code round trip twice, first with a number the
 * server already holds for another passenger and then with an unused one. Afterwards it reads
 * passenger 1's phone straight from the server.
 */
package com.dorritec.ui.activity;

import android.widget.EditText;

import com.dorritec.AppTestBase;
import com.dorritec.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import taxiserver.TaxiServer;

import static org.junit.Assert.assertEquals;

public class ChangePhoneActivityTest extends AppTestBase {
    private static void change(ChangePhoneActivity a, String phone, String answer) {
        ((EditText) a.findViewById(R.id.phone_et)).setText(phone);
        click(a, R.id.yzm);
        waitForToast("发送成功!");
        ((EditText) a.findViewById(R.id.yzm_et)).setText(TaxiServer.lastCode());
        click(a, R.id.login);
        waitForToast(answer);
    }

    @Test
    public void newPhoneReplacesThePassengersPhoneOnTheServer() throws Exception {
        login();
        ChangePhoneActivity a = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        change(a, "13900139000", "修改失败,请重试!"); // passenger 2's phone
        change(a, "13700137000", "修改成功！");
        assertEquals("13700137000", MainActivityTest.api("passenger/userInfo?passenger_id=1").getJSONObject("data").getString("phone"));
    }
}
