/*
 * Lets a passenger file a complaint about an order. The order number, order id and passenger id
 * come from the launching Intent once, in onCreate. When the button is clicked, those ids and the
 * typed message are posted through Xutils, and the screen closes when the server answers with code
 * 0. The ids live in fields so the click handler can read them; each stays an empty string when
 * its extra is absent or empty.
 */
package com.dorritec.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorritec.R;
import com.dorritec.http.Xutils;
import com.dorritec.model.LoginCache;
import com.dorritec.utils.BaseUtil;
import com.dorritec.utils.ToastCoustom;

import java.util.HashMap;
import java.util.Map;

public class ComplanActivity extends Activity {
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.log_out)
    Button logOut;
    @BindView(R.id.title)
    TextView title;
    LoginCache mCache;
    Bundle bundle;
    /**
     * These empty defaults are what get posted when the matching extra was missing, so the request
     * always carries every key.
     */
    String order_id = "";
    String order_no = "";
    String passenger_id = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complan);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // getExtras() is used without a check, so the screen must be started with an extras
        // Bundle. A null or empty extra leaves the field at its default.
        bundle = getIntent().getExtras();
        mCache = BaseUtil.getLoginCached(ComplanActivity.this);
        if (bundle.getString("order_id") != null && !"".equals(bundle.getString("order_id"))) {
            order_id = bundle.getString("order_id");
        }
        if (bundle.getString("order_no") != null && !"".equals(bundle.getString("order_no"))) {
            order_no = bundle.getString("order_no");
        }
        if (bundle.getString("passenger_id") != null && !"".equals(bundle.getString("passenger_id"))) {
            passenger_id = bundle.getString("passenger_id");
        }
    }

    @OnClick(R.id.log_out)
    public void onViewClicked() {
        // Only a non-empty message is sent; an empty box just shows a prompt toast and makes no
        // request.
        if (content.getText().toString() != null && !"".equals(content.getText().toString())) {
            Map<String, String> map = new HashMap<>();
            map.put("order_id", order_id);
            map.put("order_no", order_no);
            map.put("driver_id", passenger_id);
            // The signed-in user's id is read from the login cache loaded in init, so init must
            // have run before this click.
            map.put("passenger_id", "" + mCache.getId());
            map.put("message", content.getText().toString());
            Xutils.getInstance().post("https://www.ride.example:8080/api/passenger/complain.json", map, new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    Log.e("TAG", result);
                    JSONObject object = JSON.parseObject(result);
                    // The code is read as an Integer and 0 means success. Any other code shows the
                    // server's message and keeps the screen open, so the text can be edited and
                    // sent again.
                    if (object.getInteger("code") == 0) {
                        ToastCoustom.show("投诉成功");
                        finish();
                    } else {
                        ToastCoustom.show(object.getString("message"));
                    }
                }
            });
        } else {
            ToastCoustom.show("请输入内容");
        }
    }
}
