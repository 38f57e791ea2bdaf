/*
 * Runs the passenger's main ride-hailing screen, which shows a map, the pickup point under the map
 * center, nearby drivers and the panel for placing, waiting on and cancelling a ride. On map load
 * the device is located once. Every finished camera move reverse-geocodes the center, makes it the
 * route start point and searches for nearby drivers, which fill nearList. Requesting a ride first
 * asks the server for any ongoing order, then creates one only when drivers are nearby and a
 * destination exists. Pushed driver events and server replies then switch the bottom panel between
 * idle, waiting and driver-assigned states through the shared handler.
 */
package com.dorritec.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.nearby.NearbyInfo;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.NearbySearchFunctionType;
import com.amap.api.services.nearby.NearbySearchResult;
import com.avast.android.dialogs.fragment.ListDialogFragment;
import com.avast.android.dialogs.iface.IMultiChoiceListDialogListener;
import com.avast.android.dialogs.iface.ISimpleDialogCancelListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorritec.R;
import com.dorritec.bean.CreateOrderBean;
import com.dorritec.bean.UserInfoBean;
import com.dorritec.http.Xutils;
import com.dorritec.lib.LocationTask;
import com.dorritec.lib.OnLocationGetListener;
import com.dorritec.lib.PositionEntity;
import com.dorritec.lib.RouteTask;
import com.dorritec.lib.Utils;
import com.dorritec.model.CancelModel;
import com.dorritec.model.LoginCache;
import com.dorritec.model.NearByBean;
import com.dorritec.model.StartOrderModel;
import com.dorritec.ui.BaseActivity;
import com.dorritec.utils.BaseUtil;
import com.dorritec.utils.ToastCoustom;
import com.dorritec.weight.ActionSheetDialog;
import com.dorritec.weight.YesOrNODialog;
import com.dorritec.weight.inter.DialogActionAbstract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to route calculation, camera moves, map load, device location, nearby-driver search,
 * geocoding and the multi-choice cancel-reason dialog. All of these callbacks feed shared fields
 * such as order_id, cityCode, nearList and the cost estimate, which later requests read.
 */
public class MainActivity extends BaseActivity implements RouteTask.OnRouteCalculateListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, OnLocationGetListener, NearbySearch.NearbyListener, GeocodeSearch.OnGeocodeSearchListener, IMultiChoiceListDialogListener, ISimpleDialogCancelListener {
    /**
     * ButterKnife fills these view fields in onCreate, so they are null before bind runs and must
     * not be touched earlier.
     */
    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.tv_title_logo)
    TextView tvTitleLogo;
    @BindView(R.id.left_iv)
    ImageView leftIv;
    @BindView(R.id.left_rl)
    RelativeLayout leftRl;
    @BindView(R.id.car_info)
    RelativeLayout carInfo;
    @BindView(R.id.driver_icon)
    ImageView driverIcon;
    @BindView(R.id.driver_name)
    TextView driverName;
    @BindView(R.id.driver_color)
    TextView driverColor;
    @BindView(R.id.driver_number)
    TextView driverNumber;
    @BindView(R.id.driver_count)
    TextView driverCount;
    @BindView(R.id.phone_call)
    ImageView phoneCall;
    @BindView(R.id.top)
    RelativeLayout top;
    @BindView(R.id.stop_rl)
    RelativeLayout stopRl;
    @BindView(R.id.msyc_tv)
    TextView msycTv;
    @BindView(R.id.yy_tv)
    TextView yyTv;
    @BindView(R.id.set_location)
    ImageView setLocation;


    /**
     * Holds the map controller from the MapView; setLocation creates it lazily and every marker,
     * camera and projection call goes through it.
     */
    AMap aMap;
    private LocationTask mLocationTask;
    GeocodeSearch geocodeSearch;
    MyLocationStyle myLocationStyle;
    @BindView(R.id.stop_tv)
    TextView stopTv;
    @BindView(R.id.drawer)
    DrawerLayout drawer;
    @BindView(R.id.setting)
    LinearLayout setting;
    @BindView(R.id.set)
    LinearLayout set;
    @BindView(R.id.edit)
    LinearLayout edit;
    @BindView(R.id.complain)
    TextView complain;
    @BindView(R.id.backages)
    LinearLayout backages;
    @BindView(R.id.time)
    Chronometer time;
    @BindView(R.id.time_count)
    RelativeLayout timeCount;
    @BindView(R.id.money)
    LinearLayout money;
    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.send_order)
    RelativeLayout sendOrder;
    @BindView(R.id.yc_rl)
    LinearLayout ycRl;
    @BindView(R.id.cancel_tv)
    TextView cancelTv;
    @BindView(R.id.count_ll)
    LinearLayout countLl;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.head)
    SimpleDraweeView head;
    @BindView(R.id.start_tv)
    TextView startTv;
    @BindView(R.id.views)
    View views;


    UiSettings uiSettings;
    UserInfoBean userinfo;
    /**
     * Holds the current order id, set when an order is created or when a taking push arrives; the
     * cancel and complaint actions send it as it stands, so it is empty until one of those
     * happens.
     */
    String order_id = "";
    private boolean mIsFirst = true;
    private boolean mIsRouteSuccess = false;
    private int recLen = 0;
    /**
     * A null cache is treated throughout as not logged in, which sends the user to LoginActivity
     * instead of making a request.
     */
    LoginCache mCache;
    /**
     * Six-character area code whose last two digits are forced to "00", written by onCityCodeGet
     * and onRegeocodeSearched and sent as city_id when an order is created.
     */
    String cityCode = "";

    String push_id = "";
    StartOrderModel order;

    String city = "";


    /**
     * The last route estimate from onRouteCalculate; createOrder sends these as they are, so they
     * stay 0 until a route has been calculated.
     */
    float costs = 0;
    float distances = 0;
    int durations = 0;
    /**
     * Nearby drivers whose ids start with A or B, rebuilt on every successful nearby search; an
     * empty list blocks ride requests with a "no drivers nearby" toast.
     */
    List<NearByBean> nearList = new ArrayList<>();
    String order_no = "";
    String driver_id = "";
    String phones = "";


    /**
     * Request code that ties the cancel-reason list dialog to the matching case in
     * onListItemsSelected.
     */
    private static final int REQUEST_LIST_MULTIPLE = 10;

    /**
     * Binds views, prepares the map and registers this activity with the location, route and
     * nearby singletons and with the local "com.dorritec.grab" broadcast. Every registration made
     * here is undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The MapView needs its lifecycle calls forwarded, starting with onCreate before getMap is
        // used in setLocation.
        map.onCreate(savedInstanceState);
        setLocation();

        mLocationTask = LocationTask.getInstance(getApplicationContext());
        mLocationTask.setOnLocationGetListener(this);

        RouteTask.getInstance(getApplicationContext()).addRouteCalculateListener(this);

        // The first call only makes sure the singleton exists; the second attaches this activity
        // as a listener.
        NearbySearch.getInstance(getApplicationContext());
        NearbySearch.getInstance(getApplicationContext()).addNearbyListener(this);


        LocalBroadcastManager.getInstance(this).registerReceiver(grabReceiver, new IntentFilter("com.dorritec.grab"));//注册接单接收器

        // geocodeSearch has to exist before search runs, because every finished camera move ends
        // up in geocodeSearch.getFromLocationAsyn.
        geocodeSearch = new GeocodeSearch(getApplicationContext());
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * Sets up the map once: no zoom buttons, a starting zoom level of 15, the my-location layer
     * on, and this activity as load and camera listener. The load listener starts the first
     * location fix and the camera listener drives reverse geocoding.
     */
    private void setLocation() {
        if (aMap == null) {
            aMap = map.getMap();
        }
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000000000);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMapLoadedListener(this);
        aMap.setOnCameraChangeListener(this);
    }


    /**
     * Reloads user info and the login cache on every resume, so a login, logout or new avatar from
     * another screen shows up here. The avatar is only set when the picture string is non-null and
     * non-empty.
     */
    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
        userinfo = BaseUtil.getUserInfo(this);
        if (userinfo != null) {
            if (userinfo.getPic() != null && !"".equals(userinfo.getPic())) {
                head.setImageURI(Uri.parse(userinfo.getPic()));
            }
        }
        mCache = BaseUtil.getLoginCached(this);
    }

    /**
     * Asks the server for the passenger's current order before doing anything else. With no
     * ongoing order (message "clear"), it checks for nearby drivers, a destination and a login,
     * then posts createOrder. With an ongoing order, it opens the screen that matches the order's
     * push_id instead. mCache must be non-null here, which both callers ensure.
     */
    private void getOrderInfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("passenger_id", mCache.getId() + "");
        Xutils.getInstance().get("https://api.example:8080/api/passenger/orderInfo.json", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Log.e("TAG111111", result);
                JSONObject object = JSON.parseObject(result);
                // The code field is read as an Integer here, so a reply without it makes the
                // comparison unbox null.
                if (object.getInteger("code") == 0) {
                    if (object.getString("message").equals("clear")) {
                        if (nearList != null && nearList.size() > 0) {
                            // The destination is whatever end point RouteTask holds, which the
                            // search screen sets; without it the user is only prompted to pick
                            // one.
                            if (RouteTask.getInstance(getApplicationContext()).getEndPoint() == null) {
                                ToastCoustom.show("请选择目的地");
                            } else {
                                if (mCache == null) {
                                    ToastCoustom.show("尚未登录，请登录！");
                                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                } else {

                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("passenger_id", mCache.getId() + "");
                                    // order_type "1" marks an immediate ride; the receiver below
                                    // treats order_type "2" as a reservation and only shows a
                                    // toast for it.
                                    map.put("car_type", "2");
                                    map.put("city_id", cityCode);
                                    Log.e("TAG", cityCode);
                                    // The start point is the last one RouteTask received, from
                                    // either the location fix or the reverse geocode of the map
                                    // center, whichever came later.
                                    map.put("from_longitude", RouteTask.getInstance(getApplicationContext()).getStartPoint().longitude + "");
                                    map.put("from_latitude", RouteTask.getInstance(getApplicationContext()).getStartPoint().latitude + "");
                                    map.put("from_place", RouteTask.getInstance(getApplicationContext()).getStartPoint().name);
                                    map.put("to_longitude", RouteTask.getInstance(getApplicationContext()).getEndPoint().longitude + "");
                                    map.put("to_latitude", RouteTask.getInstance(getApplicationContext()).getEndPoint().latitude + "");
                                    map.put("to_place", RouteTask.getInstance(getApplicationContext()).getEndPoint().name);
                                    map.put("estimate_distance", distances + "");
                                    map.put("estimate_price", costs + "");
                                    map.put("estimate_time", durations + "");
                                    map.put("order_type", "1");
                                    map.put("tips", "");
                                    // Sends the nearby drivers found by the last search as JSON so
                                    // the server knows which drivers to offer the order to.
                                    map.put("position", BaseUtil.listTojson(nearList));
                                    Xutils.getInstance().post("https://api.example:8080/api/passenger/createOrder.json", map, new Xutils.XCallBack() {
                                        @Override
                                        public void onResponse(String result) {
                                            Log.e("TAG", result);
                                            JSONObject object = JSON.parseObject(result);
                                            // The reply code is compared as the string "0" here;
                                            // when it matches, the new id is stored in order_id
                                            // for later cancel requests and message 0 switches the
                                            // panel to its waiting state with a running timer.
                                            if (object.getString("code").equals("0")) {
                                                CreateOrderBean bean = JSON.parseObject(object.getString("data"), CreateOrderBean.class);
                                                order_id = bean.getId() + "";
                                                ToastCoustom.show("创建订单成功");
                                                handler.sendEmptyMessage(0);
                                            } else {
                                                ToastCoustom.show("创建订单失败");
                                            }
                                        }
                                    });

                                }

                            }
                        } else {
                            ToastCoustom.show("附近暂无司机！");
                        }
                    } else {
                        // A non-"clear" message means an order is already in progress; data
                        // carries the order and a push_id that gives its stage.
                        JSONObject data = JSON.parseObject(object.getString("data"));
                        order = JSONObject.parseObject(data.getString("order"), StartOrderModel.class);
                        push_id = data.getString("push_id");
                        ToastCoustom.show("您有正在进行中的订单！");
                        // Each stage goes to its own screen, all with the same order_id extra.
                        // JUDGE_BY_DRIVER opens the finish screen; taking, travelling, arriving
                        // and picked-up stages open the waiting screen; PAY_START opens payment;
                        // PAY_END opens evaluation. Any other push_id only shows the toast.
                        if (push_id.equals("JUDGE_BY_DRIVER")) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            intent.setClass(MainActivity.this, OrderFinishActivity.class);
                            bundle.putString("order_id", order.getId() + "");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (push_id.equals("TAKING") || push_id.equals("TOUR_START") || push_id.equals("ARRIVE_START") || push_id.equals("PICKED") || push_id.equals("ARRIVE_END")) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            intent.setClass(MainActivity.this, WaittingActivity.class);
                            bundle.putString("order_id", order.getId() + "");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (push_id.equals("PAY_START")) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            intent.setClass(MainActivity.this, Pay2Activity.class);
                            bundle.putString("order_id", order.getId() + "");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (push_id.equals("PAY_END")) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            intent.setClass(MainActivity.this, EvaluateActicity.class);
                            bundle.putString("order_id", order.getId() + "");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                } else {
                    ToastCoustom.show(object.getString("message"));
                }
            }
        });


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

    /**
     * Routes every clickable view in the layout through one switch on the view id; ids with no
     * case, such as edit, do nothing.
     */
    @OnClick({R.id.phone_call, R.id.complain, R.id.left_rl, R.id.msyc_tv, R.id.yy_tv, R.id.set_location, R.id.head,
            R.id.stop_rl, R.id.edit, R.id.btnCancel, R.id.set, R.id.backages, R.id.cancel_tv})
    public void onViewClicked(View view) {
        Intent intent;
        Bundle bundle;
        switch (view.getId()) {
            // The drawer with profile and settings opens only for a logged-in user; otherwise the
            // login screen is shown.
            case R.id.left_rl:
                if (mCache != null) {
                    drawer.openDrawer(Gravity.LEFT);
                } else {
                    Intent i3 = new Intent(this, LoginActivity.class);
                    startActivity(i3);
                }
                break;
            // Asks for a fresh single fix and turns the my-location layer back on; the fix arrives
            // later in onLocationGet.
            case R.id.set_location:
                mLocationTask.startSingleLocate();
                aMap.setMyLocationStyle(myLocationStyle);
                aMap.setMyLocationEnabled(true);
                break;
            case R.id.stop_rl:
                intent = new Intent(this, SearchActivity.class);
                bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            // The fresh fix is asynchronous, so getOrderInfo runs right away with whatever start
            // point RouteTask already has.
            case R.id.msyc_tv:
                mLocationTask.startSingleLocate();
                if (mCache == null) {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                } else if (mCache != null) {
                    getOrderInfo();
                }
                break;
            // Passes the city name and trimmed area code to the reservation screen, so both are
            // empty strings if no location or geocode result has arrived yet.
            case R.id.yy_tv:
                if (mCache == null) {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                } else {
                    intent = new Intent(this, OrderActivity.class);
                    bundle = new Bundle();
                    bundle.putString("city", city);
                    bundle.putString("cityCode", cityCode);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            // Cancels an order that no driver has taken yet, after a confirm dialog. On success,
            // message 2 returns the panel to its idle state.
            case R.id.btnCancel:
                new YesOrNODialog(MainActivity.this, "确认取消订单", "", "取消", "确定", new DialogActionAbstract() {
                    @Override
                    public void leftAction(YesOrNODialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void rightAction(YesOrNODialog dialog) {
                        Map<String, String> map1 = new HashMap<String, String>();
                        map1.put("order_id", order_id);
                        Xutils.getInstance().post("https://api.example:8080/api/passenger/cancelNotStart.json", map1, new Xutils.XCallBack() {
                            @Override
                            public void onResponse(String result) {
                                Log.e("TAG", result);
                                JSONObject object = JSON.parseObject(result);
                                if (object.getInteger("code") == 0) {
                                    ToastCoustom.show("取消成功");
                                    handler.sendEmptyMessage(2);
                                } else {
                                    ToastCoustom.show("取消失败");
                                }
                            }
                        });
                        dialog.dismiss();
                    }
                }).show();
                break;
            // Offers a call to the driver whose number came with the taking push; before any
            // driver is assigned, phones is empty.
            case R.id.phone_call:
                new ActionSheetDialog(MainActivity.this).builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("拨打电话", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phones));
                                startActivity(intent);
                            }
                        }).show();
                break;
            // Loads the passenger cancellation reasons (user_type "1") and shows them as a
            // multi-choice list with nothing checked. The choice comes back through
            // onListItemsSelected. A non-zero code or an empty list shows nothing.
            case R.id.cancel_tv:
                Map<String, String> cancelMap = new HashMap<String, String>();
                cancelMap.put("user_type", "1");
                Xutils.getInstance().get("https://api.example:8080/api/cancelTemplate.json", cancelMap, new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        Log.e("TAG", result);
                        JSONObject object = JSON.parseObject(result);
                        if (object.getInteger("code") == 0) {
                            List<CancelModel> list = JSONArray.parseArray(object.getString("data"), CancelModel.class);
                            if (list != null && list.size() > 0) {
                                ListDialogFragment.createBuilder(MainActivity.this, getSupportFragmentManager())
                                        .setTitle("请选择取消理由")
                                        .setItems(BaseUtil.listToArray(list))
                                        .setRequestCode(REQUEST_LIST_MULTIPLE)
                                        .setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE)
                                        .setCheckedItems(new int[0])
                                        .show();

                            }
                        }
                    }
                });
                break;
            case R.id.complain:
                // Sends the current order id, order number and assigned driver id to the complaint
                // screen; the driver id goes under the key "passenger_id" as written.
                Intent intentS = new Intent(MainActivity.this, ComplanActivity.class);
                Bundle bundleS = new Bundle();
                bundleS.putString("order_id", order_id);
                bundleS.putString("order_no", order_no);
                bundleS.putString("passenger_id", driver_id);
                intentS.putExtras(bundleS);
                startActivity(intentS);
                break;
            case R.id.head:
                Intent i1 = new Intent(MainActivity.this, EditInfoActivity.class);
                startActivity(i1);
                break;
            case R.id.backages:
                startActivity(new Intent(MainActivity.this, AllOrderActivity.class));
                break;
            case R.id.set:
                startActivity(new Intent(MainActivity.this, SetActivity.class));
                break;

        }
    }


    /**
     * Handles order events forwarded as local broadcasts. The JSON sits in the JPush extra field,
     * and push_id selects the action. The receiver is registered in onCreate and unregistered in
     * onDestroy.
     */
    BroadcastReceiver grabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                JSONObject object = JSON.parseObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                Log.e("TAG", bundle.getString(JPushInterface.EXTRA_EXTRA));
                // For an immediate order, a taking event fills in the driver card and stores the
                // ids used by the complaint, call and cancel actions. Message 1 makes the card
                // visible.
                if (object.getString("push_id").equals("TAKING")) {
                    if (object.getString("order_type").equals("2")) {
                        ToastCoustom.show("预约订单已有司机接单,请至订单列表查看！");
                    } else {
                        handler.sendEmptyMessage(1);
                        order_id = object.getString("order_id");
                        order_no = object.getString("order_no");
                        driver_id = object.getString("driver_id");
                        // Shows only the first character of the driver's name followed by a fixed
                        // suffix; an empty name makes substring throw.
                        driverName.setText(object.getString("driver_name").substring(0, 1) + "师傅");
                        driverNumber.setText(object.getString("car_no"));
                        driverColor.setText(object.getString("car_name"));
                        driverCount.setText(object.getString("phone"));
                        phones = object.getString("phone");
                    }
                } else if (object.getString("push_id").equals("PAY_START") || object.getString("push_id").equals("CANCEL_BY_DRIVER")) {
                    handler.sendEmptyMessage(2);
                }
            }
        }
    };


    /**
     * Switches the bottom panel between three states, and every UI change from network callbacks
     * and pushes goes through it. 0 means waiting for a driver, 1 means a driver has taken the
     * order, and 2 means idle and ready to send a new order.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    timeCount.setVisibility(View.VISIBLE);
                    btnCancel.setVisibility(View.VISIBLE);
                    sendOrder.setVisibility(View.GONE);
                    // Setting the base to the current elapsed time makes the chronometer count up
                    // from 00:00 for each new order.
                    time.setBase(SystemClock.elapsedRealtime());
                    time.start();

                    break;
                case 1:
                    timeCount.setVisibility(View.GONE);
                    btnCancel.setVisibility(View.GONE);
                    sendOrder.setVisibility(View.GONE);
                    carInfo.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    timeCount.setVisibility(View.GONE);
                    btnCancel.setVisibility(View.GONE);
                    sendOrder.setVisibility(View.VISIBLE);
                    carInfo.setVisibility(View.GONE);
                    break;
            }
        }
    };


    /**
     * Undoes the registrations made in onCreate so the singletons and the broadcast manager stop
     * calling into this destroyed activity; the MapView also gets its destroy call.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.removeMarkers();

        map.onDestroy();
        mLocationTask.onDestroy();
        RouteTask.getInstance(getApplicationContext()).removeRouteCalculateListener(this);
        NearbySearch.getInstance(getApplicationContext()).removeNearbyListener(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(grabReceiver);
    }


    //添加位置标记mark
    Marker mPositionMark;
    Marker marker;
    MarkerOptions markerOption;
    LatLng latLng;

    /**
     * Drops a draggable end-point marker at the given position. Each call adds another marker, and
     * marker keeps only the newest one.
     */
    private void addPosMarker(PositionEntity entity) {
        latLng = new LatLng(entity.latitude, entity.longitude);
        markerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.nova_map_point_end2x))
                .position(latLng)
                .draggable(true);
        marker = aMap.addMarker(markerOption);

    }

    private LatLng mStartPosition;

    /**
     * Replaces the single start marker and puts it at the map view's center pixel, so it sits over
     * the point that onCameraChangeFinish reverse-geocodes.
     */
    private void addStartMarker(PositionEntity entity) {
        LatLng l = new LatLng(entity.latitude, entity.longitude);
        MarkerOptions markerOption1 = new MarkerOptions()
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.nova_map_point_start2x))
                .position(l);
        if (mPositionMark != null) {
            mPositionMark.remove();
        }
        mPositionMark = aMap.addMarker(markerOption1);
        mPositionMark.setPositionByPixels(map.getWidth() / 2, map.getHeight() / 2);
    }

    /**
     * Receives a finished route estimate from RouteTask and shows the destination, an end marker
     * and a price line. It also keeps cost, distance and duration for the createOrder request. For
     * example, cost 23.456, distance 12.34 and duration 18 show 23.46 yuan, 12.3 km and 18
     * minutes.
     */
    @Override
    public void onRouteCalculate(float cost, float distance, int duration) {
        stopTv.setText(RouteTask.getInstance(getApplicationContext()).getEndPoint().name);
        addPosMarker(RouteTask.getInstance(getApplicationContext()).getEndPoint());
        priceTv.setText(String.format("预估费用%.2f元，距离%.1fkm," + "用时%d分", cost, distance, duration));
        costs = cost;
        distances = distance;
        durations = duration;
    }


    /**
     * Intermediate camera moves are ignored; only the finished move in onCameraChangeFinish starts
     * a lookup.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    LatLng startLat;

    /**
     * Turns the map view's center pixel into a coordinate and reverse-geocodes it. As a result,
     * panning the map moves the pickup point and triggers a new nearby-driver search through
     * onRegeocodeSearched.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Point point = new Point(map.getWidth() / 2, map.getHeight() / 2);
        startLat = aMap.getProjection().fromScreenLocation(point);
        search(startLat.latitude, startLat.longitude);
    }

    /**
     * The first location fix waits until the map has loaded so that addStartMarker can use the
     * view size.
     */
    @Override
    public void onMapLoaded() {
        mLocationTask.startSingleLocate();
    }

    /**
     * A location fix becomes the route start point and the pickup label. The city is kept for the
     * reservation screen.
     */
    @Override
    public void onLocationGet(PositionEntity entity) {
        city = entity.city;
        RouteTask.getInstance(getApplicationContext()).setStartPoint(entity);
        mStartPosition = new LatLng(entity.latitude, entity.longitude);
        addStartMarker(entity);
        startTv.setText(entity.name);
    }

    @Override
    public void onRegeocodeGet(PositionEntity entity) {
    }

    /**
     * Keeps the first four characters and appends "00", for example "110105" becomes "110100". A
     * code shorter than four characters makes substring throw.
     */
    @Override
    public void onCityCodeGet(String citycode) {
        cityCode = citycode.substring(0, 4) + "00";
    }

    @Override
    public void onUserInfoCleared(int status) {

    }

    /**
     * Only resultCode 1000 with a non-empty list is processed. The list is cleared first so each
     * search replaces the previous drivers. A failed or empty search leaves nearList as it was.
     */
    @Override
    public void onNearbyInfoSearched(NearbySearchResult nearbySearchResult, int resultCode) {
        if (resultCode == 1000) {
            if (nearbySearchResult != null && nearbySearchResult.getNearbyInfoList() != null && nearbySearchResult.getNearbyInfoList().size() > 0) {
                NearbyInfo nearbyInfo = nearbySearchResult.getNearbyInfoList().get(0);
                Log.e("TAG", "周边搜索结果为size " + nearbySearchResult.getNearbyInfoList().size() + "first：" + nearbyInfo.getUserID() + "  " + nearbyInfo.getDistance() + "  " + nearbyInfo.getDrivingDistance() + "  " + nearbyInfo.getTimeStamp() + "  " + nearbyInfo.getPoint().toString());
                nearList.clear();
                for (NearbyInfo nearbyInfo1 : nearbySearchResult.getNearbyInfoList()) {
                    // Only ids starting with A or B become drivers; the rest of the id must parse
                    // as an int, so "A123" gives 123. Every result, whatever its prefix, still
                    // gets a map marker from Utils.addEmulateData.
                    if (nearbyInfo1.getUserID().startsWith("A") || nearbyInfo1.getUserID().startsWith("B")) {
                        NearByBean bean = new NearByBean(Integer.parseInt(nearbyInfo1.getUserID().substring(1, nearbyInfo1.getUserID().length())), nearbyInfo1.getPoint().getLongitude(), nearbyInfo1.getPoint().getLatitude());
                        nearList.add(bean);
                    }
                    Utils.addEmulateData(aMap, new LatLng(nearbyInfo1.getPoint().getLatitude(), nearbyInfo1.getPoint().getLongitude()));
                }
            } else {
                Log.e("TAG", "周边搜索结果为空");
            }
        } else {
            Log.e("TAG", "周边搜索出现异常，异常码为：" + resultCode);
        }

    }

    @Override
    public void onNearbyInfoUploaded(int status) {

    }

    /**
     * Handles the reverse geocode of the map center. It sets cityCode from the six-digit area
     * code, makes the point the route start with its full address as name, shows the first POI
     * title (or the address when there are none), and starts a nearby search there. Any exception
     * inside the try ends handling with no further update.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
        if (resultCode == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                try {
                    String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    String city = regeocodeResult.getRegeocodeAddress().getCity();
                    // Same trimming as onCityCodeGet: "440305" becomes "440300".
                    cityCode = regeocodeResult.getRegeocodeAddress().getAdCode().substring(0, 4) + "00";
                    List<PoiItem> pois = regeocodeResult.getRegeocodeAddress().getPois();
                    // The label prefers the nearest POI's title, but the start point sent with an
                    // order keeps the full formatted address as its name.
                    String place = pois.isEmpty() ? address : pois.get(0).getTitle();
                    PositionEntity entity = new PositionEntity();
                    entity.address = address;
                    entity.city = city;
                    entity.latitude = regeocodeResult.getRegeocodeQuery().getPoint().getLatitude();
                    entity.longitude = regeocodeResult.getRegeocodeQuery().getPoint().getLongitude();
                    entity.name = address;
                    RouteTask.getInstance(getApplicationContext()).setStartPoint(entity);
                    startTv.setText(place);
                    setNearBy(entity.latitude, entity.longitude);
                } catch (Exception e) {

                }

            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {

    }

    /**
     * Looks for drivers within 5000 of the point whose positions were uploaded in the last 30
     * seconds, ordered by driving distance. Results arrive in onNearbyInfoSearched.
     */
    private void setNearBy(double lat, double lon) {
        NearbySearch.NearbyQuery query = new NearbySearch.NearbyQuery();
        query.setCenterPoint(new LatLonPoint(lat, lon));
        query.setCoordType(1);  /*坐标类型*/
        query.setRadius(5000);   /*周边搜索范围*/
        query.setTimeRange(30);      /*查询小于等于多少秒之前的数据*/
        query.setType(NearbySearchFunctionType.DRIVING_DISTANCE_SEARCH);/*查询方式 */
        NearbySearch.getInstance(getApplicationContext()).searchNearbyInfoAsyn(query);
    }

    /**
     * 发起逆地理编码
     */
    private void search(double latitude, double longitude) {
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(new LatLonPoint(latitude, longitude), 10,
                GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * Joins the selected reasons with ", " (for example "Too slow" and "Wrong place" become "Too
     * slow, Wrong place") and passes the result to cancelOrder.
     */
    @Override
    public void onListItemsSelected(CharSequence[] values, int[] selectedPositions, int requestCode) {
        switch (requestCode) {
            case REQUEST_LIST_MULTIPLE:
                StringBuilder sb = new StringBuilder();
                for (CharSequence value : values) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(value);
                }
                cancelOrder(sb.toString());
                break;
        }
    }


    @Override
    public void onCancelled(int requestCode) {
    }

    /**
     * First asks the server whether cancelling this order costs money; only order_id is sent at
     * this step. With a fee, the user confirms the amount, cancelPay is posted, and the fee
     * payment screen opens with the returned cancel_no. Without a fee, the user confirms and
     * cancel is posted. Both paths send the chosen reason and return the panel to idle on success.
     */
    private void cancelOrder(String reason) {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("order_id", order_id);
        Xutils.getInstance().post("https://api.example:8080/api/passenger/testCancel.json", maps, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Log.e("TAG", result);
                JSONObject object = JSON.parseObject(result);
                if (object.getInteger("code") == 0) {
                    JSONObject data = JSON.parseObject(object.getString("data"));
                    // The fee is read as an integer and reused unchanged in the confirm text, the
                    // cancel_money field and the payment screen extra.
                    if (data.getBoolean("pay")) {
                        int money = data.getInteger("money");
                        new YesOrNODialog(MainActivity.this, "", "现在取消需要收费" + money + "元,确定取消？", "取消", "确定", new DialogActionAbstract() {
                            @Override
                            public void leftAction(YesOrNODialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void rightAction(YesOrNODialog dialog) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("order_id", order_id);
                                map.put("user_id", mCache.getId() + "");
                                map.put("user_type", "1");
                                map.put("cancel_reason", reason);
                                map.put("cancel_money", money + "");
                                Xutils.getInstance().post("https://api.example:8080/api/passenger/cancelPay.json", map, new Xutils.XCallBack() {
                                    @Override
                                    public void onResponse(String result) {
                                        Log.e("TAG", result);
                                        JSONObject object = JSON.parseObject(result);
                                        if (object.getInteger("code") == 0) {
                                            String cancel_no = JSON.parseObject(object.getString("data")).getString("cancel_no");
                                            Intent intent = new Intent(MainActivity.this, CancelPayActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("cancel_no", cancel_no);
                                            bundle.putString("money", money + "");
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            handler.sendEmptyMessage(2);
                                        } else {
                                            ToastCoustom.show(object.getString("message"));
                                        }
                                    }
                                });
                                dialog.dismiss();
                            }
                        }).show();
                    } else {
                        new YesOrNODialog(MainActivity.this, "确定取消订单", "", "取消", "确定", new DialogActionAbstract() {
                            @Override
                            public void leftAction(YesOrNODialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void rightAction(YesOrNODialog dialog) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("order_id", order_id);
                                map.put("user_id", mCache.getId() + "");
                                map.put("user_type", "1");
                                map.put("cancel_reason", reason);
                                Xutils.getInstance().post("https://api.example:8080/api/passenger/cancel.json", map, new Xutils.XCallBack() {
                                    @Override
                                    public void onResponse(String result) {
                                        Log.e("TAG", result);
                                        JSONObject object = JSON.parseObject(result);
                                        if (object.getInteger("code") == 0) {
                                            handler.sendEmptyMessage(2);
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
                    ToastCoustom.show("取消失败!");
                }
            }
        });
    }


    /**
     * Callback type for passing a location as a single string.
     */
    public interface OnGetLocationListener {
        void getLocation(String location);
    }

}
