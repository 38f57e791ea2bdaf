/*
 * Shows the in-progress trip screen: a map, driver details and a chronometer counting up from
 * zero. onCreate posts message 0 to handler, which resets and starts the chronometer. Each
 * lifecycle callback is forwarded to the MapView, which needs them to manage its rendering and
 * state. Tapping btnCancel opens EvaluateActicity; tapping cancel_tv does nothing.
 */
package com.dorritec.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.MapView;
import com.dorritec.R;
import com.dorritec.ui.BaseActivity;

public class OrderCarActivity extends BaseActivity {
    @BindView(R.id.view)
    View view;
    @BindView(R.id.left_iv)
    ImageView leftIv;
    @BindView(R.id.left_rl)
    RelativeLayout leftRl;
    @BindView(R.id.tv_title_logo)
    TextView tvTitleLogo;
    @BindView(R.id.right_iv)
    ImageView rightIv;
    @BindView(R.id.right_rl)
    RelativeLayout rightRl;
    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.btnCancel)
    Button btnCancel;

    @BindView(R.id.driver_icon)
    ImageView driverIcon;
    @BindView(R.id.driver_name)
    TextView driverName;
    @BindView(R.id.driver_number)
    TextView driverNumber;
    @BindView(R.id.driver_color)
    TextView driverColor;
    @BindView(R.id.driver_count)
    TextView driverCount;
    @BindView(R.id.views)
    View views;
    @BindView(R.id.cancel_tv)
    TextView cancelTv;
    @BindView(R.id.car_info)
    RelativeLayout carInfo;
    @BindView(R.id.time)
    Chronometer time;
    private int recLen = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_car);
        ButterKnife.bind(this);
        // MapView must receive onCreate with the saved state before it is used; the overrides
        // below forward resume, pause, save and destroy the same way.
        map.onCreate(savedInstanceState);

        // Message 0 is handled on a later pass of the main looper, after onCreate has returned.
        handler.sendEmptyMessage(0);

    }

    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        map.onDestroy();
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Setting the base to the current elapsed realtime makes the chronometer read
                    // 00:00 at this moment and count up from there.
                    time.setBase(SystemClock.elapsedRealtime());
                    time.start();
                    break;
                default:
                    break;
            }
        }
    };

    @OnClick({R.id.cancel_tv, R.id.btnCancel})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                break;
            case R.id.btnCancel:
                // Opens the evaluation screen without finishing this one, so pressing back returns
                // here.
                startActivity(new Intent(this,EvaluateActicity.class));
                break;
            default:
                break;
        }
    }
}
