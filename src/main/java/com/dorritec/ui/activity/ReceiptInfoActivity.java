/*
 * Shows the receipt information layout, with no data loading or click handling of its own.
 */
package com.dorritec.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorritec.R;
import com.dorritec.ui.BaseActivity;

public class ReceiptInfoActivity extends BaseActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_info);
    }

}
