/*
 * Runs the settings screen: it shows the installed app version and routes row clicks to the legal
 * and feedback screens, a call to a fixed number, or a logout. The version is read once in
 * onCreate. The click handler is wired to five views through ButterKnife after the layout is set.
 */
package com.dorritec.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorritec.R;
import com.dorritec.ui.BaseActivity;
import com.dorritec.utils.BaseUtil;
import com.dorritec.weight.ActionSheetDialog;

public class SetActivity extends BaseActivity {

    @BindView(R.id.left_iv)
    ImageView leftIv;
    @BindView(R.id.left_rl)
    RelativeLayout leftRl;
    @BindView(R.id.tv_title_logo)
    TextView tvTitleLogo;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.law_rl)
    RelativeLayout lawRl;
    @BindView(R.id.feed_rl)
    RelativeLayout feedRl;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.phone_rl)
    RelativeLayout phoneRl;
    @BindView(R.id.login_out)
    TextView loginOut;
    /**
     * Stays empty if the package lookup fails, so the label then shows only its prefix.
     */
    String app_version = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        ButterKnife.bind(this);
        tvTitleLogo.setText("设置");

        PackageManager pm = getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            // Concatenating with an empty string turns a null versionName into the text null.
            app_version = pi.versionName + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The label is set even when the lookup threw, using whatever app_version holds.
        version.setText("版本：" + app_version);
    }


    @OnClick({R.id.left_rl, R.id.law_rl, R.id.phone_rl, R.id.feed_rl, R.id.login_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_rl:
                finish();
                break;
            case R.id.login_out:
                // Cached login data is cleared before LoginActivity starts; this activity is not
                // finished, so it stays on the back stack.
                BaseUtil.clearCache(this);
                startActivity(new Intent(SetActivity.this, LoginActivity.class));
                break;
            case R.id.feed_rl:
                startActivity(new Intent(this, FeedActivity.class));
                break;
            case R.id.phone_rl:
                // Shows a one-item action sheet that back or an outside touch dismisses; choosing
                // the item places the call.
                new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("拨打电话", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // ACTION_CALL dials at once without the dialer's
                                        // confirmation step and needs the CALL_PHONE permission.
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "400-000-0000"));
                                        startActivity(intent);
                                    }
                                }).show();
                break;
            case R.id.law_rl:
                startActivity(new Intent(this, LawActivity.class));
                break;

        }
    }
}
