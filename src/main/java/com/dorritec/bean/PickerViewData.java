/*
 * Wraps one string as an IPickerViewData item; the picker shows exactly the string given to the
 * constructor.
 */
package com.dorritec.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

public class PickerViewData implements IPickerViewData {
    private String content;

    public PickerViewData(String content) {
        this.content = content;
    }

    @Override
    public String getPickerViewText() {
        return content;
    }
}
