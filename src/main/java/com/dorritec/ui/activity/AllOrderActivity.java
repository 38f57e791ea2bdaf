/*
 * Shows the passenger's trips: a current-order card filled from one request, and a list of orders
 * waiting to depart filled from another. Both requests are sent from onCreate with the cached
 * passenger id. The current-order response stores the order and its push_id status string in
 * fields, and later taps on the card read those fields to choose which screen to open. Rows of the
 * waiting list are drawn through the getView callback, which the adapter calls because the
 * activity passes itself in. Each row keeps its own order model for the same status-based routing.
 */
package com.dorritec.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorritec.R;
import com.dorritec.adapter.AllCompositeViewAdapter;
import com.dorritec.adapter.GetViewListener;
import com.dorritec.http.Xutils;
import com.dorritec.model.LoginCache;
import com.dorritec.model.OrderInfoModel;
import com.dorritec.model.StartOrderModel;
import com.dorritec.ui.BaseActivity;
import com.dorritec.utils.BaseUtil;
import com.dorritec.utils.ToastCoustom;
import com.dorritec.weight.MyListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行程：当前订单及待出发订单列表
 */
public class AllOrderActivity extends BaseActivity implements GetViewListener {

    @BindView(R.id.view)
    View view;
    @BindView(R.id.left_iv)
    ImageView leftIv;
    @BindView(R.id.left_rl)
    RelativeLayout leftRl;
    @BindView(R.id.tv_title_logo)
    TextView tvTitleLogo;
    @BindView(R.id.right_rl)
    RelativeLayout rightRl;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.start_tv)
    TextView startTv;
    @BindView(R.id.stop_tv)
    TextView stopTv;
    @BindView(R.id.order_info)
    LinearLayout orderInfo;
    @BindView(R.id.listview1)
    MyListView listview1;
    @BindView(R.id.finish_rl)
    RelativeLayout finishRl;
    /**
     * Login cache read in onCreate; both requests take the passenger id from it, so it must be set
     * before either is sent.
     */
    LoginCache mCache;
    AllCompositeViewAdapter<OrderInfoModel> adapter;
    /**
     * Orders waiting to depart, replaced whole on each code-0 response of getOrderStart.
     */
    List<OrderInfoModel> list;
    /**
     * Current order from the last non-clear response of getOrderInfo; it stays null until then.
     */
    StartOrderModel order;
    /**
     * Status string of the current order, set in the same response that sets order. Because it
     * starts as an empty string, a tap on the card before any response matches no branch in
     * onViewClicked and so never reads the null order.
     */
    String push_id = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_order);
        ButterKnife.bind(this);
        mCache = BaseUtil.getLoginCached(this);
        tvTitleLogo.setText("行程");
        // The two requests are independent: each fills its own part of the layout, and neither
        // uses the other's result.
        getOrderStart();
        getOrderInfo();
    }

    /**
     * Loads the passenger's current order. A code-0 response with message "clear" hides the card.
     * Any other code-0 response shows the card, fills time, start and stop from the nested order
     * object, and maps push_id to a status label. A non-zero code shows the server's message as a
     * toast and leaves the card as it was.
     */
    private void getOrderInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("passenger_id", "" + mCache.getId());
        Xutils.getInstance().get("https://www.ride-app.example:8080/api/passenger/orderInfo.json", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {

                Log.e("TAG111111", result);
                JSONObject object = JSON.parseObject(result);
                if (object.getInteger("code") == 0) {
                    if (object.getString("message").equals("clear")) {
                        orderInfo.setVisibility(View.GONE);
                    } else {
                        orderInfo.setVisibility(View.VISIBLE);
                        // The data object holds both the order and a separate push_id string, so
                        // it is parsed once and both are read from it.
                        JSONObject data = JSON.parseObject(object.getString("data"));
                        order = JSONObject.parseObject(data.getString("order"), StartOrderModel.class);
                        time.setText(order.getCreate_time());
                        startTv.setText(order.getFrom_place());
                        stopTv.setText(order.getTo_place());
                        // push_id is stored here only after order has been set, so whenever it
                        // holds a routed status the order field is already filled for
                        // onViewClicked.
                        push_id = data.getString("push_id");

                        // Each known status gets its own label; an unknown value leaves the
                        // previous label text unchanged.
                        if (push_id.equals("CREATE")) {
                            status.setText("待接单");
                        } else if (push_id.equals("TAKING")) {
                            status.setText("已接单");
                        } else if (push_id.equals("TOUR_START")) {
                            status.setText("行程已开始");
                        } else if (push_id.equals("ARRIVE_START")) {
                            status.setText("到达乘客出发地");
                        } else if (push_id.equals("PICKED")) {
                            status.setText("乘客已上车");
                        } else if (push_id.equals("ARRIVE_END")) {
                            status.setText("到达目的地");
                        } else if (push_id.equals("JUDGE_BY_DRIVER")) {
                            status.setText("司机己评价");
                        } else if (push_id.equals("PAY_END")) {
                            status.setText("己支付");
                        } else if (push_id.equals("JUDGE_BY_PASSENGER")) {
                            status.setText("乘客己评价");
                        } else if (push_id.equals("CANCEL_BY_DRIVER")) {
                            status.setText("司机取消");
                        } else if (push_id.equals("PAY_START")) {
                            status.setText("发起支付");
                        } else if (push_id.equals("CANCEL_BY_PASSENGER")) {
                            status.setText("乘客取消");
                        }
                    }

                } else {
                    ToastCoustom.show(object.getString("message"));
                }
            }
        });

    }

    /**
     * Loads orders waiting to depart. Only a code-0 response with a non-empty data array builds a
     * new adapter. Other codes are ignored without a toast, and an empty or missing array leaves
     * any earlier adapter on the list.
     */
    private void getOrderStart() {

        Map<String, String> map = new HashMap<>();
        map.put("passenger_id", "" + mCache.getId());
        Xutils.getInstance().get("https://www.ride-app.example:8080/api/passenger/orderStart.json", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Log.e("TAG22222", result);
                JSONObject object = JSON.parseObject(result);
                if (object.getInteger("code") == 0) {
                    list = JSONArray.parseArray(object.getString("data"), OrderInfoModel.class);
                    if (list != null && list.size() > 0) {
                        init(list);
                    }
                }
            }
        });
    }

    /**
     * 显示待出发行程列表
     */
    private void init(List<OrderInfoModel> lists) {
        // A new adapter is built on each call, bound to the row layout, the given list, and this
        // activity as the GetViewListener that fills each row.
        adapter = new AllCompositeViewAdapter<OrderInfoModel>(R.layout.item_trip, lists, this);
        listview1.setAdapter(adapter);
    }

    /**
     * Fills one row for a waiting order. The views are looked up inside the row view passed in, so
     * status and time here are locals that shadow the activity's card fields of the same name. The
     * click listener captures the row's own model, so a tap routes by that order's push_id and id
     * rather than by the current-order fields.
     */
    @Override
    public void getView(View view, Object data, int position, ViewGroup parent) {
        LinearLayout tripll = (LinearLayout) view.findViewById(R.id.trip_ll);
        TextView status = (TextView) view.findViewById(R.id.status);
        TextView time = (TextView) view.findViewById(R.id.time);
        TextView start_tv = (TextView) view.findViewById(R.id.start_tv);
        TextView stop_tv = (TextView) view.findViewById(R.id.stop_tv);
        status.setText("待出发");

        final OrderInfoModel model = (OrderInfoModel) data;
        status.setText("待出发");
        time.setText(model.getOrder_time());
        start_tv.setText(model.getFrom_place());
        stop_tv.setText(model.getTo_place());
        tripll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Routing matches onViewClicked. A driver-judged order opens the finish screen,
                // the five in-trip statuses open the waiting screen, PAY_START opens payment and
                // PAY_END opens evaluation. Each passes the id as a string extra named order_id.
                // Any other status, such as CREATE or a cancel, does nothing on tap, and both
                // copies of this routing must change together.
                if (model.getPush_id().equals("JUDGE_BY_DRIVER")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(AllOrderActivity.this, OrderFinishActivity.class);
                    bundle.putString("order_id", "" + model.getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (model.getPush_id().equals("TAKING") || model.getPush_id().equals("TOUR_START") ||
                        model.getPush_id().equals("ARRIVE_START") || model.getPush_id().equals("PICKED") ||
                        model.getPush_id().equals("ARRIVE_END")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(AllOrderActivity.this, WaittingActivity.class);
                    bundle.putString("order_id", "" + model.getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (model.getPush_id().equals("PAY_START")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(AllOrderActivity.this, Pay2Activity.class);
                    bundle.putString("order_id", "" + model.getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (model.getPush_id().equals("PAY_END")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(AllOrderActivity.this, EvaluateActicity.class);
                    bundle.putString("order_id", "" + model.getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Shared handler for the three clickable views; the binding class routes each of them here,
     * and the switch tells them apart by id.
     */
    @OnClick({R.id.left_rl, R.id.order_info, R.id.finish_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_rl:
                finish();
                break;
            case R.id.order_info:
                // Uses the push_id and order stored by getOrderInfo; with the initial empty
                // push_id none of the branches match and nothing opens.
                if (push_id.equals("JUDGE_BY_DRIVER")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(AllOrderActivity.this, OrderFinishActivity.class);
                    bundle.putString("order_id", "" + order.getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (push_id.equals("TAKING") || push_id.equals("TOUR_START") ||
                        push_id.equals("ARRIVE_START") || push_id.equals("PICKED") ||
                        push_id.equals("ARRIVE_END")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(AllOrderActivity.this, WaittingActivity.class);
                    bundle.putString("order_id", "" + order.getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (push_id.equals("PAY_START")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(AllOrderActivity.this, Pay2Activity.class);
                    bundle.putString("order_id", "" + order.getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (push_id.equals("PAY_END")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(AllOrderActivity.this, EvaluateActicity.class);
                    bundle.putString("order_id", "" + order.getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.finish_rl:
                // Opens the history screen without extras, leaving this screen on the back stack.
                startActivity(new Intent(this, HistoryActivity.class));
                break;
        }
    }
}
