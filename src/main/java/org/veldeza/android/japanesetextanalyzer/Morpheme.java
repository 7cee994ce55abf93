package org.veldeza.android.japanesetextanalyzer;

/**
 * A class that represents a line of morphological analysis results.
 *
 */
public final class Morpheme {
    /**
     * surface is the word as it appears in the text; MorphemeAdapter shows it on the first row
     * line.
     */
    private String surface;

    private String reading;

    /**
     * partOfSpeech and details are matched as text by MorphemeItemClickListener to decide whether
     * a popup opens, so they must be non-null.
     */
    private String partOfSpeech;

    /**
     * baseForm is the text looked up by the web search entry of the morpheme menu.
     */
    private String baseForm;

    private String details;

    /**
     * Gets the word.
     *
     * @return the word
     */
    public final String getSurface() {
        return surface;
    }

    /**
     * Sets the word.
     *
     * @param surface the word
     */
    public final void setSurface(String surface) {
        this.surface = surface;
    }

    /**
     * Gets the reading.
     *
     * @return the reading
     */
    public final String getReading() {
        return reading;
    }

    /**
     * Sets the reading.
     *
     * @param reading the reading
     */
    public final void setReading(String reading) {
        this.reading = reading;
    }

    /**
     * Gets the Part of Speech (PoS).
     *
     * @return the Part of Speech (PoS)
     */
    public final String getPartOfSpeech() {
        return partOfSpeech;
    }

    /**
     * Sets the Part of Speech (PoS).
     *
     * @param pos the Part of Speech (PoS)
     */
    public final void setPartOfSpeech(String pos) {
        this.partOfSpeech = pos;
    }

    /**
     * Gets the Base Form.
     *
     * @return Base Form
     */
    public final String getBaseForm() {
        return baseForm;
    }

    /**
     * Sets the Base Form.
     *
     * @param baseForm the Base Form
     */
    public final void setBaseForm(String baseForm) {
        this.baseForm = baseForm;
    }

    /**
     * Gets details.
     *
     * @return the details
     */
    public final String getDetails() {
        return details;
    }

    /**
     * Sets details.
     *
     * @param details details
     */
    public final void setDetails(String details) {
        this.details = details;
    }
}
