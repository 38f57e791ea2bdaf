/*
 * For each wap channel, asks the backend for a charge on order 23 through the app's HTTP client
 * and starts Ping++ payment with it from a bare host activity. The payment activity is then built
 * from the started intent. The test checks that its web view loaded the charge's pay page, and
 * that the page's file input opens an image chooser for request 2. Once that result is delivered,
 * the picked URI must reach the page's callback.
 */
package com.pingplusplus.android.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorritec.AppTestBase;
import com.dorritec.http.Xutils;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WapPayTest extends AppTestBase {
    @Test
    public void wapChargeOpensItsPageAndTheFileInputOpensTheImageChooser() throws Exception {
        // Each channel repeats the whole flow with a fresh charge, host and payment activity.
        for (String channel : new String[]{"alipay_wap", "qgbc_wap"}) {
            Map<String, String> m = new HashMap<>();
            m.put("orderNo", "202612141100000023"); // seed order 23 awaits payment
            m.put("channel", channel);
            // One-element arrays let the lambdas store the reply and the picked URIs.
            String[] r = new String[1];
            Xutils.getInstance().post("https://api.ride.example:8080/api/passengerCharge.json", m, s -> r[0] = s);
            // The post answers asynchronously, so the test polls until the reply string arrives.
            waitFor(() -> r[0] != null);
            JSONObject charge = new JSONObject(r[0]).getJSONObject("data");

            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            Pingpp.createPayment(host, charge.toString());
            // createPayment starts the payment activity for a result from host; that intent is
            // reused to build the activity.
            Intent in = shadowOf(host).getNextStartedActivityForResult().intent;
            PaymentActivity p = Robolectric.buildActivity(PaymentActivity.class, in).setup().get();
            // The web view is taken as the first child of the activity's content frame.
            WebView web = (WebView) ((ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0);
            assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/pay/" + charge.getString("id")));

            Uri[][] picked = new Uri[1][];
            // true means the page's callback is kept for the chooser's result; null file chooser
            // params are accepted here.
            assertTrue(web.getWebChromeClient().onShowFileChooser(web, v -> picked[0] = v, null));
            ShadowActivity sp = shadowOf(p);
            IntentForResult chooser = sp.getNextStartedActivityForResult();
            assertEquals(2, chooser.requestCode);
            assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
            assertEquals("image/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
            Uri img = Uri.parse("content://media/external/images/1");
            // RESULT_OK with the image as data must reach the callback as a one-element array.
            sp.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(img));
            assertArrayEquals(new Uri[]{img}, picked[0]);
        }
    }
}
