/*
 * Callback reporting one item's position, price, checked state and tip strings.
 */
package com.dorritec.adapter;

import java.util.List;

public interface OnValueChangeListener {
    void onChange(int position , double price , boolean isChecked,List<String> tips);
}
