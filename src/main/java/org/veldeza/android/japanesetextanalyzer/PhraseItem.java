package org.veldeza.android.japanesetextanalyzer;

/**
 * A class to represent an "important phrase" result.
 *
 */
public final class PhraseItem {
    /**
     * start and length are character offsets into the analyzed source text.
     * PhraseItemClickListener uses them to select the phrase there.
     */
    private int start;

    private int length;

    private String text;

    private String reading;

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

    public final String getReading() {
        return reading;
    }

    public final void setReading(String reading) {
        this.reading = reading;
    }

    public final String getNote() {
        return note;
    }

    public final void setNote(String note) {
        this.note = note;
    }
}
