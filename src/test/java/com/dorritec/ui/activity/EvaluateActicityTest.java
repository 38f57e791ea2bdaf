/*
 * Pays the fare of order 23 through the payment screen, then rates the trip and checks the rating
 * stored on the server. Finally it shows that a second rating of the same order is refused. The
 * payment helpers come from PayActivityTest, and the rating screen receives the very intent the
 * payment screen started.
 */
package com.dorritec.ui.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorritec.AppTestBase;
import com.dorritec.R;
import com.dorritec.http.Xutils;
import com.pingplusplus.android.Pingpp;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class EvaluateActicityTest extends AppTestBase {
    @Test
    public void payAFareThenRateTheTripOnce() throws Exception {
        login();
        Pay2Activity pay = Robolectric.buildActivity(Pay2Activity.class,
                new Intent().putExtra("order_id", "23")).setup().get(); // seed order 23: PAY_START
        waitFor(() -> text(pay, R.id.driver_count).equals("车费：35.5元"));
        // Sets the outcome Pingpp reports for the next payment to success before paying.
        Pingpp.testResult("success");
        org.json.JSONObject charge = PayActivityTest.pay(pay);
        assertEquals("alipay", charge.getString("channel"));
        // The amount is in hundredths: 35.5 times 100 gives 3550.
        assertEquals(3550, charge.getInt("amount"));
        Intent rating = PayActivityTest.assertOpensRating(pay);

        EvaluateActicity a = Robolectric.buildActivity(EvaluateActicity.class, rating).setup().get();
        View star = ((ViewGroup) a.findViewById(R.id.ratingbar)).getChildAt(2);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) // on the third star's left half
            star.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        shadowOf(getMainLooper()).idle();
        click(a, R.id.ev_1);
        // The second click on ev_1 toggles it off again, so only ev_2's tag is sent, as the tips
        // check below expects.
        click(a, R.id.ev_1);
        click(a, R.id.ev_2);
        click(a, R.id.submit);
        waitForToast("评价成功");
        assertTrue(a.isFinishing());

        String[] r = new String[1];
        Xutils.getInstance().get("https://api.ride.example:8080/api/orderDetail",
                Collections.singletonMap("order_id", "23"), s -> r[0] = s);
        waitFor(() -> r[0] != null);
        JSONObject data = JSON.parseObject(r[0]).getJSONObject("data");
        assertEquals("JUDGE_BY_PASSENGER", data.getJSONObject("base").getString("push_id"));
        // The touch on the third star gives a score of 3.
        assertEquals(3, data.getJSONObject("judge_detail").getIntValue("score"));
        assertEquals("服务周到", data.getJSONObject("judge_detail").getString("tips"));

        // Reusing the same intent asks to rate an order already judged; the server refuses, and
        // the screen stays open.
        EvaluateActicity again = Robolectric.buildActivity(EvaluateActicity.class, rating).setup().get();
        click(again, R.id.submit);
        waitForToast("评价失败");
        assertFalse(again.isFinishing());
    }
}
