/*
 * Draws each font name in a spinner in its own typeface. The base ArrayAdapter inflates the row
 * and fills the text; withTypeface then finds the TextView by id and sets the typeface at the same
 * position, for both the closed spinner and its drop-down rows.
 */
package colorful.filter.studio.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Shows each font name in its own typeface, in the spinner and in its drop-down.
 */
public class FontAdapter extends ArrayAdapter<String> {
    private final int textViewId;
    /**
     * Indexed like the names list, so both lists need the same length and order.
     */
    private final List<Typeface> typefaces;

    public FontAdapter(Context context, int layout, int textViewId, List<String> names, List<Typeface> typefaces) {
        super(context, layout, textViewId, names);
        this.textViewId = textViewId;
        this.typefaces = typefaces;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return withTypeface(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return withTypeface(super.getDropDownView(position, convertView, parent), position);
    }

    private View withTypeface(View view, int position) {
        ((TextView) view.findViewById(textViewId)).setTypeface(typefaces.get(position));
        return view;
    }
}
