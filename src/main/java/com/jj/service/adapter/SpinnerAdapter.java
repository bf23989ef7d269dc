package com.jj.service.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.jj.service.adapter.model.SpinnerItem;

import java.util.ArrayList;

/**
 * Spinner adapter over SpinnerItems; the layout's root TextView shows each item's text.
 */
public class SpinnerAdapter extends ArrayAdapter<SpinnerItem> {

    public SpinnerAdapter(Context context, int layout, ArrayList<SpinnerItem> items) {
        super(context, layout, items);
    }
}
