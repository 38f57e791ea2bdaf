/*
 * Callback letting adapter users fill in each item view from its data object, position and parent.
 */
package com.dorritec.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * callback before adapter view show up to help adapter setting view
 */
public interface GetViewListener {
    void getView(View view, Object object, int position, ViewGroup viewGroup);
}
