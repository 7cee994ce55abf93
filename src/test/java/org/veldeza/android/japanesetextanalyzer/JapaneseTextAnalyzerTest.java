/*
 * Robolectric tests of the main screen. They cover the language and the typed text being restored
 * after a relaunch, the edit menu's clearing and stripping, the history of analysed texts, the
 * preferences screen, and the guards against empty or overlong input. Most of them go through
 * Host, so menu items are refreshed before use and started activities are built for real. History
 * dialogs are found as the latest AlertDialog.
 */
package org.veldeza.android.japanesetextanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JapaneseTextAnalyzerTest {
    @Test
    @Config(qualifiers = "fr")
    public void mainScreenStoresLanguageRestoresTextAndAppliesLanguage() throws Exception {
        // Built directly with Robolectric rather than through Host; only its preferences and text
        // field are used.
        ActivityController<JapaneseTextAnalyzer> first = Robolectric.buildActivity(JapaneseTextAnalyzer.class).setup();
        // Neither ja nor en: English.
        assertEquals("en", first.get().prefs.getString("pref_lang", null));
        assertEquals("Enter Japanese text, then choose an analysis from the menu.",
                first.get().textInput.getHint().toString());
        first.get().textInput.setText("今日は晴れ");
        // commit() writes synchronously, so the next activity reads ja.
        first.get().prefs.edit().putString("pref_lang", "ja").commit();
        // The typed text is expected back after pause, stop and destroy, so it has to outlive this
        // instance.
        first.pause().stop().destroy();

        JapaneseTextAnalyzer again = Host.launch();
        assertEquals("今日は晴れ", again.textInput.getText().toString());
        // The hint is now Japanese, so the stored language, not the fr locale, decides which
        // resources are used.
        assertEquals("日本語の文を入力し、メニューから解析を選んでください。", again.textInput.getHint().toString());
    }

    @Test
    public void editMenuClearsAndStrips() throws Exception {
        JapaneseTextAnalyzer main = Host.launch();
        // Two URLs, one ended by a space and one by a full-width comma, mixed with a newline, a
        // tab and a full-width space.
        main.textInput.setText("今日は http://example.com/a?b=1 晴れ\n\tです　https://x.jp/、");
        Host.pick(main, R.id.strip_urls_menu);
        // Only the URLs go: the spaces on both sides of the first stay as two spaces, and the
        // full-width space and comma around the second stay.
        assertEquals("今日は  晴れ\n\tです　、", main.textInput.getText().toString());
        Host.pick(main, R.id.strip_whitespace_menu);
        // Stripping drops the spaces, the newline and the full-width space but keeps the tab, as
        // the expected text shows.
        assertEquals("今日は晴れ\tです、", main.textInput.getText().toString());
        Host.pick(main, R.id.clear_text_menu);
        assertEquals("", main.textInput.getText().toString());
    }

    @Test
    public void analysedTextsGoIntoTheHistoryToPasteOrDelete() throws Exception {
        JapaneseTextAnalyzer main = Host.launch();
        // The third text repeats the first; each started list is taken only as an intent and never
        // built, so no fetch runs.
        for (String text : new String[] {"一つ目", "二つ目", "一つ目"}) {
            main.textInput.setText(text);
            shadowOf(main).clickMenuItem(R.id.morph_menu);
            shadowOf(main).getNextStartedActivity();
        }
        main.textInput.setText("");

        AlertDialog history = openHistory(main);
        // The repeated 一つ目 is kept once, so two entries remain, with 一つ目 first.
        assertEquals("一つ目", history.getListView().getAdapter().getItem(0));
        assertEquals("二つ目", history.getListView().getAdapter().getItem(1));
        assertEquals(2, history.getListView().getAdapter().getCount());
        // Paste stays disabled until an entry is chosen.
        assertFalse(history.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        shadowOf(history).clickOnItem(1);
        // Choosing entry 1 puts its text in the latest dialog's message and enables the neutral
        // button, which deletes entries.
        assertEquals("二つ目", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(history.getButton(AlertDialog.BUTTON_NEUTRAL).isEnabled());
        // The positive button pastes the chosen entry and replaces the empty text.
        Host.press(history, AlertDialog.BUTTON_POSITIVE);
        assertEquals("二つ目", main.textInput.getText().toString());

        // Deleting entry 0 twice empties the two-entry history; the dialog is reopened for each
        // round.
        for (int i = 0; i < 2; i++) {
            history = openHistory(main);
            shadowOf(history).clickOnItem(0);
            Host.press(history, AlertDialog.BUTTON_NEUTRAL);
        }
        Menu menu = shadowOf(main).getOptionsMenu();
        main.onPrepareOptionsMenu(menu);
        // With no history left, the paste item is disabled.
        assertFalse(menu.findItem(R.id.paste_from_history_menu).isEnabled());
    }

    private static AlertDialog openHistory(JapaneseTextAnalyzer main) throws Exception {
        Host.pick(main, R.id.paste_from_history_menu);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void preferencesOpenFromTheMenuWithTheirSettings() throws Exception {
        PreferenceActivity prefs = (PreferenceActivity) Host.pick(Host.launch(), R.id.pref_menu);
        assertTrue(prefs instanceof Preferences);
        assertNotNull(prefs.findPreference("pref_lang"));
        assertNotNull(prefs.findPreference("pref_ma_ignore_punc"));
        assertNotNull(prefs.findPreference("pref_kk_mode"));
        // pref_kk_mode reads as normal although this test never sets it, so a default is already
        // stored when the screen shows.
        assertEquals("normal", PreferenceManager.getDefaultSharedPreferences(prefs).getString("pref_kk_mode", null));
    }

    @Test
    public void emptyOrOverlongTextIsNotAnalysed() throws Exception {
        JapaneseTextAnalyzer main = Host.launch();
        Menu menu = shadowOf(main).getOptionsMenu();
        main.onPrepareOptionsMenu(menu);
        // With an empty field, both the analyses and clearing are disabled.
        assertFalse(menu.findItem(R.id.morph_menu).isEnabled());
        assertFalse(menu.findItem(R.id.clear_text_menu).isEnabled());

        main.textInput.setText(" \n\t");
        // Text made only of whitespace starts no analysis and shows no toast, unlike the overlong
        // text below.
        assertNull(Host.pick(main, R.id.morph_menu));
        assertNull(ShadowToast.getLatestToast());

        main.textInput.setText(new String(new char[1048577]).replace('\0', 'a'));
        assertNull(Host.pick(main, R.id.morph_menu));
        // An overlong text of 1048577 letters also starts nothing, but the main screen shows the
        // too-long toast.
        assertEquals(main.getString(R.string.text_too_long), ShadowToast.getTextOfLatestToast());
    }
}
