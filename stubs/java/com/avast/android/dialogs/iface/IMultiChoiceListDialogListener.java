// Stand-in for the list dialog library's multi-choice listener (com.avast.android.dialogs, not served by any registry).
package com.avast.android.dialogs.iface;

public interface IMultiChoiceListDialogListener {
    void onListItemsSelected(CharSequence[] values, int[] selectedPositions, int requestCode);
}
