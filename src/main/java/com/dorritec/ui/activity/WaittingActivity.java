/*
 * Shows a passenger's order while it waits, with the assigned driver's details and the trip's
 * start and end on a map, and lets the passenger go back, call the driver, complain or cancel.
 * onCreate binds views and starts the MapView. init then reads order_id from the intent and
 * requests the order detail, whose callback stores baseBean, fills the driver card and places the
 * markers. Cancelling runs as a chain of callbacks: fetch reason templates, pick reasons in a
 * multi-choice dialog, ask the server whether a fee applies, confirm, then post the paid or free
 * cancellation.
 */
package com.dorritec.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.avast.android.dialogs.fragment.ListDialogFragment;
import com.avast.android.dialogs.iface.IMultiChoiceListDialogListener;
import com.avast.android.dialogs.iface.ISimpleDialogCancelListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorritec.R;
import com.dorritec.http.Xutils;
import com.dorritec.model.CancelModel;
import com.dorritec.model.LoginCache;
import com.dorritec.model.OrderDetailModel;
import com.dorritec.ui.BaseActivity;
import com.dorritec.utils.BaseUtil;
import com.dorritec.utils.ToastCoustom;
import com.dorritec.weight.ActionSheetDialog;
import com.dorritec.weight.YesOrNODialog;
import com.dorritec.weight.inter.DialogActionAbstract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the dialog listener interfaces so the reason list's result arrives in
 * onListItemsSelected and its dismissal in onCancelled.
 */
public class WaittingActivity extends BaseActivity implements IMultiChoiceListDialogListener, ISimpleDialogCancelListener {
    @BindView(R.id.left_iv)
    ImageView leftIv;
    @BindView(R.id.left_rl)
    RelativeLayout leftRl;
    @BindView(R.id.tv_title_logo)
    TextView tvTitleLogo;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.map)
    MapView mapView;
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
    @BindView(R.id.views)
    View views;
    @BindView(R.id.cancel_tv)
    TextView cancelTv;
    @BindView(R.id.car_info)
    RelativeLayout carInfo;

    @BindView(R.id.complain)
    TextView complain;
    @BindView(R.id.phone_call)
    ImageView phoneCall;
    /**
     * Fetched from mapView when null, both in init and in setMarker, so setMarker works whichever
     * runs first.
     */
    private AMap aMap;
    /**
     * Order id sent with every order request; stays empty when the extra is missing or empty.
     */
    String order_id = "";
    Bundle bundle;
    /**
     * Order base data, null until the detail request succeeds; the phone and complain clicks do
     * nothing while it is null.
     */
    OrderDetailModel.BaseBean baseBean;
    OrderDetailModel.JudgeDetailBean judgeDetailBean;
    /**
     * Login cache read in init; its id is sent as user_id on the final cancel requests.
     */
    LoginCache mCache;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting);
        ButterKnife.bind(this);
        // MapView needs its own onCreate with the saved state before the map is used, so this runs
        // before init calls getMap.
        mapView.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        bundle = getIntent().getExtras();
        mCache = BaseUtil.getLoginCached(this);
        tvTitleLogo.setText("行程");
        // Any non-empty extra replaces the empty default; a missing or empty one leaves order_id
        // empty, and the detail request is still sent.
        if (bundle.getString("order_id") != null && !"".equals(bundle.getString("order_id"))) {
            order_id = bundle.getString("order_id");
        }
        // Issued before aMap is set here; setMarker does its own null check, so the order of these
        // two steps does not matter to it.
        getOrder();
        if (aMap == null) {
            aMap = mapView.getMap();
        }

    }

    private void getOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        Xutils.getInstance().get("https://api.rideapp.example:8080/api/orderDetail", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                JSONObject object = JSON.parseObject(result);
                // Only code 0 is handled; any other code leaves the driver card empty and baseBean
                // null.
                if (object.getInteger("code") == 0) {
                    OrderDetailModel model = JSONObject.parseObject(object.getString("data"), OrderDetailModel.class);
                    baseBean = model.getBase();
                    judgeDetailBean = model.getJudge_detail();
                    BaseUtil.load(Uri.parse(baseBean.getDriver_pic()), head, 100, 100);
                    // Shows only the first character of the driver's name followed by an
                    // honorific, e.g. a name starting with C shows as C师傅.
                    driverName.setText(baseBean.getDriver_name().substring(0, 1) + "师傅");
                    driverNumber.setText(baseBean.getDriver_car_no());
                    driverColor.setText(baseBean.getDriver_car());
                    // driverCount displays the driver's phone number.
                    driverCount.setText(baseBean.getDriver_phone());
                    // Markers need the from/to coordinates held in baseBean, so they are placed
                    // only after it is set.
                    setMarker();
                }

            }
        });
    }

    private void setMarker() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // The southwest and northeast names hold only when the start lies southwest of the end;
        // the bounds below reorder the pair by latitude.
        LatLng southwestLatLng = new LatLng(baseBean.getFrom_latitude(), baseBean.getFrom_longitude());
        LatLng northeastLatLng = new LatLng(baseBean.getTo_latitude(), baseBean.getTo_longitude());
        aMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.nova_map_point_start2x))
                .position(southwestLatLng));
        aMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.nova_map_point_end2x))
                .position(northeastLatLng));
        LatLngBounds latLngBounds;
        // Orders the corners by latitude alone: from latitude 30 and to latitude 31 give (from,
        // to), while 31 and 30 give (to, from); longitudes are not compared.
        if (baseBean.getFrom_latitude() < baseBean.getTo_latitude()) {
            latLngBounds = new LatLngBounds(southwestLatLng, northeastLatLng);
        } else {
            latLngBounds = new LatLngBounds(northeastLatLng, southwestLatLng);
        }
        // Moves the camera at once, without animation, to fit both markers with 20 pixels of
        // padding.
        aMap.moveCamera(CameraUpdateFactory
                .newLatLngBounds(latLngBounds, 20));
    }

    @OnClick({R.id.left_rl, R.id.cancel_tv, R.id.complain, R.id.phone_call})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_rl:
                finish();
                break;
            case R.id.phone_call:
                // Waits for the order detail, since the call uses baseBean's driver phone.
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
                                        // Reads the phone from baseBean when the item is chosen,
                                        // not when the sheet opens.
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + baseBean.getDriver_phone()));
                                        startActivity(intent);
                                    }
                                }).show();
                break;
            case R.id.cancel_tv:

                // Cancelling needs no loaded order at this step; it first fetches the reason
                // templates with user_type 1.
                Map<String, String> cancelMap = new HashMap<>();
                cancelMap.put("user_type", "1");
                Xutils.getInstance().get("https://api.rideapp.example:8080/api/cancelTemplate.json", cancelMap, new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        Log.e("TAG", result);
                        JSONObject object = JSON.parseObject(result);
                        if (object.getInteger("code") == 0) {
                            List<CancelModel> list = JSONArray.parseArray(object.getString("data"), CancelModel.class);
                            // An empty or missing list shows no dialog, so nothing further
                            // happens.
                            if (list != null && list.size() > 0) {
                                // Multi-choice list with no item checked; its result returns
                                // through onListItemsSelected tagged with REQUEST_LIST_MULTIPLE.
                                ListDialogFragment.createBuilder(WaittingActivity.this, getSupportFragmentManager())
                                        .setTitle("请选择取消理由")
                                        .setItems(BaseUtil.listToArray(list))
                                        .setRequestCode(REQUEST_LIST_MULTIPLE)
                                        .setChoiceMode(ListView.CHOICE_MODE_MULTIPLE)
                                        .setCheckedItems(new int[]{})
                                        .show();

                            }
                        }
                    }
                });
                break;
            case R.id.complain:
                if (baseBean == null) {
                    break;
                }
                Intent intentS = new Intent(this, ComplanActivity.class);
                Bundle bundleS = new Bundle();
                // Passes the order's id and number to ComplanActivity, and the driver's id under
                // the passenger_id key.
                bundleS.putString("order_id", baseBean.getId() + "");
                bundleS.putString("order_no", baseBean.getOrder_no());
                bundleS.putString("passenger_id", baseBean.getDriver_id() + "");
                intentS.putExtras(bundleS);
                startActivity(intentS);
                break;
        }
    }


    /**
     * Request code tagging the cancel-reason dialog so onListItemsSelected can tell its result
     * apart from others.
     */
    private static final int REQUEST_LIST_MULTIPLE = 10;

    @Override
    public void onListItemsSelected(CharSequence[] values, int[] selectedPositions, int requestCode) {
        // Results carrying any other request code are ignored.
        switch ((requestCode)) {
            case REQUEST_LIST_MULTIPLE:
                StringBuilder sb = new StringBuilder();
                // Joins the selected labels with a comma and space: picking A and B yields A, B.
                for (CharSequence value : values) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(value);
                }
                // one cancel request with all selected reasons joined
                if (values.length > 0) {
                    cancelOrder(sb.toString());
                }
                break;
        }
    }

    /**
     * First asks the server, sending only order_id, whether cancelling now costs money; data.pay
     * in the reply picks the paid or free confirmation, and only that dialog's right button posts
     * the real cancellation with the joined reason.
     */
    private void cancelOrder(final String reason) {
        Map<String, String> maps = new HashMap<>();
        maps.put("order_id", order_id);
        Xutils.getInstance().post("https://api.rideapp.example:8080/api/passenger/testCancel.json", maps, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Log.e("TAG", result);
                JSONObject object = JSON.parseObject(result);
                if (object.getInteger("code") == 0) {

                    JSONObject data = JSON.parseObject(object.getString("data"));
                    if (data.getBoolean("pay")) {
                        // The fee as an integer, shown in the prompt and sent as cancel_money;
                        // final so the nested callbacks can read it.
                        final int money = data.getInteger("money");
                        // The left button only closes the dialog; the right button cancels with
                        // the fee.
                        new YesOrNODialog(WaittingActivity.this, "", "现在取消需要收费" + money + "元,确定取消？", "取消", "确定", new DialogActionAbstract() {
                            @Override
                            public void leftAction(YesOrNODialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void rightAction(YesOrNODialog dialog) {
                                Map<String, String> map = new HashMap<>();
                                map.put("order_id", order_id);
                                map.put("user_id", mCache.getId() + "");
                                // user_type 1 matches the value sent with the template request.
                                map.put("user_type", "1");
                                map.put("cancel_reason", reason);
                                map.put("cancel_money", money + "");

                                Xutils.getInstance().post("https://api.rideapp.example:8080/api/passenger/cancelPay.json", map, new Xutils.XCallBack() {
                                    @Override
                                    public void onResponse(String result) {
                                        Log.e("TAG", result);
                                        JSONObject object = JSON.parseObject(result);
                                        if (object.getInteger("code") == 0) {
                                            JSONObject data = JSON.parseObject(object.getString("data"));
                                            // On success the cancel_no from the reply is handed
                                            // with the fee to CancelPayActivity, and this screen
                                            // finishes.
                                            String cancel_no = data.getString("cancel_no");
                                            Intent intent = new Intent(WaittingActivity.this, CancelPayActivity.class);
                                            Bundle bundle = new Bundle();

                                            bundle.putString("cancel_no", cancel_no);
                                            bundle.putString("money", money + "");

                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            // On failure the server's message is shown and the
                                            // screen stays open.
                                            ToastCoustom.show(object.getString("message"));
                                        }
                                    }
                                });
                                // Closes the dialog right after sending, without waiting for the
                                // reply.
                                dialog.dismiss();
                            }
                        }).show();
                    } else {
                        // No fee applies: a plain confirmation whose right button posts the free
                        // cancellation.
                        new YesOrNODialog(WaittingActivity.this, "确定取消订单", "", "取消", "确定", new DialogActionAbstract() {
                            @Override
                            public void leftAction(YesOrNODialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void rightAction(YesOrNODialog dialog) {
                                Map<String, String> map = new HashMap<>();
                                map.put("order_id", order_id);
                                map.put("user_id", mCache.getId() + "");
                                map.put("user_type", "1");
                                map.put("cancel_reason", reason);
                                // Same fields as the paid request minus cancel_money; success
                                // simply closes this screen.
                                Xutils.getInstance().post("https://api.rideapp.example:8080/api/passenger/cancel.json", map, new Xutils.XCallBack() {
                                    @Override
                                    public void onResponse(String result) {
                                        Log.e("TAG", result);
                                        JSONObject object = JSON.parseObject(result);
                                        if (object.getInteger("code") == 0) {
                                            finish();
                                        } else {
                                            ToastCoustom.show(object.getString("message"));
                                        }

                                    }
                                });
                                dialog.dismiss();
                            }
                        }).show();

                    }

                } else {
                    // A non-zero code from the fee check shows a generic failure toast and no
                    // dialog.
                    ToastCoustom.show("取消失败!");
                }
            }
        });
    }

    @Override
    public void onCancelled(int requestCode) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // MapView must receive the activity's resume, pause, save-state and destroy calls to
        // manage its rendering and state.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map's state into the same bundle that onCreate later passes to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view's resources when the activity is destroyed.
        mapView.onDestroy();
    }
}
