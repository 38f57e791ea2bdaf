/*
 * Checks AllOrderActivity against TaxiServer's passenger data and against a one-off HTTPS server.
 * open taps a view, idles the looper and reduces the next started intent to its short class name
 * plus order_id, so each assert names the target screen and order in one string. The second test
 * replaces TaxiServer with its own server, so the current order can report each state in turn.
 */
package com.dorritec.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorritec.AppTestBase;
import com.dorritec.R;
import com.dorritec.model.LoginCache;
import com.dorritec.utils.BaseUtil;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.InetSocketAddress;

import taxiserver.TaxiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AllOrderActivityTest extends AppTestBase {
    private static String open(AllOrderActivity a, View v) {
        v.performClick(); // idle too: ButterKnife blocks further clicks until its re-enable runs
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        // For example, WaittingActivity with order_id 25 gives ".ui.activity.WaittingActivity25".
        // A missing order_id gives a "null" suffix, and no started activity gives "-".
        return i == null ? "-" : i.getComponent().getShortClassName() + i.getStringExtra("order_id");
    }

    @Test
    public void ordersToStartAndTheCurrentOrderOpenByState() {
        login(); // passenger 1: no current order; bookings 24 (CREATE), 25 (TAKING)
        AllOrderActivity a = Robolectric.buildActivity(AllOrderActivity.class).setup().get();
        waitFor(() -> a.adapter != null);
        View row = a.adapter.getView(1, null, a.listview1);
        assertEquals("待出发", ((TextView) row.findViewById(R.id.status)).getText().toString());
        assertEquals(".ui.activity.WaittingActivity25", open(a, row.findViewById(R.id.trip_ll)));
        // Tapping row 0 starts nothing.
        assertEquals("-", open(a, a.adapter.getView(0, null, a.listview1).findViewById(R.id.trip_ll)));
        assertEquals(".ui.activity.HistoryActivitynull", open(a, a.finishRl));

        LoginCache two = new LoginCache(); // passenger 2: order 26 taken
        two.setId(2);
        // The cached login switches to passenger 2 before b is built, so b loads that passenger's
        // order.
        BaseUtil.cacheLoginCache(a, two);
        AllOrderActivity b = Robolectric.buildActivity(AllOrderActivity.class).setup().get();
        waitFor(() -> b.order != null);
        assertEquals("已接单", text(b, R.id.status));
        assertEquals("天宁禅寺", text(b, R.id.start_tv));
        assertEquals(".ui.activity.WaittingActivity26", open(b, b.orderInfo));
    }

    @Test
    public void everyStateOfTheCurrentOrderHasItsText() throws Exception {
        String[] states = {"CREATE 待接单", "TAKING 已接单", "TOUR_START 行程已开始", "ARRIVE_START 到达乘客出发地",
                "PICKED 乘客已上车", "ARRIVE_END 到达目的地", "JUDGE_BY_DRIVER 司机己评价", "PAY_END 己支付",
                "JUDGE_BY_PASSENGER 乘客己评价", "CANCEL_BY_DRIVER 司机取消", "PAY_START 发起支付", "CANCEL_BY_PASSENGER 乘客取消"};
        // The stand-in answers "clear" once an order ended; this server reports each state the screen shows.
        TaxiServer.stop();
        // A one-element array lets the handler lambda see the state that each loop pass sets.
        String[] state = new String[1];
        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        s.setHttpsConfigurator(TaxiServer.tls());
        s.createContext("/", ex -> {
            // Paths containing orderStart get an empty list; every other request gets order 9 with
            // push_id set to the current state name.
            byte[] b = ("{code:0,message:'',data:" + (ex.getRequestURI().getPath().contains("orderStart") ? "[]"
                    : "{order:{id:9},push_id:'" + state[0] + "'}") + "}").getBytes("UTF-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        s.start();
        try {
            login();
            for (String st : states) {
                state[0] = st.split(" ")[0];
                AllOrderActivity a = Robolectric.buildActivity(AllOrderActivity.class).setup().get();
                waitFor(() -> a.order != null);
                // The state pair is the failure message, so a wrong text names its state.
                assertEquals(st, st.split(" ")[1], text(a, R.id.status));
            }
        } finally {
            // Stopped with no delay, also when an assert fails.
            s.stop(0);
        }
    }
}
