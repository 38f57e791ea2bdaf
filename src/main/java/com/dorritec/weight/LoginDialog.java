/*
 * Shows the dialog_login layout in the loading dialog style. Taps on its close, send-code and
 * submit views go to the action object given at construction, which receives the dialog itself so
 * it can read the fields and dismiss it. The views get their listener in onCreate, so they respond
 * only once the dialog has been shown.
 */
package com.dorritec.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dorritec.R;
import com.dorritec.weight.inter.LoginDialogActionAbstract;

/**
 * Log-in dialog: phone and SMS code fields, a close button, a send-code button and a log-in
 * button. The buttons only call the LoginDialogActionAbstract, which dismisses the dialog itself.
 */
public class LoginDialog extends Dialog implements View.OnClickListener {

    private LoginDialogActionAbstract loginDialogActionAbstract;

    public LoginDialog(Context context, LoginDialogActionAbstract loginDialogActionAbstract) {
        super(context, R.style.loadingDialogStyle);
        this.loginDialogActionAbstract = loginDialogActionAbstract;
        // A tap outside the dialog leaves it open.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login);
        findViewById(R.id.iv_login_close).setOnClickListener(this);
        findViewById(R.id.tv_login_yzm).setOnClickListener(this);
        findViewById(R.id.tv_login_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other view id is ignored.
        switch (v.getId()) {
            case R.id.iv_login_close: loginDialogActionAbstract.closeAction(this); break;
            case R.id.tv_login_yzm: loginDialogActionAbstract.yzmAction(this); break;
            case R.id.tv_login_submit: loginDialogActionAbstract.loginAction(this); break;
        }
    }
}
