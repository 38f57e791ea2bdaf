/*
 * Shows the signed-in passenger's trip list, pages it in from the server ten rows at a time, and
 * opens a screen chosen by order status when a row is tapped. The shared data list is filled only
 * by response callbacks, which append rows and notify the adapter. Pull-to-refresh clears the list
 * and resets page to 1, while load-more increments page before requesting. The adapter calls back
 * into getView for each row, which maps the row's push_id to a status label and a click target.
 * The static lastRefreshTime carries the refresh header's timestamp from one instance of this
 * screen to the next.
 */
package com.dorritec.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.utils.LogUtils;
import com.dorritec.R;
import com.dorritec.adapter.AllCompositeViewAdapter;
import com.dorritec.adapter.GetViewListener;
import com.dorritec.http.Xutils;
import com.dorritec.model.LoginCache;
import com.dorritec.model.TripBean;
import com.dorritec.ui.BaseActivity;
import com.dorritec.utils.BaseUtil;
import com.dorritec.utils.ToastCoustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryActivity extends BaseActivity implements GetViewListener {


    @BindView(R.id.left_iv)
    ImageView leftIv;
    @BindView(R.id.left_rl)
    RelativeLayout leftRl;
    @BindView(R.id.tv_title_logo)
    TextView tvTitleLogo;
    @BindView(R.id.right_rl)
    RelativeLayout rightRl;
    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;
    @BindView(R.id.listview)
    ListView listview;
    /**
     * Built in initView over the same list instance as data, so appending to data and calling
     * notifyDataSetChanged is how new rows reach the screen.
     */
    AllCompositeViewAdapter<TripBean> adapter;
    LoginCache mCache;
    /**
     * The 1-based number of the page last requested; loadmore reads it, the refresh listener
     * resets it and the load-more listener increments it.
     */
    int page = 1;
    List<TripBean> data;
    /**
     * Static so it outlives this activity; initView restores it into the refresh view and the
     * refresh callback stores the view's latest value back.
     */
    public static long lastRefreshTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ButterKnife.bind(this);
        // The list has to exist before initView hands it to the adapter.
        data = new ArrayList<>();
        mCache = BaseUtil.getLoginCached(this);
        tvTitleLogo.setText("行程");
        initView();
    }

    /**
     * Sets up the adapter, fetches page 1 with the same request that loadmore sends, and
     * configures pull-to-refresh and load-more. The first fetch shows no refresh animation because
     * auto refresh is turned off below.
     */
    private void initView() {
        adapter = new AllCompositeViewAdapter<>(R.layout.item_trip, data, this);
        listview.setAdapter(adapter);
        //获取数据
        Map<String, String> map = new HashMap<>();
        map.put("passenger_id", mCache.getId() + "");
        map.put("page", page + "");
        map.put("pageSize", "10");
        Xutils.getInstance().get("https://www.rides.example:8080/api/passenger/orderComplete.json", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Log.e("TAG", result);
                JSONObject o = JSON.parseObject(result);
                // Any code other than the string 0 shows a failure toast and leaves the list
                // unchanged.
                if (o.getString("code").equals("0")) {
                    // The rows sit in a nested object under data; an empty or missing rows array
                    // appends nothing and skips the adapter update.
                    JSONObject o1 = JSON.parseObject(o.getString("data"));
                    List<TripBean> list = JSONArray.parseArray(o1.getString("rows"), TripBean.class);
                    if (list != null && list.size() > 0) {
                        data.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastCoustom.show("获取历史订单失败！");
                }
            }
        });

        xrefreshview.setPullRefreshEnable(true);
        xrefreshview.setPullLoadEnable(true);
        xrefreshview.restoreLastRefreshTime(lastRefreshTime);
        xrefreshview.setMoveHeadWhenDisablePullRefresh(true);
        xrefreshview.setAutoRefresh(false);
        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            // Resets paging and empties the list first, so the page-1 rows that loadmore appends
            // replace the old rows instead of following them.
            @Override
            public void onRefresh(boolean isPullDown) {
                page = 1;
                if (data != null && data.size() > 0) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                loadmore();
                // The header is stopped after a fixed 2000 ms whether or not the response has
                // arrived, and its timestamp is then saved into the static field for the next
                // instance.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xrefreshview.stopRefresh();
                        lastRefreshTime = xrefreshview.getLastRefreshTime();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Incremented before the request: after the first load page is 1, so the first
                // load-more asks for page 2 and the next for page 3.
                page++;
                loadmore();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xrefreshview.stopLoadMore();
                    }
                }, 2000);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });
        xrefreshview.setOnAbsListViewScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                LogUtils.i("onScrollStateChanged");
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LogUtils.i("onScroll");
            }
        });
    }

    /**
     * Called by the adapter for each row; the data parameter here is that row's item, a TripBean,
     * not the activity's list field of the same name.
     */
    @Override
    public void getView(View view, Object data, int position, ViewGroup parent) {
        LinearLayout tripll = view.findViewById(R.id.trip_ll);
        TextView status = view.findViewById(R.id.status);
        TextView time = view.findViewById(R.id.time);
        TextView start_tv = view.findViewById(R.id.start_tv);
        TextView stop_tv = view.findViewById(R.id.stop_tv);
        final TripBean bean = (TripBean) data;
        start_tv.setText(bean.getFrom_place());
        stop_tv.setText(bean.getTo_place());
        time.setText(bean.getOrder_time());
        // push_id selects the status label; a value that matches none of these branches leaves the
        // status text as it was.
        if (bean.getPush_id().equals("CREATE")) {
            status.setText("待接单");
        } else if (bean.getPush_id().equals("TAKING")) {
            status.setText("已接单");
        } else if (bean.getPush_id().equals("TOUR_START")) {
            status.setText("行程已开始");
        } else if (bean.getPush_id().equals("ARRIVE_START")) {
            status.setText("到达乘客出发地");
        } else if (bean.getPush_id().equals("PICKED")) {
            status.setText("乘客已上车");
        } else if (bean.getPush_id().equals("ARRIVE_END")) {
            status.setText("到达目的地");
        } else if (bean.getPush_id().equals("PAY_START")) {
            status.setText("发起支付");
        } else if (bean.getPush_id().equals("PAY_END")) {
            status.setText("已支付");
        } else if (bean.getPush_id().equals("JUDGE_BY_PASSENGER")) {
            status.setText("乘客已评价");
        } else if (bean.getPush_id().equals("JUDGE_BY_DRIVER")) {
            status.setText("司机已评价");
        } else if (bean.getPush_id().equals("CANCEL_BY_PASSENGER")) {
            status.setText("乘客取消");
        } else if (bean.getPush_id().equals("CANCEL_BY_DRIVER")) {
            status.setText("司机取消");
        }
        // Taps route by push_id: JUDGE_BY_DRIVER opens OrderFinishActivity, the five in-progress
        // states open WaittingActivity, PAY_START opens Pay2Activity, PAY_END opens
        // EvaluateActicity, and either cancel state opens CancelActivity. CREATE,
        // JUDGE_BY_PASSENGER and unknown values open nothing. Each target receives the order id as
        // the string extra order_id.
        tripll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getPush_id().equals("JUDGE_BY_DRIVER")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(HistoryActivity.this, OrderFinishActivity.class);
                    bundle.putString("order_id", bean.getId() + "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (bean.getPush_id().equals("TAKING") || bean.getPush_id().equals("TOUR_START")
                        || bean.getPush_id().equals("ARRIVE_START") || bean.getPush_id().equals("PICKED") || bean.getPush_id().equals("ARRIVE_END")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(HistoryActivity.this, WaittingActivity.class);
                    bundle.putString("order_id", bean.getId() + "");
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else if (bean.getPush_id().equals("PAY_START")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(HistoryActivity.this, Pay2Activity.class);
                    bundle.putString("order_id", bean.getId() + "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (bean.getPush_id().equals("PAY_END")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(HistoryActivity.this, EvaluateActicity.class);
                    bundle.putString("order_id", bean.getId() + "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (bean.getPush_id().equals("CANCEL_BY_PASSENGER") || bean.getPush_id().equals("CANCEL_BY_DRIVER")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(HistoryActivity.this, CancelActivity.class);
                    bundle.putString("order_id", bean.getId() + "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * left_rl closes the screen and right_rl opens BillActivity.
     */
    @OnClick({R.id.left_rl, R.id.right_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_rl:
                finish();
                break;
            case R.id.right_rl:
                startActivity(new Intent(this, BillActivity.class));
                break;
        }
    }

    /**
     * Requests the page currently stored in page, ten rows per page, for the cached passenger id,
     * and appends the returned rows to data. Callers set page first: refresh sets it to 1 after
     * clearing the list, and load-more increments it.
     */
    public void loadmore() {
        //获取数据
        Map<String, String> map = new HashMap<>();
        map.put("passenger_id", mCache.getId() + "");
        map.put("page", page + "");
        map.put("pageSize", "10");
        Xutils.getInstance().get("https://www.rides.example:8080/api/passenger/orderComplete.json", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Log.e("TAG", result);
                JSONObject o = JSON.parseObject(result);
                // Handles the response the same way as the first fetch in initView.
                if (o.getString("code").equals("0")) {
                    JSONObject o1 = JSON.parseObject(o.getString("data"));
                    List<TripBean> list = JSONArray.parseArray(o1.getString("rows"), TripBean.class);
                    if (list != null && list.size() > 0) {
                        data.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastCoustom.show("获取历史订单失败！");
                }
            }
        });
    }
}
