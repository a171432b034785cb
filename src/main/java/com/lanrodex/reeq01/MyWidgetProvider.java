package com.lanrodex.reeq01;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

/**
 * Home screen widget showing the status line of EQ's notification. EQ.sendWidgetUpdate refreshes
 * it while "hasEQWidget" is set.
 */
public class MyWidgetProvider extends AppWidgetProvider {

    /**
     * Runs when the first instance of this widget is placed.
     */
    @Override
    public void onEnabled(Context context) {
        // Same file as EQ's prefs, where sendWidgetUpdate reads the flag.
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("hasEQWidget", true).apply();
    }

    /**
     * Runs when the last instance is removed, so sendWidgetUpdate stops refreshing widgets that no
     * longer exist.
     */
    @Override
    public void onDisabled(Context context) {
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("hasEQWidget", false).apply();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Same text as EQ.updateNotification: the state and checked preset only while enabledCheck
        // is checked, otherwise OFF. A missing checked row leaves the preset name out.
        String status = "Status: OFF";
        if (EQ.enabledCheck != null && EQ.enabledCheck.isChecked()) {
            if (EQ.bypassed)
                status = "Bypass";
            else
                status = "Active";
            // The catch also covers a null presetList or adapter, keeping the status without a
            // preset name.
            try {
                status = status + " , " + EQ.presetList.getAdapter().getItem(EQ.presetList.getCheckedItemPosition());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A tap opens EQ.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists only from API 23, and from API 31 every PendingIntent must state
        // whether it is mutable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags |= PendingIntent.FLAG_IMMUTABLE;
        // One PendingIntent with request code 0 serves every instance; FLAG_UPDATE_CURRENT reuses
        // an existing one instead of making another.
        PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent(context, EQ.class), flags);

        // Every instance gets the same text and the same tap target.
        for (int i = 0; i < appWidgetIds.length; i++) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
            views.setTextViewText(R.id.widgetStatus, status);
            views.setOnClickPendingIntent(R.id.widgetLayout, pi);
            appWidgetManager.updateAppWidget(appWidgetIds[i], views);
        }
    }
}
