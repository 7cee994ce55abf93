/*
 * Main screen: it restores the last text and the UI language from shared preferences and offers
 * menu actions that edit the text. Its analysis actions send the trimmed text as the "text" extra
 * to one of five result activities. Submitted texts are kept in a "history" preference as entries
 * separated by U+FFFD, newest first. startAnalysis writes that history and the paste-from-history
 * dialog reads it. onPause saves the current text and reapplies the stored language.
 */
package org.veldeza.android.japanesetextanalyzer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Locale;

/**
 * Main activity.
 * 
 */
public class JapaneseTextAnalyzer extends Activity {
    /**
     * Holds the keys pref_lang, last_text and history used across this activity.
     */
    SharedPreferences prefs;
    EditText textInput;
    int selectedIndex = -1;

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        setTitle(R.string.app_name);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // On first run no language is stored. The device language is taken, kept only if it is ja
        // or en, and saved, so later launches skip this branch.
        String lang = prefs.getString("pref_lang", null);
        if (lang == null) {
            lang = Locale.getDefault().getLanguage();

            if (!lang.equals("ja") && !lang.equals("en")) {
                // Set default to English if the lang is not ja nor en.
                lang = "en";
            }

            // Set default language
            prefs.edit().putString("pref_lang", lang).commit();
        }

        // Update language.
        Configuration config = new Configuration();
        // Switches this activity's resources to the stored language so that later string lookups
        // and the menu inflated afterwards use it.
        config.locale = new Locale(lang);
        getResources().updateConfiguration(config, null);

        getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        textInput = (EditText) findViewById(R.id.edit_text);
        textInput.setHint(R.string.hint);
        // Restores the text saved by onPause, or leaves the field empty when none was saved.
        textInput.setText(prefs.getString("last_text", "")); // restore saved text
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Reads the language again, defaulting to en, so a value changed on the preferences screen
        // is applied to the resources when this activity pauses.
        String language = prefs.getString("pref_lang", "en");
        Configuration config = new Configuration();
        config.locale = new Locale(language);
        getResources().updateConfiguration(config, null);

        // Save the current text.
        prefs.edit().putString("last_text", textInput.getText().toString()).commit();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each analysis item passes a two-letter code to startAnalysis. The edit items change the
        // text in place.
        switch (item.getItemId()) {
            case R.id.morph_menu:
                startAnalysis("ma");
                break;

            case R.id.proofreading_menu:
                startAnalysis("pr");
                break;

            case R.id.kanakanji_menu:
                startAnalysis("kk");
                break;

            case R.id.ruby_menu:
                startAnalysis("rb");
                break;

            case R.id.dependency_menu:
                startAnalysis("da");
                break;

            case R.id.clear_text_menu:
                textInput.getText().clear();
                break;

            case R.id.strip_whitespace_menu:
                // Removes ASCII spaces, line feeds and the ideographic space U+3000. Tabs and
                // carriage returns are kept.
                String text = textInput.getText().toString()
                    .replaceAll(" ", "")
                    .replaceAll("\n", "")
                    .replaceAll("　", "");
                textInput.setText(text);
                break;

            case R.id.strip_urls_menu:
                // Removes http and https URLs whose host is dot-separated word labels, with an
                // optional path made of word characters and - . / ? % & =. Anything after an
                // excluded character, such as a #fragment, stays in the text.
                String stripped = textInput.getText().toString()
                    .replaceAll("http(s)?://(?:[\\w-]+\\.)+[\\w-]+(?:/[\\w-./?%&=]*)?", "");
                textInput.setText(stripped);
                break;

            case R.id.paste_from_history_menu:
                String history = prefs.getString("history", null);
                if (history != null) {
                    // Splits on the U+FFFD separator that startAnalysis writes. The separator
                    // after the last entry yields no empty item, because split drops trailing
                    // empty strings.
                    final String[] items = history.split("\uFFFD");
                    AlertDialog ad = new AlertDialog.Builder(this)
                    .setTitle(R.string.paste_from_history)
                    .setSingleChoiceItems(items, -1, new JapaneseTextAnalyzerChoiceListener(this, items))
                    .setPositiveButton(R.string.paste, new ApplyChoiceListener(this, items))
                    .setNeutralButton(R.string.delete, new HistoryRemoveListener(this, items))
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
                    ad.show();
                    // Paste and Delete stay disabled until an item is chosen. getButton is called
                    // only after show(), since the buttons do not exist before then.
                    ad.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    ad.getButton(AlertDialog.BUTTON_NEUTRAL).setEnabled(false);
                }
                break;

            case R.id.pref_menu:
                startActivity(new Intent(this, Preferences.class));
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Analysis and edit groups are enabled only for non-empty text, where whitespace alone
        // counts as text. History paste is enabled only when a history string is stored.
        boolean hasText = textInput.getText().toString().length() != 0;

        menu.setGroupEnabled(R.id.analyzer_group, hasText);
        menu.setGroupEnabled(R.id.edit_menu_group, hasText);
        menu.findItem(R.id.paste_from_history_menu).setEnabled(prefs.getString("history", null) != null);

        return super.onPrepareOptionsMenu(menu);
    }

    private void startAnalysis(String type) {
        String text = textInput.getText().toString().trim();
        
        if (text.length() == 0) {
            return;
        }

        // Texts over 1048576 bytes (1 MiB) are refused here. Each result screen then applies its
        // own smaller limit.
        if (text.getBytes().length > 1048576) {
            Toast.makeText(this, R.string.text_too_long, Toast.LENGTH_LONG).show();
            return;
        }

        Intent it = null;
        // Any code other than ma, kk, pr or da falls to the last branch and opens RubyResultList.
        if (type.equals("ma")) {
            it = new Intent(this, MAResultList.class);
        } else if (type.equals("kk")) {
            it = new Intent(this, KanaKanjiResultList.class);
        } else if (type.equals("pr")) {
            it = new Intent(this, PRResultList.class);
        } else if (type.equals("da")) {
            it = new Intent(this, DependencyResultList.class);
        } else { // rb
            it = new Intent(this, RubyResultList.class);
        }

        // The text goes into the history, newest first and once. Each entry is followed by U+FFFD,
        // so with one more in front an equal entry stands between two of them.
        String history = "\uFFFD" + prefs.getString("history", "");
        prefs.edit().putString("history",
                text + history.replace("\uFFFD" + text + "\uFFFD", "\uFFFD")).commit();

        it.putExtra("text", text);
        startActivity(it);
    }
}
