/*
 * Shows the school screen, whose back row closes the activity and whose school row opens
 * WebViewActivity.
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

public class SchoolActvity extends BaseActivity {

    @BindView(R.id.left_iv)
    ImageView leftIv;
    @BindView(R.id.left_rl)
    RelativeLayout leftRl;
    @BindView(R.id.tv_title_logo)
    TextView tvTitleLogo;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.school_rl)
    RelativeLayout schoolRl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school);
        // Binding must follow setContentView, since it looks up the annotated ids in the inflated
        // layout.
        ButterKnife.bind(this);
    }


    @OnClick({R.id.left_rl, R.id.school_rl})
    public void onViewClicked(View view) {
        // Only the two ids registered in @OnClick reach this method; any other id would fall
        // through the switch and do nothing.
        switch (view.getId()) {
            case R.id.left_rl:
                finish();
                break;
            case R.id.school_rl:
                startActivity(new Intent(this, WebViewActivity.class));
                break;
        }
    }
}
