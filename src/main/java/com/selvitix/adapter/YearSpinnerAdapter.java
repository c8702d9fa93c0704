package com.selvitix.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter for plain strings, such as the month names and years of the word list.
 */
public class YearSpinnerAdapter extends ArrayAdapter<String> {

    public YearSpinnerAdapter(Context context, List<String> list) {
        super(context, android.R.layout.simple_spinner_item, list);
    }
}
