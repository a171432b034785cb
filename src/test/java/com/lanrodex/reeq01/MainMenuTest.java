/*
 * Opens the eq_info popup and follows its two entries. Settings starts Settings1 for a result with
 * request code 10, and About starts Lic. EQ rereads its stored settings only when Settings returns
 * RESULT_OK. The Lic text and the result that Settings1 reports on finishing are also checked.
 */
package com.lanrodex.reeq01;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The eq_info menu, Settings1 and its result, Lic. */
public class MainMenuTest extends EqTestBase {

    /**
     * Opens the popup, taps its Settings entry and returns the first started-for-result request
     * whose code is 10.
     */
    private ShadowActivity.IntentForResult openSettings() {
        tap(R.id.eq_info);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.player_settings));
        ShadowActivity.IntentForResult r;
        do r = shadowOf(eq).getNextStartedActivityForResult(); // skips the permission requests
        while (r.requestCode != 10);
        return r;
    }

    @Test
    public void menuStartsSettingsForResultAndAbout() {
        start();
        tap(R.id.eq_info);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(2, popup.getMenu().size());
        assertEquals("Settings", popup.getMenu().getItem(0).getTitle().toString());
        assertEquals("About", popup.getMenu().getItem(1).getTitle().toString());

        assertEquals(Settings1.class.getName(), openSettings().intent.getComponent().getClassName());

        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.player_about));
        assertEquals(Lic.class.getName(), shadowOf(eq).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsAppliedOnlyOnResultOk() {
        start();
        // These values are written behind EQ's back, so they only take effect once EQ reads them
        // again on a result from Settings.
        prefs().edit().putString("eqColor", "3").putString("eqIntensity", "0").putString("eqSliders", "1").commit();

        shadowOf(eq).receiveResult(openSettings().intent, Activity.RESULT_CANCELED, null);
        idle(10);
        // After a cancelled Settings the old intensity is still shown, not the stored LOW.
        assertEquals("Intensity: HIGH", text(R.id.currScale));

        shadowOf(eq).receiveResult(openSettings().intent, Activity.RESULT_OK, null);
        idle(10);
        assertEquals("Intensity: LOW", text(R.id.currScale));
        // eqColor 3 gives the eq_main3 background, and eqSliders 1 gives thumb2_selector on all
        // eleven sliders.
        assertEquals(eq.getColor(R.color.eq_main3),
                ((ColorDrawable) eq.findViewById(R.id.eq_layout).getBackground()).getColor());
        for (int i = 0; i < 11; i++) {
            assertEquals(R.drawable.thumb2_selector, shadowOf(slider(i).getThumb()).getCreatedFromResId());
        }
    }

    @Test
    public void aboutShowsNameAndVersionAndSettingsReturnsOk() {
        Lic lic = Robolectric.buildActivity(Lic.class).setup().get();
        TextView about = (TextView) ((ViewGroup) lic.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("REEQ\nVersion 1.7.4", about.getText().toString());

        Settings1 settings = Robolectric.buildActivity(Settings1.class).setup().get();
        // Finishing Settings1 with no input already reports RESULT_OK.
        settings.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }
}
