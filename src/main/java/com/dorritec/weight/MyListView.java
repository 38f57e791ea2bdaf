/*
 * Changes only the height spec the parent passes; width and all other ListView behaviour stay as
 * they are.
 */
package com.dorritec.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for use inside a ScrollView: it measures every row and takes their full height, so it
 * never scrolls by itself.
 */
public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a MeasureSpec can carry, with AT_MOST, makes ListView add up all rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Shifting right by 2 keeps the size inside the 30 bits a MeasureSpec has for it, since
        // the top 2 bits hold the mode.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
