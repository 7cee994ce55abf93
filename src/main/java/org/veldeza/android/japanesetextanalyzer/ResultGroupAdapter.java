/*
 * Shows each ResultGroup as a row from kk_list_row, with the header in the first text view and all
 * of its lines together in the second. Both views are cached in a ResultGroupViewHolder kept as
 * the row's tag, so recycled rows skip the lookup.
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
 * An Adapter class for showing result groups.
 *
 */
public final class ResultGroupAdapter extends ArrayAdapter {
    private int layoutId = R.layout.kk_list_row;

    private List items;

    private LayoutInflater inflater;

    /**
     * Creates an adapter to show result groups.
     *
     * @param items the result groups
     */
    public ResultGroupAdapter(Context context, List items) {
        super(context, R.layout.kk_list_row, items);
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ResultGroupViewHolder holder;
        // A null convertView means a new row is inflated and a holder is attached. A recycled row
        // must already carry that holder.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);

            holder = new ResultGroupViewHolder();
            holder.header = (TextView) convertView.findViewById(R.id.tv_01);
            holder.lines = (TextView) convertView.findViewById(R.id.tv_02);
            convertView.setTag(holder);
        } else {
            holder = (ResultGroupViewHolder) convertView.getTag();
        }

        ResultGroup g = (ResultGroup) items.get(position);
        holder.header.setText(g.getHeader());

        // Every line gets a trailing newline, so the lines "a" and "b" show as "a\nb\n", and a
        // group with no lines shows an empty body.
        StringBuilder text = new StringBuilder();
        List<String> lines = g.getLines();
        for (String line : lines) {
            text.append(line + "\n");
        }
        holder.lines.setText(text.toString());

        return convertView;
    }
}
