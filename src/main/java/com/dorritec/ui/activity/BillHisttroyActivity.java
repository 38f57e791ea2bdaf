/*
 * Shows the passenger's invoice history as a paged list with pull-to-refresh and pull-up paging.
 * init binds an AllCompositeViewAdapter to the shared data list, loads page 1 and configures
 * XRefreshView. onRefresh resets page and clears data, and onLoadMore advances page; both then
 * fetch through loadmore, which appends results to data. getView fills each row and opens
 * BillDetailActivity with the invoice id when the row is tapped. mCache is set in init and must
 * exist before either listener calls loadmore.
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
import com.dorritec.model.BillModel;
import com.dorritec.model.LoginCache;
import com.dorritec.ui.BaseActivity;
import com.dorritec.utils.BaseUtil;
import com.dorritec.utils.ToastCoustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开票历史记录列表
 */
public class BillHisttroyActivity extends BaseActivity implements GetViewListener {

    @BindView(R.id.left_iv)
    ImageView leftIv;
    @BindView(R.id.left_rl)
    RelativeLayout leftRl;
    @BindView(R.id.tv_title_logo)
    TextView tvTitleLogo;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;

    /**
     * Holds a reference to data, so appending to or clearing that list and then calling
     * notifyDataSetChanged is how the displayed rows change.
     */
    AllCompositeViewAdapter<BillModel> adapter;
    /**
     * Current page number: refresh resets it to 1 and each load-more increments it first, e.g. the
     * first pull-up requests page 2.
     */
    int page = 1;
    List<BillModel> data = new ArrayList<>();

    LoginCache mCache;        //用户缓存

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_history);
        ButterKnife.bind(this);
        tvTitleLogo.setText("开票历史");
        init();
    }

    private void init() {

        // The adapter is given this activity as its listener, which is how getView gets to fill
        // each row.
        adapter = new AllCompositeViewAdapter<BillModel>(R.layout.item_bill_history, data, this);
        listview.setAdapter(adapter);
        mCache = BaseUtil.getLoginCached(BillHisttroyActivity.this);
        Map<String, String> map = new HashMap<>();
        map.put("passenger_id", "" + mCache.getId());
        map.put("page", "" + page);
        map.put("pageSize", "10");
        Xutils.getInstance().post("https://api.ride.example:8080/api/passenger/invoiceHistory.json", map, new Xutils.XCallBack() {

            @Override
            public void onResponse(String result) {

                Log.e("TAG", result);
                JSONObject object = JSON.parseObject(result);
                if (object.getInteger("code") == 0) {
                    JSONObject jsonObject = JSON.parseObject(object.getString("data"));
                    List<BillModel> list = JSONArray.parseArray(jsonObject.getString("rows"), BillModel.class);

                    // An empty or missing rows array adds nothing, so a page past the end leaves
                    // the list as it was.
                    if (list != null && list.size() > 0) {
                        data.addAll(list);
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    ToastCoustom.show(object.getString("message"));

                }
            }
        });

        xrefreshview.setPullRefreshEnable(true);  //设置下拉刷新是否可用
        xrefreshview.setPullLoadEnable(true);  //设置上拉加载是否可用
        // lastRefreshTime is static, so the value saved after a refresh is restored here when the
        // screen is opened again in the same process.
        xrefreshview.restoreLastRefreshTime(lastRefreshTime);   //恢复上一次刷新的时间
        xrefreshview.setMoveHeadWhenDisablePullRefresh(true);
        // Automatic refresh is off; the first page comes only from the request made above.
        xrefreshview.setAutoRefresh(false);
        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {     //刷新

                // Refresh restarts at page 1 and empties the list first, so the reloaded page
                // replaces the rows shown rather than duplicating them.
                page = 1;
                if (data != null && data.size() > 0) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }

                loadmore();
                // The indicator is stopped on a fixed two-second timer, not when the response
                // arrives, so it can disappear before or after the rows update.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xrefreshview.stopRefresh();    //2S后停止刷新
                        lastRefreshTime =xrefreshview.getLastRefreshTime();   //获取最后一次刷新时间
                    }
                }, 2000);

            }

            @Override
            public void onLoadMore(boolean isSilence) {     //加载更多
                // Advances before loading so that loadmore requests the following page.
                page = page + 1;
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
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                LogUtils.i("onScrollStateChanged");
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LogUtils.i("onScroll");
            }
        });
    }

    @OnClick(R.id.left_rl)
    public void onViewClicked() {

        finish();
    }


    @Override
    public void getView(View view, Object data, int position, ViewGroup parent) {

        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
        TextView time = (TextView) view.findViewById(R.id.time);
        TextView status = (TextView) view.findViewById(R.id.status);
        TextView count = (TextView) view.findViewById(R.id.count);
        TextView type = (TextView) view.findViewById(R.id.type);

        // model is final so the click listener below can capture it; each tap opens the detail
        // screen with the invoice id sent as the string extra id, which BillDetailActivity reads.
        final BillModel model = (BillModel) data;
        time.setText(model.getApply_time());
        status.setText(model.getStatus_name());
        // Invoice price is shown as its plain string form, with no unit.
        count.setText(model.getInvoice_price() + "");

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(BillHisttroyActivity.this, BillDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", "" + model.getInvoice_id());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /**
     * Fetches the current page with the same parameters as the first load and appends any rows to
     * data. It never clears, so callers empty data themselves when starting over, as onRefresh
     * does. Non-zero codes show the server message.
     */
    private void loadmore() {

        Map<String, String> map = new HashMap<>();
        map.put("passenger_id", "" + mCache.getId());
        map.put("page", "" + page);
        map.put("pageSize", "10");
        Xutils.getInstance().post("https://api.ride.example:8080/api/passenger/invoiceHistory.json", map, new Xutils.XCallBack() {

            @Override
            public void onResponse(String result) {

                Log.e("TAG", result);
                JSONObject object = JSON.parseObject(result);
                if (object.getInteger("code") == 0) {
                    JSONObject jsonObject = JSON.parseObject(object.getString("data"));
                    List<BillModel> list = JSONArray.parseArray(jsonObject.getString("rows"), BillModel.class);

                    if (list != null && list.size() > 0) {
                        data.addAll(list);
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    ToastCoustom.show(object.getString("message"));

                }
            }
        });
    }

    /**
     * Static so the last refresh time outlives this activity instance; it is written two seconds
     * after each refresh.
     */
    public static long lastRefreshTime;

}
