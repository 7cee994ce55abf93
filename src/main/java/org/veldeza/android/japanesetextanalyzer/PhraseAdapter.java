/*
 * Shows important-phrase results as rows from pr_list_row, each with the phrase text, its
 * suggestion and its note. The three views are cached in a PhraseViewHolder kept as the row's tag.
 * The phrase's start and length are not shown; PhraseItemClickListener uses them to select the
 * phrase in the source text.
 */
package org.veldeza.android.japanesetextanalyzer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * An Adapter class for phrase items.
 *
 */
public final class PhraseAdapter extends ArrayAdapter {
    private int layoutId = R.layout.pr_list_row;

    private List items;

    private LayoutInflater inflater;

    /**
     * Creates an adapter to show phrase items.
     *
     * @param items the phrase items
     */
    public PhraseAdapter(Context context, List items) {
        super(context, R.layout.pr_list_row, items);
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PhraseViewHolder holder;
        // A null convertView means a new row is inflated and its holder is created. A recycled row
        // must carry that holder as its tag.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);

            holder = new PhraseViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.tv_01);
            holder.suggestion = (TextView) convertView.findViewById(R.id.tv_02);
            holder.note = (TextView) convertView.findViewById(R.id.tv_03);
            convertView.setTag(holder);
        } else {
            holder = (PhraseViewHolder) convertView.getTag();
        }

        PhraseItem phrase = (PhraseItem) items.get(position);
        // Unlike the suggestion and the note, the phrase text is shown without any format string.
        holder.text.setText(phrase.getText());
        // Suggestion and note are each wrapped in their own format string, pr_result_01 and
        // pr_result_02.
        holder.suggestion.setText(getContext().getString(R.string.pr_result_01, phrase.getSuggestion()));
        holder.note.setText(getContext().getString(R.string.pr_result_02, phrase.getNote()));

        return convertView;
    }
}
