/*
 * Shows one invoice's details. onCreate reads the intent extras, and init takes the invoice id
 * from the id extra and requests its detail. On code 0 the response's data is parsed into
 * BillDetailModel; its header fields fill the labelled text views. When its order list is
 * non-empty, that list is shown through an AllCompositeViewAdapter that is given this activity as
 * its GetViewListener, and getView fills each row. Any other code shows the server message as a
 * toast.
 */
package com.dorritec.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorritec.R;
import com.dorritec.adapter.AllCompositeViewAdapter;
import com.dorritec.adapter.GetViewListener;
import com.dorritec.http.Xutils;
import com.dorritec.model.BillDetailModel;
import com.dorritec.ui.BaseActivity;
import com.dorritec.utils.ToastCoustom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillDetailActivity extends BaseActivity implements GetViewListener {

    Bundle bundle;
    @BindView(R.id.left_iv)
    ImageView leftIv;
    @BindView(R.id.left_rl)
    RelativeLayout leftRl;
    @BindView(R.id.tv_title_logo)
    TextView tvTitleLogo;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.taitou)
    TextView taitou;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.neirong)
    TextView neirong;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.listview)
    ListView listview;
    /**
     * Sent as invoice_id; it stays empty when the id extra is missing or empty.
     */
    String invoice_id = "";
    AllCompositeViewAdapter<BillDetailModel.OrderBean> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bill_detail);
        ButterKnife.bind(this);
        bundle = getIntent().getExtras();
        init();
    }

    private void init() {

        tvTitleLogo.setText("开票详情");
        // The history list puts the id extra as a string; both null and empty are treated as
        // absent.
        if (bundle.getString("id") != null && !"".equals(bundle.getString("id"))) {
            invoice_id = bundle.getString("id");
        }

        Map<String, String> map = new HashMap<>();
        map.put("invoice_id", invoice_id);
        Xutils.getInstance().get("https://api.ride.example:8080/api/passenger/invoiceDetail.json", map, new Xutils.XCallBack() {

            @Override
            public void onResponse(String result) {

                Log.e("TAG", result);
                JSONObject object = JSON.parseObject(result);
                if (object.getInteger("code") == 0) {
                    BillDetailModel model = JSON.parseObject(object.getString("data"), BillDetailModel.class);
                    taitou.setText("抬头:" + model.getCompany_head());
                    neirong.setText("发票内容:" + model.getInvoice_content());
                    time.setText("申请时间:" + model.getApply_time());
                    price.setText("发票金额:" + model.getInvoice_price());
                    // An invoice with no orders leaves the list without an adapter rather than
                    // with an empty one.
                    if (model.getOrder() != null && model.getOrder().size() > 0) {
                        initList(model.getOrder());
                    }
                } else {
                    ToastCoustom.show(object.getString("message"));
                }

            }
        });

    }

    private void initList(List<BillDetailModel.OrderBean> order) {
        // Row layout item_bill supplies the time, price, start_tv and stop_tv views that getView
        // looks up.
        adapter = new AllCompositeViewAdapter<BillDetailModel.OrderBean>(R.layout.item_bill, order, BillDetailActivity.this);
        listview.setAdapter(adapter);
    }

    @OnClick(R.id.left_rl)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void getView(View view, Object data, int position, ViewGroup parent) {
        TextView time = (TextView) view.findViewById(R.id.time);
        TextView price = (TextView) view.findViewById(R.id.price);
        TextView start = (TextView) view.findViewById(R.id.start_tv);
        TextView stop = (TextView) view.findViewById(R.id.stop_tv);

        BillDetailModel.OrderBean model = (BillDetailModel.OrderBean) data;
        time.setText(model.getOrder_time());
        price.setText(model.getFinal_price() + "元");
        start.setText(model.getFrom_place());
        stop.setText(model.getTo_place());
    }
}
