/*
 * Robolectric tests that drive the app from its launcher through Launch.start, tapping consent
 * buttons and menu ids, then inspect ProgramActivity's fields (iv_forecast, lv_items, bitmap,
 * mySwipeRefreshLayout) and the "PREFS" store. Before each test the page and image URLs are reset
 * to file: URIs under stubs/site. Individual tests then overwrite them with temp files or an
 * unreachable loopback port to reach error paths.
 */
package com.bridaro.geomagnetic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Insets;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.WindowInsets;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The jobs of shared/JOBS.md, from the launcher, against stubs/site. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * Runs before every test, undoing URLs an earlier test replaced. Paths.get resolves against
     * the working directory, so the tests need to run from the module root.
     */
    @Before
    public void pointAtStandIn() {
        Variables.FORECAST_URL = Paths.get("stubs/site/kp_for/kp_mod_bg.php").toUri().toString();
        Variables.FORECAST_IMAGE_URL = Paths.get("stubs/site/kp_for/kp_temp.png").toUri().toString();
    }

    static ProgramActivity program() throws Exception {
        // The cast holds because agreeing makes ConsentActivity start ProgramActivity, which
        // becomes the front activity.
        return (ProgramActivity) Launch.start("btn_agree");
    }

    static Bitmap shown(ProgramActivity activity) {
        // A BitmapDrawable may hold a null bitmap, which the scroll test checks for. Any other
        // drawable type makes the cast throw.
        return ((BitmapDrawable) activity.iv_forecast.getDrawable()).getBitmap();
    }

    static String consent() {
        // Defaults to null, unlike the activity's "none", so an absent key differs from a reset
        // one.
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREFS", 0).getString("consent", null);
    }

    @Test
    public void startAsksForConsentOnceThenOpensTheForecast() throws Exception {
        assertTrue(Launch.start("btn_disagree") instanceof ProgramActivity);
        assertEquals("disagree", consent());
        // With no taps, the second launch skips the buttons because "disagree" is already stored.
        assertTrue(Launch.start("") instanceof ProgramActivity);
    }

    @Test
    public void forecastShowsTitleImageAndRows() throws Exception {
        ProgramActivity activity = program();
        assertEquals("Geomagnetic forecast", ((TextView) activity.findViewById(R.id.my_toolbar_title)).getText().toString());
        // The width and row count come from the files the @Before URLs point to.
        assertEquals(400, shown(activity).getWidth());
        assertEquals(20, activity.lv_items.getCount());
        // 12:00 is the 49th reading and the last measured one; row 19 is blank.
        assertSlot(activity, 12, R.id.tv_slot1, "12:00\n3", R.color.colorBackgroundCard);
        assertSlot(activity, 12, R.id.tv_slot2, "12:15\n3", R.color.colorAccent);
        assertSlot(activity, 19, R.id.tv_slot1, "", R.color.colorBackgroundCard);
    }

    static void assertSlot(ProgramActivity activity, int row, int id, String text, int color) {
        // Passing a null convertView makes the adapter inflate a fresh row, independent of which
        // rows the ListView has laid out.
        TextView slot = activity.lv_items.getAdapter().getView(row, null, activity.lv_items).findViewById(id);
        assertEquals(text, slot.getText().toString());
        // The ColorDrawable cast relies on the adapter's setBackgroundColor.
        assertEquals(activity.getColor(color), ((ColorDrawable) slot.getBackground()).getColor());
    }

    @Test
    public void unreachableOrBadPagesShowErrorAndStopRefreshing() throws Exception {
        // Unreachable, without tables, not well-formed.
        for (String page : new String[]{null, "<p>none</p>", "<table><tr><td>1:00 | 2</tr></table>"}) {
            // Loopback port 1 is the unreachable case. The other pages are written to temp files
            // so their exact bytes are loaded.
            Variables.FORECAST_URL = page == null ? "http://127.0.0.1:1/"
                    : Files.write(Files.createTempFile("page", ".html"), page.getBytes()).toUri().toString();
            // Reset so the toast checked comes from this launch and not from the previous
            // iteration.
            ShadowToast.reset();
            ProgramActivity activity = program();
            assertEquals(activity.getString(R.string.toast_error), ShadowToast.getTextOfLatestToast());
            assertFalse(activity.mySwipeRefreshLayout.isRefreshing());
        }
    }

    @Test
    public void swipeAndRefreshItemReloadImageAndPage() throws Exception {
        ProgramActivity activity = program();
        // A finished swipe calls this listener; the spinner's animation does not run here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        for (int reload = 0; reload < 2; reload++) {
            // Clearing both first shows that the reload, not the initial load, filled them again.
            activity.bitmap = null;
            activity.lv_items.setAdapter(null);
            if (reload == 0) ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.mySwipeRefreshLayout)).onRefresh();
            else shadowOf(activity).clickMenuItem(R.id.item_refresh);
            // AsyncTasks already run synchronously (see Launch.start), so idling the main looper
            // is enough to finish the reload.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(activity.bitmap, shown(activity));
            assertEquals(20, activity.lv_items.getCount());
        }
    }

    @Test
    public void scrollClearsImageAndTopShowsImageOrLogo() throws Exception {
        // The first pass uses the reachable image. The second uses an unreachable one, which
        // leaves bitmap null so the logo is expected at the top.
        for (String image : new String[]{Variables.FORECAST_IMAGE_URL, "http://127.0.0.1:1/"}) {
            Variables.FORECAST_IMAGE_URL = image;
            ProgramActivity activity = program();
            for (int row : new int[]{5, 0}) {
                activity.lv_items.setSelection(row);
                // Advancing the clock one second lets delayed scroll callbacks run before the
                // check.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                // Only row 5 is checked for a cleared image. Row 0 is the return to the top.
                if (row > 1) assertNull(shown(activity));
            }
            if (activity.bitmap != null) assertEquals(activity.bitmap, shown(activity));
            else assertEquals(R.drawable.logo, shadowOf(activity.iv_forecast.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void aboutItemOpensInfo() throws Exception {
        // Taps apply in order: agree on the consent screen, then the about item on
        // ProgramActivity's menu.
        Activity info = Launch.start("btn_agree,item_about");
        assertEquals(info.getString(R.string.info_text), ((TextView) shadowOf(info).getContentView()).getText().toString());
    }

    @Test
    public void consentItemResetsConsentAndReturnsToConsentScreen() throws Exception {
        ProgramActivity activity = program();
        shadowOf(activity).clickMenuItem(R.id.item_consent);
        // The item stores "none" rather than removing the key; consent() would give null for a
        // removed key.
        assertEquals("none", consent());
        assertEquals(ConsentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void policyItemViewsThePolicyPage() throws Exception {
        ProgramActivity activity = program();
        shadowOf(activity).clickMenuItem(R.id.item_policy);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the path ending is checked, not the host.
        assertTrue(intent.getDataString().endsWith("/privacy.html"));
    }

    @Test
    public void insetsPadContentAndList() throws Exception {
        ProgramActivity activity = program();
        int bottom = activity.lv_items.getPaddingBottom();
        // Top and bottom system insets of 24 and 48 go to the decor view.
        activity.getWindow().getDecorView().dispatchApplyWindowInsets(
                new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 24, 0, 48)).build());
        assertEquals(24, activity.findViewById(R.id.content_frame).getPaddingTop());
        // The bottom inset is added to the list's existing padding, e.g. 16 becomes 64, rather
        // than replacing it.
        assertEquals(bottom + 48, activity.lv_items.getPaddingBottom());
    }
}
