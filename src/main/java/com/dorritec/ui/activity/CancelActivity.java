/*
 * Shows the details of a cancelled order. init takes order_id from the intent extras and
 * immediately requests the order detail. When the reply has code 0, it fills in who cancelled, the
 * passenger avatar, the price and a masked phone from the base section of the data. The back area
 * only closes the screen.
 */
package com.dorritec.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorritec.R;
import com.dorritec.http.Xutils;
import com.dorritec.model.CancelPayModel;
import com.dorritec.ui.BaseActivity;
import com.dorritec.utils.BaseUtil;

import java.util.HashMap;
import java.util.Map;

public class CancelActivity extends BaseActivity {

    Bundle bundle;
    /**
     * Stays empty if the extra is missing; the detail request is still sent with an empty id.
     */
    String order_id = "";
    /**
     * Assigned only inside the response callback, so it is null until a successful detail reply
     * arrives.
     */
    CancelPayModel.BaseBean bean;

    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.head_icon)
    SimpleDraweeView headIcon;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.left_iv)
    ImageView leftIv;
    @BindView(R.id.left_rl)
    RelativeLayout leftRl;
    @BindView(R.id.tv_title_logo)
    TextView tvTitleLogo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        tvTitleLogo.setText("订单取消");
        bundle = getIntent().getExtras();
        if (bundle.getString("order_id") != null && !"".equals(bundle.getString("order_id"))) {
            order_id = bundle.getString("order_id");
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("order_id", order_id);
        Xutils.getInstance().get("https://www.ridehail.example:8080/api/orderDetail", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Log.e("TAG", result);
                JSONObject object = JSON.parseObject(result);
                // Only code 0 fills the views. Any other code leaves the layout's defaults in
                // place and shows no message.
                if (object.getInteger("code") == 0) {
                    CancelPayModel model = JSONObject.parseObject(object.getString("data"), CancelPayModel.class);
                    bean = model.getBase();
                    // push_id decides which canceller label is shown. Values other than the two
                    // known ones leave the cancel label as laid out.
                    if (bean.getPush_id().equals("CANCEL_BY_PASSENGER")) {
                        cancel.setText("乘客取消");
                    } else if (bean.getPush_id().equals("CANCEL_BY_DRIVER")) {
                        cancel.setText("司机取消");
                    }

                    if (bean.getPassenger_pic() != null && !"".equals(bean.getPassenger_pic())) {
                        BaseUtil.load(Uri.parse(bean.getPassenger_pic()), headIcon, 50, 50);
                    }
                    if ("" + bean.getOrder_price() != null && !"".equals("" + bean.getOrder_price())) {
                        // The price is wrapped in the 共…元 text. For example, an order price of 25
                        // displays 共25元.
                        price.setText("共" + bean.getOrder_price() + "元");
                    } else {
                        price.setText("共0元");
                    }
                    if (bean.getPassenger_phone() != null && !"".equals(bean.getPassenger_phone())) {
                        // Characters 7 to 10 are shown, which is the last four digits of an
                        // 11-digit number: 12345678901 displays 尾号8901.
                        phone.setText("尾号" + bean.getPassenger_phone().substring(7, 11));
                    }
                }
            }
        });

    }


    @OnClick(R.id.left_rl)
    public void onViewClicked() {
        finish();
    }
}
