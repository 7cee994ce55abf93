package org.veldeza.android.japanesetextanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultListsTest {
    @Test
    public void morphologicalAnalysisListsEachWordAndCanIgnorePunctuation() throws Exception {
        ListAdapter words = Host.analyse("今日は晴れ。", R.id.morph_menu).getListAdapter();
        assertEquals("今日,は,晴れ,。", surfaces(words));
        Morpheme first = (Morpheme) words.getItem(0);
        assertEquals("きょう", first.getReading());
        assertEquals("名詞", first.getPartOfSpeech());
        assertEquals("特殊", ((Morpheme) words.getItem(3)).getPartOfSpeech());

        Host.launch().prefs.edit().putBoolean("pref_ma_ignore_punc", true).commit();
        assertEquals("今日,は,晴れ", surfaces(Host.analyse("今日は晴れ。", R.id.morph_menu).getListAdapter()));
    }

    @Test
    public void proofreadingListsAFindingThatATapSelects() throws Exception {
        PRResultList list = (PRResultList) Host.analyse("ここから富士山が見れる。", R.id.proofreading_menu);
        PhraseItem finding = (PhraseItem) list.getListAdapter().getItem(0);
        assertEquals("見れる", finding.getText());
        assertEquals("見られる", finding.getReading());
        assertEquals("ここから富士山が見れる。", list.sourceText.getText().toString());

        shadowOf(list.resultListView).performItemClick(0);
        assertEquals(8, list.sourceText.getSelectionStart());
        assertEquals(11, list.sourceText.getSelectionEnd());
    }

    @Test
    public void kanaKanjiConversionListsSegmentsAndRefusesKanji() throws Exception {
        ListAdapter segments = Host.analyse("きょうはいいてんきです", R.id.kanakanji_menu).getListAdapter();
        ResultGroup first = (ResultGroup) segments.getItem(0);
        assertEquals("きょうは", first.getHeader());
        assertTrue(first.getLines().contains("今日は"));

        ResultList list = Host.analyse("今日は", R.id.kanakanji_menu);
        assertEquals(list.getString(R.string.invalid_input_kk), ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
    }

    @Test
    public void furiganaListsEachKanjiWordOnceWithReadingAndRomaji() throws Exception {
        ListAdapter words = Host.analyse("東京の空と東京の海", R.id.ruby_menu).getListAdapter();
        assertEquals(3, words.getCount());
        RubyResult tokyo = (RubyResult) words.getItem(0);
        assertEquals("東京", tokyo.getText());
        assertEquals("とうきょう", tokyo.getReading());
        assertEquals("toukyou", tokyo.getRomaji());
    }

    @Test
    public void dependencyAnalysisListsTheFirstSentencesChunksThatATapSelects() throws Exception {
        DependencyResultList list = (DependencyResultList) Host.analyse("私は本を読む。次の文。", R.id.dependency_menu);
        ListAdapter chunks = list.getListAdapter();
        assertEquals(3, chunks.getCount());
        assertEquals("0: 私は → 1: 本を", ((android.widget.TextView) chunks.getView(0, null, list.getListView())
                .findViewById(R.id.tv_01)).getText().toString());
        assertEquals(-1, ((KanaKanjiEntry) chunks.getItem(2)).getParentIndex());

        shadowOf(list.getListView()).performItemClick(1);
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
        assertNull(list.progressDialog);

        JapaneseTextAnalyzer main = Host.launch();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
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
        Host.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid request: appid and sentence are required.", ShadowToast.getTextOfLatestToast());
        assertNull(list.getListAdapter());
        assertFalse(list.isFinishing());
    }

    private static String surfaces(ListAdapter words) {
        List<String> surfaces = new ArrayList<String>();
        for (int i = 0; i < words.getCount(); i++) {
            surfaces.add(((Morpheme) words.getItem(i)).getSurface());
        }
        return String.join(",", surfaces);
    }
}
