package com.soldador.app.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldador.app.R;

import java.util.ArrayList;
import java.util.List;

/** The names that the goods screens' lists show, for the goods tests. */
final class GoodsRows {

    private GoodsRows() {
    }

    /** The goods' names of the rows the list lays out, top to bottom. */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.goodName)).getText().toString());
        }
        return names;
    }

    /** The label names of all the list's rows, as its adapter makes them. */
    static List<String> labelNames(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.labelName)).getText().toString());
        }
        return names;
    }
}
