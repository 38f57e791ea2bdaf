/*
 * A generic ListView adapter that keeps the caller's list by reference and hands all row binding
 * to a GetViewListener. getView inflates the layout only when the ListView offers no recycled
 * view. It then passes the view, item, position and parent to the listener, so the listener must
 * overwrite every field it uses.
 */
package com.dorritec.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * One adapter for all simple lists: inflates the given row layout and lets the GetViewListener
 * fill it. It shows the caller's own list, so the caller changes that list and calls
 * notifyDataSetChanged.
 */
public class AllCompositeViewAdapter<T> extends BaseAdapter {

    private int layout;
    private List<T> data;
    private GetViewListener getViewListener;

    public AllCompositeViewAdapter(int layout, List<T> data, GetViewListener getViewListener) {
        this.layout = layout;
        this.data = data;
        this.getViewListener = getViewListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        }
        getViewListener.getView(convertView, getItem(position), position, parent);
        return convertView;
    }
}
