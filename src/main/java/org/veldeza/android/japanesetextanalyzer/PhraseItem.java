/*
 * Carries one important-phrase result: where it sits in the analyzed text, as a start offset and a
 * length, plus the phrase text, a suggestion and a note. PhraseAdapter shows the three text
 * fields.
 */
package org.veldeza.android.japanesetextanalyzer;

/**
 * A class to represent an "important phrase" result.
 *
 */
public final class PhraseItem {
    private int start;

    /**
     * PhraseItemClickListener selects from start to start + length. For example, start 5 and
     * length 3 selects characters 5 up to 8, so both values must fit within the source text.
     */
    private int length;

    private String text;

    private String suggestion;

    private String note;

    public final int getStart() {
        return start;
    }

    public final void setStart(int start) {
        this.start = start;
    }

    public final int getLength() {
        return length;
    }

    public final void setLength(int length) {
        this.length = length;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final String getSuggestion() {
        return suggestion;
    }

    public final void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public final String getNote() {
        return note;
    }

    public final void setNote(String note) {
        this.note = note;
    }
}
