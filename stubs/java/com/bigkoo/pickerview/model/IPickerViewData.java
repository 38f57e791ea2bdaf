// Stand-in for the picker library's item interface (com.bigkoo.pickerview, not served by any registry).
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    /** The text a picker column shows for this item. */
    String getPickerViewText();
}
