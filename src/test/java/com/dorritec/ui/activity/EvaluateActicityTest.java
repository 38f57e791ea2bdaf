package com.dorritec.ui.activity;

import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorritec.AppTestBase;
import com.dorritec.R;
import com.dorritec.http.Xutils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import static org.junit.Assert.*;

public class EvaluateActicityTest extends AppTestBase {
    static EvaluateActicity open() {
        return Robolectric.buildActivity(EvaluateActicity.class, new Intent().putExtra("order_id", "11")).setup().get();
    }

    @Test
    public void rateAPaidTripOnce() {
        EvaluateActicity a = open(); // seed order 11: PAY_END
        ((ViewGroup) a.findViewById(R.id.ratingbar)).getChildAt(2).performClick();
        click(a, R.id.ev_1);
        click(a, R.id.ev_1);
        click(a, R.id.ev_2);
        click(a, R.id.submit);
        waitForToast("评价成功");
        assertTrue(a.isFinishing());

        String[] r = new String[1];
        Xutils.getInstance().get("http://api.ride.example:8080/api/orderDetail",
                Collections.singletonMap("order_id", "11"), s -> r[0] = s);
        waitFor(() -> r[0] != null);
        JSONObject data = JSON.parseObject(r[0]).getJSONObject("data");
        assertEquals("JUDGE_BY_PASSENGER", data.getJSONObject("base").getString("push_id"));
        assertEquals(3, data.getJSONObject("judge_detail").getIntValue("score"));
        assertEquals("服务周到", data.getJSONObject("judge_detail").getString("tips"));

        EvaluateActicity again = open();
        click(again, R.id.submit);
        waitForToast("评价失败");
        assertFalse(again.isFinishing());
    }
}
