/*
 * Loads an order's fare from the server, lets the passenger pick Alipay or WeChat, then pays
 * through Ping++. init reads the order id from the intent, and getOrder fills baseBean and
 * orderPayBean from the order detail response. Submit does nothing until that response has
 * arrived. Submitting posts the fare breakdown to the pay-order endpoint; its success triggers
 * getCharge, and that success hands the returned charge to Pingpp.createPayment. The outcome comes
 * back through onActivityResult, which on success opens the evaluation screen for the same order
 * id and closes this one.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pingplusplus.android.Pingpp;
import com.dorritec.R;
import com.dorritec.http.Xutils;
import com.dorritec.model.LoginCache;
import com.dorritec.model.PayBean;
import com.dorritec.model.PayOrderModel;
import com.dorritec.ui.BaseActivity;
import com.dorritec.utils.BaseUtil;
import com.dorritec.utils.ToastCoustom;

import java.util.HashMap;
import java.util.Map;

public class Pay2Activity extends BaseActivity {

    Bundle bundle;
    PayBean bean;
    LoginCache mCache;
    String passenger_id;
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
    /**
     * getOrder sets both fields in the same response; baseBean supplies the id, order number and
     * estimate, and orderPayBean supplies the price breakdown.
     */
    PayOrderModel.BaseBean baseBean;
    PayOrderModel.OrderPayBean orderPayBean;

    /**
     * Must stay in step with channel: 1 pairs with "alipay" and 2 with "wx", and the defaults
     * match the Alipay choice.
     */
    int pay_type = 1;
    String channel = "alipay";
    /**
     * Set only from a non-empty "order_id" extra; it is sent with the order detail request and
     * forwarded to the evaluation screen after payment.
     */
    String order_id="";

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
        // An absent or empty "order_id" extra leaves the empty default in place.
        if(bundle.getString("order_id")!=null&& !"".equals(bundle.getString("order_id"))){
            order_id=bundle.getString("order_id");
        }
        getOrder();
    }

    /**
     * On code 0, parses the "data" object as PayOrderModel, keeps its base and payment parts and
     * shows the final price; any other code leaves both fields unset and shows no message.
     */
    private void getOrder(){
        Map<String,String> map = new HashMap<>();
        map.put("order_id",order_id);
        Xutils.getInstance().get("https://api.ride.example:8080/api/orderDetail",map, new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        Log.e("TAG",result);
                        JSONObject object = JSON.parseObject(result);
                        if(object.getInteger("code")==0) {
                            PayOrderModel bean = JSONObject.parseObject(object.getString("data"),PayOrderModel.class);
                            orderPayBean=bean.getOrder_pay();
                            baseBean=bean.getBase();
                            // With a final price of 23.5 the label reads 车费：23.5元.
                            driverCount.setText("车费："+orderPayBean.getFinal_price()+"元");
                        }
                    }
        });
    }

    /**
     * Both payment rows update the shared pay_type and channel pair and swap the check icons, so
     * the last row tapped decides how the order is paid.
     */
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
            case R.id.submit:
                // baseBean is null until getOrder succeeds, so taps made before the order loads
                // are ignored.
                if (baseBean == null) {
                    break;
                }
                // Each number is turned into a string with "" + value because the request map only
                // holds strings. The order id sent here is baseBean's id, not the order_id extra.
                Map<String,String> map = new HashMap<>();
                map.put("order_id",""+baseBean.getId());
                map.put("order_no",baseBean.getOrder_no());
                map.put("passenger_id",""+mCache.getId());
                map.put("pay_type",""+pay_type);
                map.put("estimate_price",""+baseBean.getEstimate_price());
                map.put("firm_price",""+orderPayBean.getFirm_price());
                map.put("discount_price",""+orderPayBean.getDiscount_price());
                map.put("overtime_price",""+orderPayBean.getOvertime_price());
                map.put("other_price",""+orderPayBean.getOther_price());
                map.put("tips",orderPayBean.getTips());
                map.put("final_price",""+orderPayBean.getFinal_price());
                map.put("final_distance",""+orderPayBean.getFinal_distance());
                Xutils.getInstance().post("https://api.ride.example:8080/api/passenger/payOrder.json", map, new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        Log.e("TAG",result);
                        JSONObject object = JSON.parseObject(result);
                        // A charge is requested only after the server accepts the order with code
                        // 0; otherwise the server's message is shown.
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
     * Requests a Ping++ charge using the order number and the final price as the amount, so a
     * final price of 23.5 sends amount "23.5". channel is read when the pay-order response
     * arrives, not when submit was tapped. On code 0 the "data" string goes unchanged to
     * Pingpp.createPayment, which reports back through onActivityResult.
     */
    private void getCharge(){
        Map<String,String> map = new HashMap<>();
        map.put("orderNo",baseBean.getOrder_no());
        map.put("amount",orderPayBean.getFinal_price()+"");
        map.put("channel",channel);
        map.put("clientIp","127.0.0.1");
        map.put("subject","创建支付订单");
        Xutils.getInstance().post("https://api.ride.example:8080/api/passengerCharge.json", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Log.e("TAG",result);
                JSONObject object = JSON.parseObject(result);
                if(object.getInteger("code")==0){
                    Pingpp.createPayment(Pay2Activity.this,object.getString("data"));
                }else{
                    ToastCoustom.show(object.getString("message"));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to the Ping++ request code with an OK result.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK) {
            String result = data.getExtras().getString("pay_result");
            String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
            String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
            // Only "success" and "fail" get a reaction; any other pay_result leaves the screen as
            // it is with no message.
            if (result.equals("success")) {
                //成功  页面跳转
                Intent intent = new Intent(this,EvaluateActicity.class);
                Bundle bundle = new Bundle();
                bundle.putString("order_id",order_id);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing here means going back from the evaluation screen does not return to
                // the paid order.
                finish();
            } else if (result.equals("fail")) {
                ToastCoustom.show("支付失败，请重试");
            }

        }
    }

}
