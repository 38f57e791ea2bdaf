/*
 * Shows a YesOrNODialog with an empty title on a plain activity and reads its title and message
 * views. An empty title must be replaced by 提示信息, while the message appears as given. The button
 * actions do nothing because neither button is tapped.
 */
package com.dorritec.ui.activity;

import android.app.Activity;
import android.widget.TextView;

import com.dorritec.AppTestBase;
import com.dorritec.R;
import com.dorritec.weight.YesOrNODialog;
import com.dorritec.weight.inter.DialogActionAbstract;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** The "info hidden when empty" branch is covered by MainActivityTest's cancel (confirm()); this is the other one. */
public class YesOrNODialogTest extends AppTestBase {
    @Test
    public void feeQuestionWithoutTitleGetsTheDefaultTitle() {
        // A bare Activity is enough as the dialog's context; no app screen is needed.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // the cancellation fee question, as MainActivity and WaittingActivity ask it
        YesOrNODialog fee = new YesOrNODialog(home, "", "现在取消需要收费5元,确定取消？", "取消", "确定", new DialogActionAbstract() {
            public void leftAction(YesOrNODialog dialog) {}
            public void rightAction(YesOrNODialog dialog) {}
        });
        // The views are looked up only after show(), once the dialog has built its content.
        fee.show();
        assertEquals("提示信息", ((TextView) fee.findViewById(R.id.tv_YesOrNo_title)).getText().toString());
        assertEquals("现在取消需要收费5元,确定取消？", ((TextView) fee.findViewById(R.id.tv_YesOrNo_info)).getText().toString());
    }
}
