/*
 * Runs the app for a host run and for JobsTest. launch() builds both URLs from -Dsite, replays
 * -Dtaps through start(), renders the front activity's decor view with native graphics and writes
 * it to target/screen.png. start() acts as the system's activity starter, because Robolectric only
 * records started intents; it creates each recorded activity in turn.
 */
package com.bridaro.geomagnetic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The host's part: starts the app against -Dsite, taps -Dtaps and draws the front screen to a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        String site = System.getProperty("site", "http://127.0.0.1:8000");
        Variables.FORECAST_URL = site + "/kp_for/kp_mod_bg.php";
        Variables.FORECAST_IMAGE_URL = site + "/kp_for/kp_temp.png";
        Activity front = start(System.getProperty("taps", ""));
        View screen = front.getWindow().getDecorView();
        // The decor view is already laid out by setup(), so its size is the screen's.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("target/screen.png shows " + front.getClass().getSimpleName());
    }

    /** Starts the launcher and taps the ids (views or menu items), starting what the app asks for. */
    static Activity start(String taps) throws Exception {
        // Runs AsyncTasks on the calling thread, so loads finish inside setup() and looper idling.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity front = null;
        // The leading comma gives an empty first token, so the launch intent is drained before any
        // tap. For example, "btn_agree,item_about" yields "", "btn_agree", "item_about".
        for (String tap : ("," + taps).split(",", -1)) {
            if (!tap.isEmpty()) {
                int id = app.getResources().getIdentifier(tap, "id", app.getPackageName());
                // Ids found in the front layout are clicked as views. Any other id is treated as a
                // menu item.
                View view = front.findViewById(id);
                if (view != null) view.performClick();
                else shadowOf(front).clickMenuItem(id);
            }
            // Drains every recorded intent, including ones started during setup, such as
            // ConsentActivity's redirect. The last activity built becomes front.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                // Implicit intents, such as the policy page's ACTION_VIEW, name no component and
                // are skipped.
                if (next.getComponent() == null) continue;
                Class<?> type = Class.forName(next.getComponent().getClassName());
                front = Robolectric.buildActivity(type.asSubclass(Activity.class), next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        return front;
    }
}
