/*
 * Pays for a ride whose fare details arrive as JSON in the launching intent's JPush extra, which
 * init parses into a PayBean. The passenger picks Alipay or WeChat. Submit posts the fare
 * breakdown to the pay-order endpoint; its success makes getCharge request a Ping++ charge, and
 * that charge goes to Pingpp.createPayment. onActivityResult receives the outcome and, on success,
 * opens the evaluation screen for the bean's order id.
 */
package com.dorritec.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pingplusplus.android.Pingpp;
import com.dorritec.R;
import com.dorritec.http.Xutils;
import com.dorritec.model.LoginCache;
import com.dorritec.model.PayBean;
import com.dorritec.ui.BaseActivity;
import com.dorritec.utils.BaseUtil;
import com.dorritec.utils.ToastCoustom;

import java.util.HashMap;
import java.util.Map;

public class PayActivity extends BaseActivity {
    Bundle bundle;
    PayBean bean;
    LoginCache mCache;
    @BindView(R.id.left_iv)
    ImageView leftIv;
    @BindView(R.id.left_rl)
    RelativeLayout leftRl;
    @BindView(R.id.tv_title_logo)
    TextView tvTitleLogo;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.zfb_iv)
    ImageView zfbIv;
    @BindView(R.id.zfb_rl)
    RelativeLayout zfbRl;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.wx_iv)
    ImageView wxIv;
    @BindView(R.id.wx_rl)
    RelativeLayout wxRl;
    @BindView(R.id.rl2)
    RelativeLayout rl2;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.driver_name)
    TextView driverName;
    @BindView(R.id.driver_count)
    TextView driverCount;

    String order_id;
    String order_no;
    String passenger_id;
    double compute_price;
    double firm_price;
    double discount_price;
    double overtime_price;
    double other_price;
    String tips;
    double final_price;
    double final_distance;

    /**
     * The payment rows switch pay_type and channel together: 1 goes with "alipay" and 2 with "wx".
     */
    int pay_type = 1;
    String channel = "alipay";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        tvTitleLogo.setText("支付");
        mCache = BaseUtil.getLoginCached(this);
        bundle = getIntent().getExtras();
        // The extra carries the push message's custom JSON; when it is absent or empty, bean stays
        // null and no fare is shown.
        if(bundle.getString(JPushInterface.EXTRA_EXTRA)!=null&&!"".equals(bundle.getString(JPushInterface.EXTRA_EXTRA))){
            bean = JSON.parseObject(bundle.getString(JPushInterface.EXTRA_EXTRA),PayBean.class);
            // The final price string is shown as it arrives, so "23.5" reads 车费：23.5元.
            driverCount.setText("车费："+bean.getFinal_price()+"元");
        }
    }

    @OnClick({R.id.left_rl, R.id.zfb_rl, R.id.wx_rl, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_rl:
                finish();
                break;
            case R.id.zfb_rl:
                pay_type=1;
                channel="alipay";
                zfbIv.setImageResource(R.mipmap.choose_icon);
                wxIv.setImageResource(R.mipmap.un_choose_icon);
                break;
            case R.id.wx_rl:
                pay_type=2;
                channel="wx";
                zfbIv.setImageResource(R.mipmap.un_choose_icon);
                wxIv.setImageResource(R.mipmap.choose_icon);
                break;
            // Every value comes straight from the bean's string getters, so the request carries
            // the payload's text unchanged; this relies on init having parsed bean.
            case R.id.submit:
                Map<String,String> map = new HashMap<>();
                map.put("order_id",bean.getOrder_id());
                map.put("order_no",bean.getOrder_no());
                map.put("passenger_id",""+mCache.getId());
                map.put("pay_type",""+pay_type);
                map.put("estimate_price",bean.getEstimate_price());
                map.put("firm_price",bean.getFirm_price());
                map.put("discount_price",bean.getDiscount_price());
                map.put("overtime_price",bean.getOvertime_price());
                map.put("other_price",bean.getOther_price());
                map.put("tips",bean.getTips());
                map.put("final_price",bean.getFinal_price());
                map.put("final_distance",bean.getFinal_distance());
                Xutils.getInstance().post("https://api.ride.example:8080/api/passenger/payOrder.json", map, new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        Log.e("TAG",result);
                        JSONObject object = JSON.parseObject(result);
                        // Only code 0 moves on to the charge request; any other code shows the
                        // server's message.
                        if(object.getInteger("code")==0){
                            getCharge();
                        }else{
                            ToastCoustom.show(object.getString("message"));
                        }
                    }
                });
                break;
        }
    }

    /**
     * Builds the charge from the bean's order number and final price plus the channel selected
     * when the pay-order response arrives. A fixed loopback client IP and a fixed subject label
     * are sent.
     */
    private void getCharge(){
        Map<String,String> map = new HashMap<>();
        map.put("orderNo",bean.getOrder_no());
        map.put("amount",bean.getFinal_price());
        map.put("channel",channel);
        map.put("clientIp","127.0.0.1");
        map.put("subject","创建支付订单");
        Xutils.getInstance().post("https://api.ride.example:8080/api/passengerCharge.json", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Log.e("TAG",result);
                JSONObject object = JSON.parseObject(result);
                if(object.getInteger("code")==0){
                    // Ping++ takes the "data" charge string as it is, opens the chosen payment app
                    // and later answers through onActivityResult with REQUEST_CODE_PAYMENT.
                    Pingpp.createPayment(PayActivity.this,object.getString("data"));
                }else{
                    ToastCoustom.show(object.getString("message"));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and non-OK results are ignored.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK) {
            String result = data.getExtras().getString("pay_result");
            String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
            String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
            // Only "success" and "fail" get a reaction; other pay_result values give no feedback.
            if (result.equals("success")) {
                //成功  页面跳转
                Intent intent = new Intent(this,EvaluateActicity.class);
                Bundle bundle = new Bundle();
                // The evaluation screen gets the order id taken from the push payload.
                bundle.putString("order_id",bean.getOrder_id());
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else if (result.equals("fail")) {
                ToastCoustom.show("支付失败，请重试");
            }

        }
    }

}
