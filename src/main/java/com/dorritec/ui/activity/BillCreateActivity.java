/*
 * Lists the passenger's trips page by page so they can be selected for an invoice, then hands the
 * chosen trip ids and total to BillInfoActivity. onCreate loads the login cache and calls init,
 * which fetches page 1 and, on success, builds the SectionAdapter in initListView. Scrolling to
 * the bottom while idle increments page and appends the next page through getMore. The adapter
 * reports every selection change through OnValueChangeListener, which keeps idList, count, the
 * summary text and the select-all box in step. Pressing next accepts the selection only when some
 * trip is chosen and the rounded total is at least 200.
 */
package com.dorritec.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dorritec.R;
import com.dorritec.adapter.OnValueChangeListener;
import com.dorritec.adapter.SectionAdapter;
import com.dorritec.http.Xutils;
import com.dorritec.model.Entity;
import com.dorritec.model.LoginCache;
import com.dorritec.ui.BaseActivity;
import com.dorritec.ui.view.StickyHeaderListView;
import com.dorritec.utils.BaseUtil;
import com.dorritec.utils.ToastCoustom;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建发票
 */

public class BillCreateActivity extends BaseActivity {

    @BindView(R.id.lv)
    StickyHeaderListView mListView;
    /**
     * Stays null until the first page arrives in init, so the select-all listener checks it before
     * use.
     */
    private SectionAdapter mAdapter;
    /**
     * Supplies the passenger id sent with every page request; it is set in onCreate before init
     * runs.
     */
    LoginCache mCache;
    @BindView(R.id.cb_check_all)
    CheckBox mCheckAll;
    @BindView(R.id.left_iv)
    ImageView leftIv;
    @BindView(R.id.left_rl)
    RelativeLayout leftRl;
    @BindView(R.id.tv_title_logo)
    TextView tvTitleLogo;
    /**
     * Keeps page requests from overlapping: it is set when a bottom-of-list load starts and
     * cleared in getMore's response handler, whatever the response code.
     */
    private boolean isOnLoadMore = false;
    /**
     * Page number sent with each request; it starts at 1 for init and is incremented before each
     * getMore call, so the second load asks for page 2.
     */
    int page=1;
    /**
     * Selected trip ids and their rounded total are written only by the adapter's change callback
     * and read when next is pressed; idList stays null until the first selection change.
     */
    List<String> idList;
    double count;
    @BindView(R.id.view)
    View view;

    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.rl_next)
    RelativeLayout rlNext;
    @BindView(R.id.next)
    TextView next;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_create);
        ButterKnife.bind(this);
        tvTitleLogo.setText("按行程开票");
        mCache=BaseUtil.getLoginCached(this);
        initCheckBox();
        init();
    }

    private void initCheckBox() {
        mCheckAll.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * Forwards a user tap on the select-all box to the adapter; it is detached while the box is
     * set from code, so the adapter's reported state is not pushed back into it.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mAdapter != null) {
                mAdapter.setCheckAll(isChecked);
            }
        }
    };


    /**
     * Called once, from init's success path, with the first page; later pages go through
     * mAdapter.addData instead of a new adapter.
     */
    private void initListView(Entity row) {

        mListView.setAdapter(mAdapter = new SectionAdapter(this, row.rows));
        mAdapter.setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onChange(int totalCount,double totalAmount, boolean isCheckAll, List<String> list) {
                // Rounds the raw sum to two decimals half up, e.g. 12.345678 becomes 12.35; that
                // rounded value is both shown and kept in count for the 200 threshold.
                BigDecimal bd = new  BigDecimal(totalAmount);
                BigDecimal bd1 = bd.setScale(2,RoundingMode.HALF_UP);
                TextView tv = (TextView) findViewById(R.id.tv_desc);
                tv.setText(totalCount + "个行程，共"+bd1.doubleValue()+"元");
                count=bd1.doubleValue();
                idList=list;
                // setChecked would otherwise fire onCheckedChangeListener and call setCheckAll on
                // the adapter, turning a report of the selection into a command that rewrites it;
                // detaching first makes this a display-only update.
                mCheckAll.setOnCheckedChangeListener(null);
                mCheckAll.setChecked(isCheckAll);
                mCheckAll.setOnCheckedChangeListener(onCheckedChangeListener);
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public synchronized void onScrollStateChanged(AbsListView view, int scrollState) {

                    switch (scrollState){

                        case SCROLL_STATE_IDLE:
                            // Only an idle stop with the final row visible counts as reaching the
                            // end; e.g. with 10 rows loaded, position 9 must be the last visible
                            // one.
                            if(view.getLastVisiblePosition()==(view.getCount() - 1)) {     //判断是否滑到底，查看最后一个可见item是不是集合的最后一个对象
                                if(!isOnLoadMore) {
                                    isOnLoadMore = true;
                                    // page is advanced before the request so that getMore sends
                                    // the next page number.
                                    page++;
                                    getMore();
                                }
                            }

                            break;
                    }

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
            });

    }

    /**
     * Requests the first page; the response's data.rows array is wrapped by entityRow so Gson can
     * map it onto Entity. Anything other than code 0 leaves the list empty with no adapter.
     */
    private void init() {
        Map<String, String> map = new HashMap<>();
        map.put("passenger_id", "" + mCache.getId());
        map.put("page",""+page);
        map.put("pageSize","10");
        Xutils.getInstance().get("https://api.ride.example:8080/api/passenger/invoiceByTrip.json", map, new Xutils.XCallBack() {

            @Override
            public void onResponse(String result) {
                Log.e("zw",result);
                JSONObject object=JSON.parseObject(result);
                if(object.getInteger("code")==0){
                    JSONObject jsonObject=JSON.parseObject(object.getString("data"));
                    Log.e("zw",jsonObject.getString("rows"));
                    Entity row = new Gson().fromJson(entityRow(jsonObject.getString("rows")), Entity.class);
                    initListView(row);
                }
            }
    });
    }

    private void getMore() {
        Map<String, String> map = new HashMap<>();
        map.put("passenger_id", "" + mCache.getId());
        map.put("page",""+page);
        map.put("pageSize","10");
        Xutils.getInstance().get("https://api.ride.example:8080/api/passenger/invoiceByTrip.json", map, new Xutils.XCallBack() {

            @Override
            public void onResponse(String result) {
                Log.e("zw",result);
                JSONObject object=JSON.parseObject(result);
                if(object.getInteger("code")==0){
                    JSONObject jsonObject=JSON.parseObject(object.getString("data"));
                    Log.e("zw",jsonObject.getString("rows"));
                    Entity row = new Gson().fromJson(entityRow(jsonObject.getString("rows")), Entity.class);
                    // Appends to the existing adapter rather than replacing it.
                    mAdapter.addData(row.rows);
                    isOnLoadMore = false;
                }else{
                    isOnLoadMore = false;
                }

            }
        });
    }
    /**
     * Wraps a raw JSON array in an object with a single rows key so it matches Entity; e.g.
     * [{...},{...}] becomes {"rows":[{...},{...}]}. Nothing is checked, so rows must already be
     * valid JSON.
     */
    public static String entityRow(String rows){
        String str1="{\"rows\":";
        String str2="}";
        StringBuffer sBuffer=new StringBuffer();
        sBuffer.append(str1).append(rows).append(str2);
        return sBuffer.toString();
    }

    @OnClick({R.id.left_rl, R.id.next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_rl:
                finish();
                break;

            case R.id.next:
                // Requires at least one selected trip; idList is null until the adapter first
                // reports a change.
                if(idList!=null&&idList.size()>0){   //判空
                    // count holds the two-decimal total, so 199.99 is refused and exactly 200.0
                    // passes.
                    if(count<200){
                        ToastCoustom.show("满200才可开票");
                    }else{
                        Log.e("TAG", BaseUtil.listToString(idList));
                        Intent intent=new Intent(this,BillInfoActivity.class);
                        Bundle bundle=new Bundle();
                        // Both values travel as strings: the ids are joined by
                        // BaseUtil.listToString, and count is its decimal text, such as 236.5.
                        bundle.putString("idList",""+BaseUtil.listToString(idList));
                        bundle.putString("count",""+count);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // This screen closes once the selection is handed on, so going back does
                        // not return to it.
                        finish();
                    }

                }else{
                    ToastCoustom.show("请选择开票选项");
                }

                break;
        }
    }
}
