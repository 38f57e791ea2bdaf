/*
 * Shows a billing menu whose back button closes the screen and whose two rows open the
 * bill-creation screen and the bill-history screen; it keeps no state and sends no requests.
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

public class BillActivity extends BaseActivity {
    @BindView(R.id.left_iv)
    ImageView leftIv;
    @BindView(R.id.left_rl)
    RelativeLayout leftRl;
    @BindView(R.id.tv_title_logo)
    TextView tvTitleLogo;
    @BindView(R.id.bill)
    RelativeLayout bill;
    @BindView(R.id.bill_history)
    RelativeLayout billHistory;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        ButterKnife.bind(this);

    }

    /**
     * All three rows share this handler and are told apart by view id; each target screen starts
     * without extras, and this screen stays on the back stack beneath it.
     */
    @OnClick({R.id.left_rl, R.id.bill, R.id.bill_history})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_rl:
                finish();
                break;
            case R.id.bill:
                startActivity(new Intent(this, BillCreateActivity.class));
                break;
            case R.id.bill_history:
                startActivity(new Intent(this, BillHisttroyActivity.class));
                break;

        }
    }
}
