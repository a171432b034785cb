package com.lanrodex.reeq01;

import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.window.OnBackInvokedDispatcher;

import unnamed.SettingsBackCallback;

/**
 * Settings screen built from res/xml/settings.xml on the preferences file EQ reads. Leaving it
 * returns RESULT_OK, so EQ.onActivityResult (request code 10) applies the settings.
 */
public class Settings1 extends PreferenceActivity {
    /**
     * Kept so that onDestroy unregisters the very instance that was registered.
     */
    private SettingsBackCallback backCallback = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same file as EQ's prefs, which is also the app's default preferences file.
        getPreferenceManager().setSharedPreferencesName(getPackageName() + "_preferences");
        // Comes after setSharedPreferencesName, so the preferences bind to that file.
        addPreferencesFromResource(R.xml.settings);
        // A failed registration is only printed; the screen still opens.
        try {
            // Back callback registration is limited to versions newer than VANILLA_ICE_CREAM, as
            // in EQ; it is undone in onDestroy on the same condition.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                backCallback = new SettingsBackCallback(this);
                getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                        OnBackInvokedDispatcher.PRIORITY_DEFAULT, backCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // Every way out returns RESULT_OK, so EQ re-reads the settings.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        try {
            // Unregisters only what onCreate set up; clearing the field turns a repeated call into
            // a no-op.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM && backCallback != null) {
                getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(backCallback);
                backCallback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
