/*
 * Callback for the two YesOrNODialog buttons, each given the dialog.
 */
package com.dorritec.weight.inter;

import com.dorritec.weight.YesOrNODialog;

public abstract class DialogActionAbstract {
    public abstract void leftAction(YesOrNODialog dialog);
    public abstract void rightAction(YesOrNODialog dialog);
}
