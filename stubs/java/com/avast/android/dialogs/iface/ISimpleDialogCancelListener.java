// Stand-in for the dialog library's cancel listener (com.avast.android.dialogs, not served by any registry).
package com.avast.android.dialogs.iface;

public interface ISimpleDialogCancelListener {
    void onCancelled(int requestCode);
}
