/*
 * Holds one node of a dependency analysis: its own index, the index of the entry it depends on,
 * and its text. DependencyAdapter finds the parent in the same list by that index and prints both
 * nodes with toString.
 */
package org.veldeza.android.japanesetextanalyzer;

/**
 * A class to store an item of a dependency analysis result.
 *
 */
public final class KanaKanjiEntry {
    private int index;

    /**
     * DependencyAdapter treats -1 as "no parent".
     */
    private int parentIndex;

    private String text;

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final int getParentIndex() {
        return parentIndex;
    }

    public final void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    /**
     * For example, index 2 with text "本を" gives "2: 本を".
     */
    @Override
    public final String toString() {
        return index + ": " + text;
    }
}
