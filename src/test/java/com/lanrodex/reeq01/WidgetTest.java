/*
 * Creates a home-screen widget through the shadow AppWidgetManager and enables it, which sets the
 * "hasEQWidget" preference. It then checks that choosing a preset and toggling bypass rewrite the
 * widget's status text. Once onDisabled clears the flag, a further bypass toggle changes EQ's own
 * status while the widget keeps its old text.
 */
package com.lanrodex.reeq01;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MyWidgetProvider shows EQ's state and is refreshed with every notification update. */
public class WidgetTest extends EqTestBase {

    @Test
    public void widgetFollowsPresetAndBypassWhileEnabled() {
        Context c = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(c));
        int id = widgets.createWidget(MyWidgetProvider.class, R.layout.widget);
        MyWidgetProvider provider = (MyWidgetProvider) widgets.getAppWidgetProviderFor(id);
        provider.onEnabled(c);
        assertTrue(prefs().getBoolean("hasEQWidget", false));
        start();

        EQ.presetList.performItemClick(null, 7, 7);
        // Lets the update posted by the preset click run before the widget is read.
        idle(10);
        assertEquals("Active , POP", status(widgets, id));
        tap(R.id.bypass1);
        assertEquals("Bypass , POP", status(widgets, id));

        // Without the flag EQ no longer refreshes the widget.
        provider.onDisabled(c);
        assertFalse(prefs().getBoolean("hasEQWidget", true));
        tap(R.id.bypass1);
        // This second toggle turns bypass off again, yet the widget below still reads "Bypass".
        assertEquals("Status: ACTIVE", text(R.id.currStatus));
        assertEquals("Bypass , POP", status(widgets, id));
    }

    /**
     * Reads the widget's status TextView from the views the shadow manager inflated for this id.
     */
    private static String status(ShadowAppWidgetManager widgets, int id) {
        return ((TextView) widgets.getViewFor(id).findViewById(R.id.widgetStatus)).getText().toString();
    }
}
