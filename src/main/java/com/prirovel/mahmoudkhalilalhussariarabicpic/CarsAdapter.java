/*
 * Fills each list row from three parallel arrays. The English names are the base adapter's items,
 * so they set the row count. The index and Arabic texts are read from their own arrays at the same
 * position, so both of those arrays must be at least as long as the English array.
 */
package com.prirovel.mahmoudkhalilalhussariarabicpic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * The track list's adapter: each row shows the track's index, English name and Arabic name.
 * The item at a position is the English name, which MainActivity shows as the title.
 */
public class CarsAdapter extends ArrayAdapter<String> {

    private final String[] idArray;
    private final String[] arNameArray;

    public CarsAdapter(Context context, String[] idArray, String[] engNameArray, String[] arNameArray) {
        super(context, R.layout.cars_row, engNameArray);
        this.idArray = idArray;
        this.arNameArray = arNameArray;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row skips inflation, and every call rewrites all three texts, so no text from
        // the row's previous track remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.cars_row, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.indexTextView)).setText(idArray[position]);
        ((TextView) convertView.findViewById(R.id.englishTextView)).setText(getItem(position));
        ((TextView) convertView.findViewById(R.id.arabicTextView)).setText(arNameArray[position]);
        return convertView;
    }
}
