/*
 * Pays the charge owed for a cancelled order through Pingpp. The launching intent supplies
 * cancel_no and money. The two channel rows toggle channel and the check icons. submit asks the
 * server for a charge with the chosen channel and hands the returned data to Pingpp.createPayment.
 * The payment screen reports back through onActivityResult, where success closes this screen and
 * failure shows a retry toast.
 */
package com.dorritec.ui.activity;

import android.app.Activity;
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
import com.dorritec.ui.BaseActivity;
import com.dorritec.utils.BaseUtil;
import com.dorritec.utils.ToastCoustom;

import java.util.HashMap;
import java.util.Map;

public class CancelPayActivity extends BaseActivity {


    @BindView(R.id.driver_name)
    TextView driverName;
    @BindView(R.id.driver_count)
    TextView driverCount;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.zfb_iv)
    ImageView zfbIv;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.wx_iv)
    ImageView wxIv;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.left_iv)
    ImageView leftIv;
    @BindView(R.id.left_rl)
    RelativeLayout leftRl;
    @BindView(R.id.tv_title_logo)
    TextView tvTitleLogo;
    @BindView(R.id.zfb_rl)
    RelativeLayout zfbRl;
    @BindView(R.id.wx_rl)
    RelativeLayout wxRl;
    @BindView(R.id.rl2)
    RelativeLayout rl2;

    Bundle bundle;
    /**
     * Sent as cancelNo; it stays empty if the intent lacks the extra.
     */
    String cancel_no = "";
    String money = "";

    // 1支付宝,2微信
    int pay_type = 1;
    /**
     * pay_type and channel always change together in onViewClicked, but only channel is sent. Its
     * default alipay matches the default pay_type of 1.
     */
    String channel = "alipay";

    LoginCache mCache;

    PayBean bean;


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
        if (bundle.getString("cancel_no") != null && !"".equals(bundle.getString("cancel_no"))) {
            cancel_no = bundle.getString("cancel_no");
        }
        if (bundle.getString("money") != null && !"".equals(bundle.getString("money"))) {
            money = bundle.getString("money");
        }
    }


    @OnClick({R.id.left_rl, R.id.zfb_rl, R.id.wx_rl, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_rl:
                finish();
                break;
            case R.id.zfb_rl:
                pay_type = 1;
                channel = "alipay";
                // Both icons are set on every tap so that exactly one row looks selected.
                zfbIv.setImageResource(R.mipmap.choose_icon);
                wxIv.setImageResource(R.mipmap.un_choose_icon);
                break;
            case R.id.wx_rl:
                pay_type = 2;
                channel = "wx";
                zfbIv.setImageResource(R.mipmap.un_choose_icon);
                wxIv.setImageResource(R.mipmap.choose_icon);
                break;
            case R.id.submit:
                getCharge();
                break;
        }
    }


    /**
     * channel is whatever the last row tap set, or alipay if no row was tapped.
     */
    private void getCharge() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("cancelNo", cancel_no);
        map.put("amount", "" + 0.01);
        map.put("channel", "" + channel);
        map.put("clientIp", "127.0.0.1");
        map.put("subject", "取消订单付款");
        Xutils.getInstance().post("https://www.ridehail.example:8080/api/passengerCancelCharge.json", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Log.e("TAG", result);
                JSONObject object = JSON.parseObject(result);
                if (object.getInteger("code") == 0) {
                    // The data field is passed as-is to Pingpp.createPayment, which opens the
                    // payment UI. Its outcome returns to onActivityResult under
                    // Pingpp.REQUEST_CODE_PAYMENT.
                    Pingpp.createPayment(CancelPayActivity.this, object.getString("data"));
                } else {
                    ToastCoustom.show(object.getString("message"));
                }
            }
        });
    }


    // 支付回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Only RESULT_OK is inspected; any other result code returns without a message.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                /* 处理返回值
                 * "success" - payment succeed
                 * "fail"    - payment failed
                 *
                 * errorMsg : 错误信息
                 * extraMsg : 错误信息
                 */
                String errorMsg = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");

                //"success"
                if (result.equals("success")) {
                    // Only the exact strings success and fail are acted on. Any other pay_result
                    // leaves the screen open with no toast.
                    finish();
                } else if (result.equals("fail")) {
                    ToastCoustom.show("支付失败，请重试");
                }
            }
        }
    }
}
