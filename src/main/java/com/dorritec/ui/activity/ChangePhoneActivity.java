/*
 * Verifies a new phone number by SMS code on a dialog-style screen. Tapping yzm checks the number
 * format and requests a code, storing the sessionId from the reply. At the same time, a 60-second
 * TimeCount locks that button and shows the seconds left. Tapping login sends the phone, cached
 * passenger id, sessionId and entered code together, so it depends on an earlier send in the same
 * activity instance. onDestroy cancels the timer so it stops writing to the button once the screen
 * is gone.
 */
package com.dorritec.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dorritec.utils.BaseUtil;
import com.dorritec.utils.FormatEdit;
import com.dorritec.utils.ToastCoustom;

import java.util.HashMap;
import java.util.Map;

public class ChangePhoneActivity extends Activity {
    @BindView(R.id.view)
    View view;
    @BindView(R.id.tv_Yes_title)
    TextView tvYesTitle;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.YesOrNo_relativeLayout)
    RelativeLayout YesOrNoRelativeLayout;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.yzm_et)
    EditText yzmEt;
    @BindView(R.id.yzm)
    TextView yzm;
    @BindView(R.id.login)
    TextView login;

    /**
     * Empty until a send-code reply with code "0" arrives. A later send replaces it, so login
     * always uses the most recent session.
     */
    String sessionId = "";

    LoginCache mCache;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_change_phone);
        ButterKnife.bind(this);
        mCache = BaseUtil.getLoginCached(this);
    }

    @OnClick({R.id.yzm, R.id.login, R.id.close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.yzm:

                // FormatEdit.IsTelephone gates both sending the code and submitting it.
                if (!FormatEdit.IsTelephone(phoneEt.getText().toString())) {
                    ToastCoustom.show("请输入正确的手机号");
                } else {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("phone", phoneEt.getText().toString());
                    Xutils.getInstance().get("https://www.ridehail.example:8080/api/sendCode.json", map, new Xutils.XCallBack() {
                        @Override
                        public void onResponse(String result) {
                            Log.e("zw", result);
                            JSONObject object = JSON.parseObject(result);
                            if (object.getString("code").equals("0")) {
                                ToastCoustom.show("发送成功!");
                                JSONObject data = JSON.parseObject(object.getString("data"));
                                sessionId = data.getString("sessionId");
                            } else {
                                ToastCoustom.show("发送失败!");
                            }
                        }
                    });
                    // The countdown starts as soon as the request is queued, before any reply, so
                    // the button stays locked for 60 seconds even when sending fails.
                    mTimeCount = new TimeCount(60000, 1000, yzm);
                    mTimeCount.start();
                }

                break;
            case R.id.login:

                if (!FormatEdit.IsTelephone(phoneEt.getText().toString())) {
                    ToastCoustom.show("请输入正确的手机号");
                } else {
                    if (yzmEt.getText().toString() == null || "".equals(yzmEt.getText().toString())) {
                        ToastCoustom.show("请输入验证码!");
                    } else {
                        Map<String, String> login = new HashMap<String, String>();
                        login.put("phone", phoneEt.getText().toString());
                        // passenger_id comes from the login cache read in onCreate.
                        login.put("passenger_id", "" + mCache.getId());
                        login.put("sessionId", sessionId);
                        login.put("code", yzmEt.getText().toString());
                        Xutils.getInstance().post("https://www.ridehail.example:8080/api/passenger/login.json", login, new Xutils.XCallBack() {
                            @Override
                            public void onResponse(String result) {
                                Log.e("zw", result);
                                JSONObject object = JSON.parseObject(result);
                                if (object.getString("code").equals("0")) {
                                    // Success only shows a toast. The screen stays open and the
                                    // login cache is not updated here.
                                    ToastCoustom.show("修改成功！");
                                } else {
                                    ToastCoustom.show("修改失败,请重试!");
                                }
                            }
                        });
                    }

                }

                break;
        }
    }

    /* 定义一个倒计时的内部类 */
    private TimeCount mTimeCount;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTimeCount is null if no code was ever requested. Cancelling stops pending ticks and the
        // final onFinish from touching the button after destroy.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    /**
     * Counts down on a single TextView, locking it on every tick and restoring its label and
     * clickability when time runs out.
     */
    private class TimeCount extends CountDownTimer {
        private TextView countBtn = null;

        public TimeCount(long millisInFuture, long countDownInterval, TextView btn) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
            countBtn = btn;
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            countBtn.setText("发送验证码");
            // This is the only place the button becomes clickable again.
            countBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            countBtn.setClickable(false);
            // Integer division truncates the remaining time. For example, 59999 ms left shows 59秒,
            // and the first tick near 60000 ms shows 60秒.
            countBtn.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
