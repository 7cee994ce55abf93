/*
 * Shows the settings screen built from the preferences XML resource; the framework keeps each
 * setting in the app's default shared preferences, which ResultList loads into prefs.
 */
package org.veldeza.android.japanesetextanalyzer;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Preferences screen.
 *
 */
public class Preferences extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences);
    }
}
