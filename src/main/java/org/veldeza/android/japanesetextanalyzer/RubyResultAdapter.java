/*
 * Shows ruby results as two-line rows from ruby_list_row: the text, then the reading and romaji
 * formatted through ruby_result_01. Both text views are cached in a RubyResultViewHolder stored as
 * the row's tag, so recycled rows reuse them instead of looking them up again.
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
 * An Adapter class for a RuBy result.
 *
 */
public final class RubyResultAdapter extends ArrayAdapter {
    private int layoutId = R.layout.ruby_list_row;

    private List items;

    private LayoutInflater inflater;

    /**
     * Creates an adapter to show RuBy result items.
     *
     * @param items the RuBy result items
     */
    public RubyResultAdapter(Context context, List items) {
        super(context, R.layout.ruby_list_row, items);
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RubyResultViewHolder holder;
        // A null convertView means a new row is inflated and its holder is created. Otherwise the
        // holder is taken from the recycled row's tag.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);

            holder = new RubyResultViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.tv_01);
            holder.reading = (TextView) convertView.findViewById(R.id.tv_02);
            convertView.setTag(holder);
        } else {
            holder = (RubyResultViewHolder) convertView.getTag();
        }

        RubyResult r = (RubyResult) items.get(position);
        holder.text.setText(r.getText());
        // ruby_result_01 receives the reading first and the romaji second.
        holder.reading.setText(getContext().getString(R.string.ruby_result_01, r.getReading(),
                r.getRomaji()));

        return convertView;
    }
}
