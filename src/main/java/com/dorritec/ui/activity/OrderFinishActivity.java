/*
 * Shows a finished trip. It reads order_id from the launch intent, fetches the order detail, fills
 * the driver card, and puts start and end markers on the map with the camera fitted to both. The
 * network callback sets baseBean, which setMarker and the call action both read, so neither works
 * before a successful reply. Lifecycle callbacks are forwarded to the MapView, and the back area
 * closes the screen.
 */
package com.dorritec.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hedgehog.ratingbar.RatingBar;
import com.dorritec.R;
import com.dorritec.http.Xutils;
import com.dorritec.model.OrderDetailModel;
import com.dorritec.ui.BaseActivity;
import com.dorritec.utils.BaseUtil;
import com.dorritec.weight.ActionSheetDialog;

import java.util.HashMap;
import java.util.Map;

public class OrderFinishActivity extends BaseActivity {

    @BindView(R.id.view)
    View view;
    @BindView(R.id.left_iv)
    ImageView leftIv;
    @BindView(R.id.left_rl)
    RelativeLayout leftRl;
    @BindView(R.id.tv_title_logo)
    TextView tvTitleLogo;
    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.head)
    SimpleDraweeView head;
    @BindView(R.id.driver_name)
    TextView driverName;
    @BindView(R.id.driver_number)
    TextView driverNumber;
    @BindView(R.id.driver_color)
    TextView driverColor;
    @BindView(R.id.driver_count)
    TextView driverCount;
    @BindView(R.id.ratingbar)
    RatingBar ratingbar;
    @BindView(R.id.views)
    View views;
    @BindView(R.id.car_info)
    RelativeLayout carInfo;


    Bundle bundle;
    /**
     * Stays empty when the extra is missing or empty, and the detail request is still sent with
     * that empty value.
     */
    String order_id = "";
    OrderDetailModel.BaseBean baseBean;
    OrderDetailModel.JudgeDetailBean judgeDetailBean;
    private AMap aMap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_finish);
        ButterKnife.bind(this);
        map.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        bundle = getIntent().getExtras();
        // Only a non-null, non-empty extra replaces the default empty order_id.
        if (bundle.getString("order_id") != null && !"".equals(bundle.getString("order_id"))) {
            order_id = bundle.getString("order_id");
        }
        // aMap is fetched from the MapView lazily, both here and in setMarker, so either path can
        // run first.
        if (aMap == null) {
            aMap = map.getMap();
        }
        getOrder();

    }

    private void getOrder() {
        tvTitleLogo.setText("行程");
        Map<String, String> map = new HashMap<String, String>();
        map.put("order_id", order_id);
        Xutils.getInstance().get("https://www.carhail.example:8080/api/orderDetail", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Log.e("TAG", result);
                JSONObject object = JSON.parseObject(result);
                // Any non-zero code is ignored without a message: the card keeps its layout
                // defaults and no markers are drawn.
                if (object.getInteger("code") == 0) {
                    OrderDetailModel model = JSONObject.parseObject(object.getString("data"), OrderDetailModel.class);
                    baseBean = model.getBase();
                    judgeDetailBean = model.getJudge_detail();
                    BaseUtil.load(Uri.parse(baseBean.getDriver_pic()), head, 100, 100);
                    // Keeps only the first character of the driver's name and appends 师傅.
                    // driverCount shows the driver's phone number.
                    driverName.setText(baseBean.getDriver_name().substring(0, 1) + "师傅");
                    driverNumber.setText(baseBean.getDriver_car_no());
                    driverColor.setText(baseBean.getDriver_car());
                    driverCount.setText(baseBean.getDriver_phone());
                    // The rating is always set to five stars, not read from the reply.
                    ratingbar.setStar(5);
                    setMarker();
                }
            }
        });
    }

    private void setMarker() {
        if (aMap == null) {
            aMap = map.getMap();
        }
        // The coordinates come from baseBean, so setMarker must run only after getOrder has stored
        // it.
        LatLng from = new LatLng(baseBean.getFrom_latitude(), baseBean.getFrom_longitude());
        LatLng to = new LatLng(baseBean.getTo_latitude(), baseBean.getTo_longitude());

        // Adds two markers with separate start and end icons; each call adds new markers rather
        // than replacing the old ones.
        aMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.nova_map_point_start2x))
                .position(from));
        aMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.nova_map_point_end2x))
                .position(to));

        // Bounds enclosing both points, whatever their relative latitude and longitude
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(from)
                .include(to)
                .build();

        // Moves the camera without animation so both points fit in the view with 20 pixels of
        // padding on each side.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
    }


    @OnClick({R.id.left_rl, R.id.phone_call})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_rl:
                finish();
                break;
            case R.id.phone_call:
                // Until the order reply has set baseBean, tapping the call button does nothing.
                if (baseBean == null) {
                    break;
                }
                new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("拨打电话", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // ACTION_CALL places the call directly, without showing
                                        // the dialer, and requires the CALL_PHONE permission on
                                        // Android. The number is read from baseBean when the item
                                        // is tapped.
                                        Intent intent = new Intent(Intent.ACTION_CALL,
                                                Uri.parse("tel:" + baseBean.getDriver_phone()));
                                        startActivity(intent);
                                    }
                                })
                        .show();
                break;
        }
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
        // super.onDestroy runs first, then the MapView releases its own resources.
        map.onDestroy();
    }
}
