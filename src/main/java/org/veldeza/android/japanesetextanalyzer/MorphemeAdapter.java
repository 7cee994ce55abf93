/*
 * Shows morphological analysis results as three-line rows built from ma_list_row. The lines are
 * the surface form, a formatted line of reading, part of speech and base form, and a formatted
 * details line. The three views are looked up once per inflated row and cached in a
 * MorphemeViewHolder set as the row's tag, so recycled rows reuse them.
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
 * An Adapter class for visualizing morphological analysis results.
 *
 */
public final class MorphemeAdapter extends ArrayAdapter {
    private int layoutId = R.layout.ma_list_row;

    private List items;

    private LayoutInflater inflater;

    /**
     * Creates an adapter to show items of a morphology analysis result.
     *
     * @param items the morpheme items
     */
    public MorphemeAdapter(Context context, List items) {
        super(context, R.layout.ma_list_row, items);
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MorphemeViewHolder holder;
        // A null convertView means a new row is needed. Otherwise the recycled row's tag must be
        // the holder created here.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);

            holder = new MorphemeViewHolder();
            holder.surface = (TextView) convertView.findViewById(R.id.tv_01);
            holder.info = (TextView) convertView.findViewById(R.id.tv_02);
            holder.details = (TextView) convertView.findViewById(R.id.tv_03);
            convertView.setTag(holder);
        } else {
            holder = (MorphemeViewHolder) convertView.getTag();
        }

        Morpheme m = (Morpheme) items.get(position);
        holder.surface.setText(m.getSurface());
        // result_01 receives its arguments in the order reading, part of speech, base form.
        // Reordering these arguments changes what each placeholder shows.
        holder.info.setText(getContext().getString(R.string.result_01,
                m.getReading(), m.getPartOfSpeech(), m.getBaseForm()));
        holder.details.setText(getContext().getString(R.string.result_02, m.getDetails()));

        return convertView;
    }
}
