/*
 * Collects a phone number and a feedback text from the user and posts them to the server's
 * passenger feedback endpoint. onCreate binds the views and reads the cached login, whose id later
 * goes into the request, so it has to run before submit. A click on the left title area closes the
 * screen; a click on the login_out view runs validation and, only if every check passes, the
 * upload.
 */
package com.dorritec.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorritec.R;
import com.dorritec.http.Xutils;
import com.dorritec.model.LoginCache;
import com.dorritec.ui.BaseActivity;
import com.dorritec.utils.BaseUtil;
import com.dorritec.utils.FormatEdit;
import com.dorritec.utils.ToastCoustom;

import java.util.HashMap;
import java.util.Map;

public class FeedActivity extends BaseActivity {


    @BindView(R.id.left_iv)
    ImageView leftIv;
    @BindView(R.id.left_rl)
    RelativeLayout leftRl;
    @BindView(R.id.tv_title_logo)
    TextView tvTitleLogo;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.exit)
    EditText exit;
    @BindView(R.id.login_out)
    TextView loginOut;
    @BindView(R.id.view)
    View view;

    /**
     * Read once in onCreate; submit sends its id as user_id.
     */
    LoginCache mCache;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        ButterKnife.bind(this);
        tvTitleLogo.setText("反馈");
        mCache = BaseUtil.getLoginCached(this);
    }

    /**
     * ButterKnife routes both ids to this one method, and the view argument tells them apart.
     */
    @OnClick({R.id.left_rl, R.id.login_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_rl:
                finish();
                break;
            case R.id.login_out:
                submit();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, each showing one toast: phone format,
     * then exactly 11 characters, then non-empty feedback, then at most 140 characters. For
     * example, 140 characters of feedback pass and 141 are rejected. The request is sent only when
     * all four checks pass.
     */
    private void submit() {
        if(FormatEdit.IsTelephone(phone.getText().toString())==false){
            ToastCoustom.show("请输入手机号");
        }  else if (phone.getText().toString() != null && phone.getText().toString().length() != 11) {
            ToastCoustom.show("请输入手机号");
        } else if (exit.getText().toString() == null || "".equals(exit.getText().toString())) {
            ToastCoustom.show("请输入意见反馈");
        } else if (exit.getText().toString().length() > 140) {
            ToastCoustom.show("反馈内容不超过140字");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", mCache.getId() + "");
            // user_type is sent as the fixed value 1 on every submission.
            map.put("user_type", "1");
            map.put("phone", phone.getText().toString());
            map.put("tips", exit.getText().toString());
            Xutils.getInstance().post("https://www.rides.example:8080/api/passenger/feedback.json", map, new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    Log.e("TAG", result);
                    // The screen closes only when the response code is 0; otherwise it stays open
                    // and shows the server's message field, so the user can correct the input and
                    // submit again.
                    JSONObject object = JSON.parseObject(result);
                    if (object.getInteger("code") == 0) {
                        ToastCoustom.show("反馈成功");
                        finish();
                    } else {
                        ToastCoustom.show(object.getString("message"));
                    }
                }
            });
        }
    }
}
