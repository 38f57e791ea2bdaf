/*
 * Callbacks for the close, yzm and login actions of a LoginDialog, each given that dialog.
 */
package com.dorritec.weight.inter;

import com.dorritec.weight.LoginDialog;

public abstract class LoginDialogActionAbstract {
    public abstract void closeAction(LoginDialog dialog);
    public abstract void yzmAction(LoginDialog dialog);
    public abstract void loginAction(LoginDialog dialog);
}
