/*
 * Robolectric tests of each result screen against the local TextAnalysisServer, reached through
 * Host's proxy settings. They cover morphological analysis, proofreading, kana-kanji conversion,
 * furigana and dependency analysis, the copy and lookup dialogs, sharing, and the limit, network
 * and service-error paths. Host.analyse waits until a list, a finish or a new toast appears, so
 * each assertion sees the fetched result. Lookups are read from the browser intent that
 * WebSearchTask starts once its background step is done.
 */
package org.veldeza.android.japanesetextanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultListsTest {
    @Test
    public void morphologicalAnalysisListsEachWordAndCanIgnorePunctuation() throws Exception {
        // The final 。 is a row of its own, and its part of speech is 特殊, as asserted below.
        ListAdapter words = Host.analyse("今日は晴れ。", R.id.morph_menu).getListAdapter();
        assertEquals("今日,は,晴れ,。", surfaces(words));
        Morpheme first = (Morpheme) words.getItem(0);
        assertEquals("きょう", first.getReading());
        assertEquals("名詞", first.getPartOfSpeech());
        assertEquals("特殊", ((Morpheme) words.getItem(3)).getPartOfSpeech());

        // The preference is set through a new main activity, which shares the default preferences
        // with the lists; commit makes it visible to the next analysis, which then drops the 。
        // row.
        Host.launch().prefs.edit().putBoolean("pref_ma_ignore_punc", true).commit();
        assertEquals("今日,は,晴れ", surfaces(Host.analyse("今日は晴れ。", R.id.morph_menu).getListAdapter()));
    }

    @Test
    public void proofreadingListsAFindingThatATapSelects() throws Exception {
        PRResultList list = (PRResultList) Host.analyse("ここから富士山が見れる。", R.id.proofreading_menu);
        PhraseItem finding = (PhraseItem) list.getListAdapter().getItem(0);
        assertEquals("見れる", finding.getText());
        assertEquals("見られる", finding.getSuggestion());
        assertEquals("ここから富士山が見れる。", list.sourceText.getText().toString());

        // The click goes through resultListView, the view that PhraseItemClickListener is attached
        // to.
        shadowOf(list.resultListView).performItemClick(0);
        // 見 is the ninth character, at index 8, and the finding is 3 characters long, so the
        // selection runs from 8 to 11.
        assertEquals(8, list.sourceText.getSelectionStart());
        assertEquals(11, list.sourceText.getSelectionEnd());
    }

    @Test
    public void kanaKanjiConversionListsSegmentsAndRefusesKanji() throws Exception {
        // For hiragana input, each ResultGroup is one segment, with its reading as the header and
        // its kanji candidates as lines.
        ListAdapter segments = Host.analyse("きょうはいいてんきです", R.id.kanakanji_menu).getListAdapter();
        ResultGroup first = (ResultGroup) segments.getItem(0);
        assertEquals("きょうは", first.getHeader());
        assertTrue(first.getLines().contains("今日は"));

        // Text that contains kanji is refused with a toast, and the list finishes without rows.
        ResultList list = Host.analyse("今日は", R.id.kanakanji_menu);
        assertEquals(list.getString(R.string.invalid_input_kk), ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
    }

    @Test
    public void candidatesCopyAndAppendCopyFromAFreshClipboard() throws Exception {
        KanaKanjiResultList list = (KanaKanjiResultList) Host.analyse("きょうはいいてんきです", R.id.kanakanji_menu);
        ClipboardManager cm = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        // first is the first candidate of segment 0, and second is the second candidate of segment
        // 1.
        String first = ((ResultGroup) list.getListAdapter().getItem(0)).getLines().get(0);
        String second = ((ResultGroup) list.getListAdapter().getItem(1)).getLines().get(1);

        shadowOf(list.getListView()).performItemClick(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing a candidate only shows it in a toast; the clipboard changes when a button is
        // pressed.
        shadowOf(dialog).clickOnItem(0);
        assertEquals(first, ShadowToast.getTextOfLatestToast());
        // The positive button replaces the clipboard contents with the chosen candidate.
        Host.press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(first, cm.getText().toString());
        assertEquals(list.getString(R.string.copied_to_clipboard, first), ShadowToast.getTextOfLatestToast());

        shadowOf(list.getListView()).performItemClick(1);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        // The negative button appends the choice to the clipboard's current contents, giving first
        // followed by second.
        Host.press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(first + second, cm.getText().toString());
        assertEquals(list.getString(R.string.copied_to_clipboard, first + second), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wordDialogsCopyAFormOrLookTheWordUp() throws Exception {
        MAResultList words = (MAResultList) Host.analyse("東京へ行きました", R.id.morph_menu);
        ClipboardManager cm = (ClipboardManager) words.getSystemService(Context.CLIPBOARD_SERVICE);
        // A particle opens no dialog.
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        // Row 1 is the particle へ; the latest dialog is still the progress dialog, so no new
        // dialog opened.
        shadowOf(words.getListView()).performItemClick(1);
        assertSame(progress, ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(words.getListView()).performItemClick(2);
        // Entry 1 of the word dialog is the surface with its reading in full-width parentheses.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("行き（いき）", cm.getText().toString());
        assertEquals(words.getString(R.string.copied_to_clipboard, "行き（いき）"), ShadowToast.getTextOfLatestToast());
        // Surface, with reading, reading, base form, then the lookup of the base form.
        shadowOf(words.getListView()).performItemClick(2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        // The lookup URL ends with the UTF-8 URL-encoded base form 行く, not the surface 行き.
        assertEquals(WWWJDIC + "%E8%A1%8C%E3%81%8F", lookedUp(words));

        RubyResultList rubies = (RubyResultList) Host.analyse("東京へ行きました", R.id.ruby_menu);
        // Row 0 of the furigana list is 東京, and entry 4 is the lookup, last in showCopyDialog's
        // array.
        shadowOf(rubies.getListView()).performItemClick(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        assertEquals(WWWJDIC + "%E6%9D%B1%E4%BA%AC", lookedUp(rubies));
    }

    /**
     * The prefix that WebSearchTask puts before every encoded word.
     */
    private static final String WWWJDIC = "http://www.edrdg.org/cgi-bin/wwwjdic/wwwjdic?1MUJ";

    private static String lookedUp(ResultList list) throws Exception {
        // The browser is started from onPostExecute, so the test waits until a start is recorded;
        // peeking leaves the intent for getNextStartedActivity.
        Host.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent browser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        return browser.getDataString();
    }

    @Test
    public void shareSendsTheTextAndItsRows() throws Exception {
        ResultList list = Host.analyse("今日は晴れ", R.id.morph_menu);
        // Share goes through the options menu, which calls the list's share().
        shadowOf(list).clickMenuItem(R.id.share_menu);
        Intent send = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the input and a blank line, then each row as the surface in brackets
        // followed by a line of details.
        assertTrue(text, text.startsWith("今日は晴れ\n\n[ 今日 ]\nReading: きょう / Part of speech: 名詞 / Base form: 今日\n"));
        assertTrue(text, text.contains("[ 晴れ ]"));
    }

    @Test
    public void furiganaListsEachKanjiWordOnceWithReadingAndRomaji() throws Exception {
        ListAdapter words = Host.analyse("東京の空と東京の海", R.id.ruby_menu).getListAdapter();
        // の and と have no furigana, and the second 東京 repeats the first, which leaves three rows.
        assertEquals(3, words.getCount());
        RubyResult tokyo = (RubyResult) words.getItem(0);
        assertEquals("東京", tokyo.getText());
        assertEquals("とうきょう", tokyo.getReading());
        assertEquals("toukyou", tokyo.getRomaji());
    }

    @Test
    public void dependencyAnalysisListsTheFirstSentencesChunksThatATapSelects() throws Exception {
        // Only the first sentence is analysed, which gives three chunks.
        DependencyResultList list = (DependencyResultList) Host.analyse("私は本を読む。次の文。", R.id.dependency_menu);
        ListAdapter chunks = list.getListAdapter();
        assertEquals(3, chunks.getCount());
        // A row shows the chunk's index and text, an arrow, and then its head chunk's index and
        // text.
        assertEquals("0: 私は → 1: 本を", ((android.widget.TextView) chunks.getView(0, null, list.getListView())
                .findViewById(R.id.tv_01)).getText().toString());
        // The last chunk has no head, which is marked by parent index -1.
        assertEquals(-1, ((KanaKanjiEntry) chunks.getItem(2)).getParentIndex());

        shadowOf(list.getListView()).performItemClick(1);
        // The tap fills inputText with every chunk written as "index: text" and selects the tapped
        // one; "0: 私は" is 5 characters long, so chunk 1 spans 5 to 10.
        assertEquals("0: 私は1: 本を2: 読む", list.inputText.getText().toString());
        assertEquals(5, list.inputText.getSelectionStart());
        assertEquals(10, list.inputText.getSelectionEnd());
    }

    @Test
    public void listsCheckTheirLimitTheNetworkAndServiceErrors() throws Exception {
        // 81 kana are 243 bytes, over kana-kanji conversion's 240.
        ResultList list = Host.analyse(new String(new char[81]).replace('\0', 'あ'), R.id.kanakanji_menu);
        assertEquals(list.getString(R.string.text_too_long_kk), ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
        // The limit check fails in onCreate before any XmlFetchTask starts, so no progress dialog
        // was created.
        assertNull(list.progressDialog);

        JapaneseTextAnalyzer main = Host.launch();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, isNetworkAvailable is false, so the furigana list shows
        // no_connection in onCreate and finishes; that is why pick alone is enough here, with no
        // wait.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.textInput.setText("今日は");
        list = (ResultList) Host.pick(main, R.id.ruby_menu);
        assertEquals(list.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
    }

    @Test
    public void aServiceErrorIsShownAsItsMessage() throws Exception {
        JapaneseTextAnalyzer main = Host.launch();
        // The services answer an empty sentence with an Error document.
        ResultList list = (ResultList) Host.start(new Intent(main, MAResultList.class).putExtra("text", ""));
        // The list is started directly with empty text, past the main screen's check; the error
        // toast comes from showResults after the fetch, so the test waits for it.
        Host.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid request: appid and sentence are required.", ShadowToast.getTextOfLatestToast());
        // An Error document sets no adapter and, unlike a failure to open the stream, leaves the
        // activity open.
        assertNull(list.getListAdapter());
        assertFalse(list.isFinishing());
    }

    /**
     * Joins each Morpheme's surface with commas, in list order, such as "今日,は,晴れ".
     */
    private static String surfaces(ListAdapter words) {
        List<String> surfaces = new ArrayList<String>();
        for (int i = 0; i < words.getCount(); i++) {
            surfaces.add(((Morpheme) words.getItem(i)).getSurface());
        }
        return String.join(",", surfaces);
    }
}
