/*
 * Handles JPush broadcasts; only custom messages are acted on, every other JPush action is
 * ignored. A custom message's extras JSON is parsed and its push_id chooses the reaction: TAKING,
 * PAY_START and CANCEL_BY_DRIVER each rebroadcast the whole bundle inside the app on the
 * "com.dorritec.grab" action, and PAY_START also opens PayActivity with the same bundle. Unknown
 * push_id values are dropped.
 */
package com.dorritec.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorritec.api.Api;
import com.dorritec.ui.activity.PayActivity;

public class Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Everything runs inside one catch-all, so any failure in a branch ends handling silently,
        // with no retry and no log.
        try {
            Bundle bundle = intent.getExtras();
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                Log.e(Api.TAG,
                        "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
                // A missing extras string, JSON that cannot be parsed, or a message without
                // push_id makes this line or the next comparison throw, and the catch below drops
                // the message.
                JSONObject extras = JSON.parseObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                if (extras.getString("push_id").equals("TAKING")) {
                    // Local broadcasts only reach receivers registered through
                    // LocalBroadcastManager in this process; copying the bundle lets them read
                    // push_id and the message again.
                    Intent i = new Intent("com.dorritec.grab");
                    i.putExtras(bundle);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                } else if (extras.getString("push_id").equals("PAY_START")) {
                    // The local broadcast goes out before the payment screen is started, so
                    // listeners are told first.
                    Intent i = new Intent("com.dorritec.grab");
                    i.putExtras(bundle);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                    Intent intent1 = new Intent();
                    intent1.setClass(context, PayActivity.class);
                    intent1.putExtras(bundle);
                    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                    // non-activity context such as a receiver; CLEAR_TOP brings an existing
                    // PayActivity forward and closes activities above it.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent1);

                } else if (extras.getString("push_id").equals("CANCEL_BY_DRIVER")) {
                    // Identical to the TAKING branch, so listeners must read push_id from the
                    // extras to tell the two apart.
                    Intent i = new Intent("com.dorritec.grab");
                    i.putExtras(bundle);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                // 接收到通知
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            } else {
            }
        } catch (Exception e) {

        }
    }
}
