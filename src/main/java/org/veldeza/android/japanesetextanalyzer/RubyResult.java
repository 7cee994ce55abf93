/*
 * Holds one ruby result: the text, its reading and its romaji. equals and hashCode use only the
 * text, so two results with the same text but different readings count as equal, for example in a
 * HashSet or in List.contains.
 */
package org.veldeza.android.japanesetextanalyzer;

/**
 * A class to represent the result.
 *
 */
public final class RubyResult {
    private String text;

    private String reading;

    private String romaji;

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

    public final String getRomaji() {
        return romaji;
    }

    public final void setRomaji(String romaji) {
        this.romaji = romaji;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o == null
                || o.getClass() != getClass()) {
            return false;
        }

        RubyResult r = (RubyResult) o;
        // Calls equals on the other result's text, so that text must be set before comparing.
        return r.text.equals(text);
    }

    @Override
    public final int hashCode() {
        // Hashes only the text, which keeps it consistent with equals.
        return text.hashCode();
    }
}
