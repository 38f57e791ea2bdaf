/*
 * Displays a fixed legal-terms text taken from the string resource law under a title, and closes
 * when the left title area is tapped.
 */
package com.dorritec.ui.activity;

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

public class LawActivity extends BaseActivity {


    @BindView(R.id.left_iv)
    ImageView leftIv;
    @BindView(R.id.left_rl)
    RelativeLayout leftRl;
    @BindView(R.id.tv_title_logo)
    TextView tvTitleLogo;
    @BindView(R.id.law)
    TextView law;
    @BindView(R.id.view)
    View view;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law);
        // Binds the fields and the left_rl click through LawActivity_ViewBinding; it has to follow
        // setContentView so the views exist.
        ButterKnife.bind(this);
        tvTitleLogo.setText("法律条款");
        law.setText(getResources().getString(R.string.law));
    }

    @OnClick(R.id.left_rl)
    public void onViewClicked() {
        finish();
    }
}
