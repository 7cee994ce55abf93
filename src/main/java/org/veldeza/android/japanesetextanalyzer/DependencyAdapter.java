/*
 * Shows the results of a dependency analysis as a list, one row per KanaKanjiEntry, using the
 * da_list_row layout. getView caches the row's text view in a DependencyViewHolder stored as the
 * row's tag, so recycled rows skip the view lookup. Each entry names a parent by its index in the
 * same list, and the row shows the entry together with that parent.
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
 * An Adapter class for visualizing dependency analysis results.
 *
 */
public final class DependencyAdapter extends ArrayAdapter {
    private int layoutId = R.layout.da_list_row;

    /**
     * Indexed both by row position and by each entry's parent index, so every parent index other
     * than -1 must be a valid position in this list.
     */
    private List items;

    private LayoutInflater inflater;

    /**
     * Creates an adapter to show items of a 係り受け analysis result.
     *
     * @param items the analysis result items
     */
    public DependencyAdapter(Context context, List items) {
        super(context, R.layout.da_list_row, items);
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DependencyViewHolder holder;
        // A null convertView means there is no recycled row, so the row is inflated and its holder
        // is created here. A recycled row must carry the holder set below as its tag.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);

            holder = new DependencyViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.tv_01);

            convertView.setTag(holder);
        } else {
            holder = (DependencyViewHolder) convertView.getTag();
        }

        KanaKanjiEntry item = (KanaKanjiEntry) items.get(position);
        int parentIndex = item.getParentIndex();
        String text = item.getText();

        // -1 marks an entry with no parent. For example, index 3 with text "x" renders as "3: x",
        // the same string as the entry's toString.
        if (parentIndex != -1) {
            KanaKanjiEntry parentItem = (KanaKanjiEntry) items.get(parentIndex);
            holder.text.setText(getContext()
                    .getString(R.string.dependency_item, item.toString(), parentItem.toString()));
        } else {
            holder.text.setText(item.getIndex() + ": " + text);
        }

        return convertView;
    }
}
