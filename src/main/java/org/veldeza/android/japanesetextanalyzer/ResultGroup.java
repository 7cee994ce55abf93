package org.veldeza.android.japanesetextanalyzer;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of lines shown under one header by {@link ResultGroupAdapter}.
 *
 */
public final class ResultGroup {
    private String header;

    private List lines;

    /**
     * Creates an empty group.
     */
    public ResultGroup() {
        // Starts with an empty list, so getLines returns null only after setLines(null).
        lines = new ArrayList();
    }

    public final String getHeader() {
        return header;
    }

    public final void setHeader(String header) {
        this.header = header;
    }

    public final List<String> getLines() {
        return lines;
    }

    /**
     * The list is stored as given, not copied.
     */
    public final void setLines(List lines) {
        this.lines = lines;
    }
}
