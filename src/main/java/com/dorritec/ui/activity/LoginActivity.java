/*
 * Signs a passenger in with a phone number and an SMS code. Tapping the code button checks the
 * number, asks the server to send a code, keeps the returned sessionId and starts a 60-second
 * TimeCount that locks the button. Tapping login posts the phone, sessionId, typed code and device
 * fields to the login endpoint. On success the returned LoginCache id becomes the push alias
 * "passenger_<id>", set through mHandler so a timeout can be retried a minute later, and saveCache
 * stores the user and closes the screen. onDestroy cancels the running countdown.
 */
package com.dorritec.ui.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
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

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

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
import java.util.Set;

public class LoginActivity extends Activity {

    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.tv_Yes_title)
    TextView tvYesTitle;
    @BindView(R.id.YesOrNo_relativeLayout)
    RelativeLayout YesOrNoRelativeLayout;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.yzm_et)
    EditText yzmEt;
    @BindView(R.id.yzm)
    TextView yzm;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.login)
    TextView login;

    /**
     * Stays empty until a send-code reply with code "0" arrives. Login posts whatever value it
     * holds, so logging in without first requesting a code sends an empty sessionId.
     */
    String sessionId = "";
    /**
     * These device fields are posted with every login. They start as placeholder text, and getInfo
     * replaces them with values read from the device and the package manager.
     */
    String phone_id = "未授权";
    String phone_type = "未授权";
    String phone_brand = "未授权";
    String system_version = "未授权";
    String system_name = "Android";
    String app_version = "";
    String phone_size = "未授权";

    /**
     * This Message.what value routes alias requests in mHandler; any other value is only logged.
     */
    private static final int MSG_SET_ALIAS = 1001;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_login);
        ButterKnife.bind(this);
    }


    @OnClick({R.id.yzm, R.id.login, R.id.close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.yzm://验证码//
                // Both buttons use FormatEdit.IsTelephone. If the number is rejected, no request
                // is sent and no countdown starts.
                if (!FormatEdit.IsTelephone(phoneEt.getText().toString())) {
                    ToastCoustom.show("请输入正确的手机号");
                } else {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("phone", phoneEt.getText().toString());
                    Xutils.getInstance().get("https://www.carhail.example:8080/api/sendCode.json", map, new Xutils.XCallBack() {
                        @Override
                        public void onResponse(String result) {
                            JSONObject object = JSON.parseObject(result);
                            // The send-code reply's code is compared as a string, while the login
                            // reply's code is read as an integer.
                            if (object.getString("code").equals("0")) {
                                ToastCoustom.show("发送成功!");
                                // "data" is a nested JSON string, so it is parsed a second time to
                                // reach sessionId.
                                JSONObject data = JSON.parseObject(object.getString("data"));
                                sessionId = data.getString("sessionId");
                            } else {
                                ToastCoustom.show("发送失败!");
                            }

                        }
                    });
                    // The countdown starts as soon as the request is queued, not when the reply
                    // arrives, so a failed send still locks the button for 60 seconds. Each click
                    // replaces mTimeCount, and onDestroy cancels only the latest one.
                    mTimeCount = new TimeCount(60000, 1000, yzm);
                    mTimeCount.start();
                }
                break;
            case R.id.login://登陆//
                // Checks run in order: phone format first, then an empty code. The first failure
                // shows a toast and stops.
                if (!FormatEdit.IsTelephone(phoneEt.getText().toString())) {
                    ToastCoustom.show("请输入正确的手机号");
                } else if (yzmEt.getText().toString() == null
                        || "".equals(yzmEt.getText().toString())) {
                    ToastCoustom.show("请输入验证码!");
                } else {
                    Map<String, String> login = new HashMap<String, String>();
                    login.put("phone", phoneEt.getText().toString());
                    login.put("sessionId", sessionId);
                    login.put("code", yzmEt.getText().toString());
                    login.put("phone_id", phone_id);
                    login.put("phone_type", phone_type);
                    login.put("phone_brand", phone_brand);
                    login.put("phone_size", phone_size);
                    login.put("system_name", system_name);
                    login.put("system_version", system_version);
                    login.put("app_version", app_version);
                    Xutils.getInstance().post("https://www.carhail.example:8080/api/passenger/login.json", login, new Xutils.XCallBack() {
                        @Override
                        public void onResponse(String result) {
                            JSONObject object = JSON.parseObject(result);
                            // The alias is requested before saveCache, so the push registration is
                            // queued even though saveCache finishes the activity. Any non-zero
                            // code shows the server's message and leaves the screen open.
                            if (object.getInteger("code") == 0) {
                                LoginCache mCache = JSONObject.parseObject(object.getString("data"), LoginCache.class);
                                setAlias("passenger_" + mCache.getId());
                                saveCache(mCache);

                            } else {
                                ToastCoustom.show(object.getString("message"));
                            }
                        }
                    });
                }
                break;
            case R.id.close://关闭//
                finish();
                break;
        }
    }

    /**
     * 保存登录信息
     */
    private void saveCache(LoginCache cache) {
        // A null cache stores nothing and leaves the user on the login screen.
        if (cache != null) {
            BaseUtil.cacheLoginCache(this, cache);
            finish();
        }
    }

    /**
     * 获取手机信息
     */
    private void getInfo() {
        TelephonyManager mTm = (TelephonyManager) this
                .getSystemService(Activity.TELEPHONY_SERVICE);
        // TelephonyManager.getDeviceId requires the READ_PHONE_STATE permission on Android.
        phone_id = mTm.getDeviceId();
        phone_type = android.os.Build.MODEL;
        phone_brand = Build.BRAND;
        system_version = android.os.Build.VERSION.RELEASE;
        // The size is width then height in pixels, joined by "*". For example, a 1080 by 1920
        // display gives "1080*1920".
        phone_size = getWindowManager().getDefaultDisplay().getWidth() + "*"
                + getWindowManager().getDefaultDisplay().getHeight();

        PackageManager pm = null;
        pm = getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
            // Uses the integer versionCode, not the version name, so versionCode 12 is posted as
            // "12". If the package lookup fails, app_version keeps its previous value.
            app_version = "" + pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private TimeCount mTimeCount;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    /**
     * Drives the code button's label and lock during the resend wait, created with 60000 ms in
     * 1000 ms steps.
     */
    private class TimeCount extends CountDownTimer {
        private TextView countBtn = null;

        public TimeCount(long millisInFuture, long countDownInterval, TextView btn) {
            super(millisInFuture, countDownInterval);
            countBtn = btn;
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            countBtn.setText("发送验证码");
            countBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Clickability is cleared on every tick and restored only in onFinish, so the button
            // can't start another request while the countdown runs.
            countBtn.setClickable(false);
            // Integer division truncates the time left, so 59999 ms shows as "59秒".
            countBtn.setText(+millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Goes through mHandler rather than calling JPush directly, so the first attempt and every
     * delayed retry share one path.
     */
    private void setAlias(String name) {
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, name));
    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            // Code 0 means success. Code 6002 means a timeout, and the same alias is rescheduled
            // on mHandler after 60 000 ms; this repeats for as long as JPush keeps timing out. Any
            // other code is only logged as an error.
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i("zw", logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i("zw", logs);
                    // 延迟 60 秒来调用 Handler 设置别名
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("zw", logs);
            }
        }

    };
    /**
     * Created on the thread that builds the activity, so alias requests, including delayed
     * retries, run on that thread's looper. msg.obj carries the alias string.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d("zw", "Set alias in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                default:
                    Log.i("zw", "Unhandled msg - " + msg.what);
            }
        }
    };

}
