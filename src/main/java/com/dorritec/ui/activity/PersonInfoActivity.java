/*
 * Shows the passenger's profile screen. The back row closes it and the right row opens
 * EditInfoActivity; both taps reach onViewClicked through ButterKnife binding.
 */
package com.dorritec.ui.activity;

import android.content.Intent;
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

public class PersonInfoActivity extends BaseActivity {

    @BindView(R.id.left_iv)
    ImageView leftIv;
    @BindView(R.id.left_rl)
    RelativeLayout leftRl;
    @BindView(R.id.tv_title_logo)
    TextView tvTitleLogo;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.head_icon)
    ImageView headIcon;
    @BindView(R.id.right_rl)
    RelativeLayout rightRl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        // Binding must follow setContentView, because the bound views are looked up in the layout
        // just set.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.left_rl, R.id.right_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_rl:
                finish();
                break;
            case R.id.right_rl:
                // The editor is started on top of this screen, so leaving it returns here.
                startActivity(new Intent(PersonInfoActivity.this,EditInfoActivity.class));
                break;
        }
    }
}
