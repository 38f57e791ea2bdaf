/*
 * Shows a modal confirmation dialog with a title, an optional message and two labelled buttons,
 * and hands each button tap to a DialogActionAbstract callback. The constructor stores the texts
 * and fills in defaults. onCreate inflates the layout, fills the views and registers this dialog
 * as their click listener. onClick never dismisses the dialog; the callback gets the dialog so it
 * can do that.
 */
package com.dorritec.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorritec.R;
import com.dorritec.utils.BaseUtil;
import com.dorritec.weight.inter.DialogActionAbstract;

public class YesOrNODialog extends Dialog implements View.OnClickListener{

    private TextView tv_YesOrNo_title;
    private TextView tv_YesOrNo_info;
    private TextView tv_YesOrNo_left;
    private TextView tv_YesOrNo_right;

    String title="";
    String info="";
    String left="";
    String right="";
    private DialogActionAbstract dialogactionabstract;
    private YesOrNODialog(Context context, int theme) {
        super(context, theme);
        // Touches outside the dialog do not close it, so only the buttons or the back key end it.
        this.setCanceledOnTouchOutside(false);
    }

    public YesOrNODialog(Context context,String title,String info,String left,String right, DialogActionAbstract dialogactionabstract) {
        super(context, R.style.loadingDialogStyle);
        // A null or empty title gets a default heading. Null or empty left and right labels also
        // get defaults.
        if(title!=null && !title.equals("")){this.title=title;}else {this.title="提示信息";}
        // The message is stored unchanged, even when null; onCreate hides its view when it is null
        // or empty.
        this.info=info;
        if(left==null || left.equals("")){this.left="取消";}else{this.left=left;}
        if(right==null || right.equals("")){this.right="确定";}else{this.right=right;}
        this.dialogactionabstract=dialogactionabstract;
        this.setCanceledOnTouchOutside(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_yesornodialog);
        tv_YesOrNo_title=(TextView)findViewById(R.id.tv_YesOrNo_title);
        tv_YesOrNo_info=(TextView)findViewById(R.id.tv_YesOrNo_info);
        tv_YesOrNo_left=(TextView)findViewById(R.id.tv_YesOrNo_left);
        tv_YesOrNo_right=(TextView)findViewById(R.id.tv_YesOrNo_right);
        tv_YesOrNo_title.setText(title);
        if(info!=null && !info.equals("")) {
            tv_YesOrNo_info.setText(info);
        }else{
            // With no message, the title alone fills a fixed 45 dp height, converted to pixels for
            // the screen.
            tv_YesOrNo_title.setHeight(BaseUtil.dp2px(45,getContext()));
            tv_YesOrNo_info.setVisibility(View.GONE);

        }
        tv_YesOrNo_left.setText(left);
        tv_YesOrNo_right.setText(right);

        RelativeLayout relativeLayout=(RelativeLayout)findViewById(R.id.YesOrNo_relativeLayout);

        // An alpha of 210 out of 255 makes the background partly see-through.
        relativeLayout.getBackground().setAlpha(210);

        tv_YesOrNo_left.setOnClickListener(this);
        tv_YesOrNo_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two button ids are handled; any other view id does nothing.
        switch (v.getId()){
            case R.id.tv_YesOrNo_left:dialogactionabstract.leftAction(this);break;
            case R.id.tv_YesOrNo_right:dialogactionabstract.rightAction(this);break;
        }
    }
}
