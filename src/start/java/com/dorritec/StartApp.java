/*
 * Runs as a Robolectric test on a 360x640dp xhdpi screen with native graphics, so drawing the view
 * tree yields real pixels. TaxiServer runs for the whole test and is stopped in finally, even when
 * a step throws. After setup, the main looper is idled until the start text arrives. The visible
 * texts are then printed depth-first, and the decor view is drawn into a bitmap saved as PNG.
 */
package com.dorritec;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorritec.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import taxiserver.TaxiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the host's part. Starts the server stand-in, launches the launcher activity as the system would
 * (the App class first), prints the texts the home screen shows and saves its screenshot at target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        TaxiServer.start();
        try {
            // setup() takes the activity through create, start, postCreate, resume and visible.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            TextView start = activity.findViewById(R.id.start_tv);
            // Waits at most 10 seconds; if start_tv stays empty, the texts and the screenshot are
            // still produced.
            for (long end = System.currentTimeMillis() + 10000; start.getText().length() == 0 && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            View root = activity.getWindow().getDecorView();
            print(root);
            // The bitmap takes the decor view's laid-out size in ARGB 8888.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/home.png");
        } finally {
            TaxiServer.stop();
        }
    }

    private static void print(View view) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
