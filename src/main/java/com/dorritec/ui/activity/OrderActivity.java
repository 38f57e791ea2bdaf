/*
 * Builds and submits a reservation ride order. The start point is read from RouteTask's shared
 * state when the screen opens. The destination and its cost, distance and duration arrive through
 * onRouteCalculate after the user picks a place in SearchActivity. The departure time starts 30
 * minutes after opening and can be changed with a date dialog followed by a time dialog.
 * createOrder checks login, start, destination and a future time in that order, then posts the
 * fields as a form and closes the screen when the reply's code is "0".
 */
package com.dorritec.ui.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorritec.R;
import com.dorritec.http.Xutils;
import com.dorritec.lib.PositionEntity;
import com.dorritec.lib.RouteTask;
import com.dorritec.model.LoginCache;
import com.dorritec.ui.BaseActivity;
import com.dorritec.utils.BaseUtil;
import com.dorritec.utils.ToastCoustom;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 预约用车: the located start, a destination picked in SearchActivity (its route estimate comes
 * back through RouteTask), a departure time (now + 30 minutes unless picked) and a reservation
 * order (order_type 2) with that order_time.
 */
public class OrderActivity extends BaseActivity implements RouteTask.OnRouteCalculateListener {

    @BindView(R.id.tv_title_logo)
    TextView tvTitleLogo;
    @BindView(R.id.order_start_tv)
    TextView startTv;
    @BindView(R.id.order_stop_tv)
    TextView stopTv;
    @BindView(R.id.order_time_tv)
    TextView timeTv;
    @BindView(R.id.order_price_tv)
    TextView priceTv;

    /**
     * Read in onResume rather than onCreate, so a login done in LoginActivity is seen when the
     * user comes back; null means not logged in.
     */
    LoginCache mCache;
    /**
     * Taken from the "cityCode" extra and sent as city_id; it stays empty when the extra is
     * missing.
     */
    String cityCode = "";
    Calendar orderTime = Calendar.getInstance();
    // The destination whose estimate is shown; set by the route result, not by an older search.
    PositionEntity endPoint;
    /**
     * The last route estimate, sent as estimate_price, estimate_distance and estimate_time; all
     * three are zero until a route result arrives.
     */
    float costs = 0;
    float distances = 0;
    int durations = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ButterKnife.bind(this);
        tvTitleLogo.setText("预约用车");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cityCode = bundle.getString("cityCode", "");
        }
        // Registers with the shared RouteTask singleton; onDestroy removes the listener again, so
        // the finished activity is no longer called back.
        RouteTask.getInstance(getApplicationContext()).addRouteCalculateListener(this);
        PositionEntity start = RouteTask.getInstance(getApplicationContext()).getStartPoint();
        if (start != null) {
            startTv.setText(start.name);
        }
        // Default departure is half an hour from now, seconds included: opened at 10:00:20, the
        // label shows 10:30:20.
        orderTime.add(Calendar.MINUTE, 30);
        timeTv.setText(format(orderTime));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCache = BaseUtil.getLoginCached(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RouteTask.getInstance(getApplicationContext()).removeRouteCalculateListener(this);
    }

    @Override
    public void onRouteCalculate(float cost, float distance, int duration) {
        // The end point is read back from RouteTask here, so a destination only counts once its
        // route has been calculated.
        endPoint = RouteTask.getInstance(getApplicationContext()).getEndPoint();
        stopTv.setText(endPoint.name);
        // With cost 23.456, distance 8.04 and duration 17, the label reads
        // 预估费用23.46元，距离8.0km，用时17分.
        priceTv.setText(String.format("预估费用%.2f元，距离%.1fkm，用时%d分", cost, distance, duration));
        costs = cost;
        distances = distance;
        durations = duration;
    }

    @OnClick({R.id.left_rl, R.id.order_stop_rl, R.id.order_time_rl, R.id.order_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_rl:
                finish();
                break;
            case R.id.order_stop_rl:
                // SearchActivity reports its choice through RouteTask rather than through an
                // activity result, so no request code is needed.
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.order_time_rl:
                pickTime();
                break;
            case R.id.order_submit:
                createOrder();
                break;
        }
    }

    private void pickTime() {
        // The date dialog opens the time dialog from its callback, so orderTime only changes after
        // both are confirmed. Cancelling the time dialog leaves the old value, and each dialog
        // opens on the current orderTime.
        DatePickerDialog dateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int dayOfMonth) {
                new TimePickerDialog(OrderActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Seconds are reset to zero, while milliseconds keep whatever value they
                        // already had.
                        orderTime.set(year, month, dayOfMonth, hourOfDay, minute, 0);
                        timeTv.setText(format(orderTime));
                    }
                }, orderTime.get(Calendar.HOUR_OF_DAY), orderTime.get(Calendar.MINUTE), true).show();
            }
        }, orderTime.get(Calendar.YEAR), orderTime.get(Calendar.MONTH), orderTime.get(Calendar.DAY_OF_MONTH));
        // Set one second back so today itself stays selectable; a time already past on today is
        // refused later, by createOrder.
        dateDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dateDialog.show();
    }

    private static String format(Calendar calendar) {
        // Used for both the label and the order_time field, so what is shown is what is sent; the
        // pattern formats in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
    }

    private void createOrder() {
        if (mCache == null) {
            ToastCoustom.show("尚未登录，请登录！");
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        PositionEntity start = RouteTask.getInstance(getApplicationContext()).getStartPoint();
        if (start == null) {
            ToastCoustom.show("正在获取出发地，请稍候");
            return;
        }
        if (endPoint == null) {
            ToastCoustom.show("请选择目的地");
            return;
        }
        // Checked at submit time because the default half hour or a picked time can pass while the
        // screen stays open.
        if (orderTime.getTimeInMillis() <= System.currentTimeMillis()) {
            ToastCoustom.show("出发时间已过，请重新选择");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        // Numbers become strings by concatenation; for example, a cost of 23.5f is sent as "23.5".
        map.put("passenger_id", mCache.getId() + "");
        map.put("car_type", "2");
        map.put("city_id", cityCode);
        map.put("from_longitude", start.longitude + "");
        map.put("from_latitude", start.latitude + "");
        map.put("from_place", start.name);
        map.put("to_longitude", endPoint.longitude + "");
        map.put("to_latitude", endPoint.latitude + "");
        map.put("to_place", endPoint.name);
        map.put("estimate_distance", distances + "");
        map.put("estimate_price", costs + "");
        map.put("estimate_time", durations + "");
        map.put("order_type", "2");
        map.put("order_time", format(orderTime));
        map.put("tips", "");
        // No nearby cars go with a reservation.
        map.put("position", "[]");
        // The reply is parsed as JSON; only a code of "0" counts as success, and only then does
        // the screen close.
        Xutils.getInstance().post("https://api.example:8080/api/passenger/createOrder.json", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Log.e("TAG", result);
                JSONObject object = JSON.parseObject(result);
                if (object.getString("code").equals("0")) {
                    ToastCoustom.show("预约成功");
                    finish();
                } else {
                    ToastCoustom.show("预约失败");
                }
            }
        });
    }
}
