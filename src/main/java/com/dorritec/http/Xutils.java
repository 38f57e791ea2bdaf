/*
 * A singleton front for xUtils3 requests that all share one result path. get puts the map in the
 * query string, while post and upLoadFile put it in the body. Every call goes through
 * ResultCallback: a successful body reaches XCallBack.onResponse, an error is logged under the
 * request url and shown as a toast, and a cancel never reaches the caller.
 */
package com.dorritec.http;

import android.util.Log;

import com.dorritec.utils.ToastCoustom;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * 网络请求(xUtils3),回调在主线程;请求失败时提示,不回调onResponse
 */
public class Xutils {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object.
     */
    private static volatile Xutils instance;

    private Xutils() {
    }

    public static Xutils getInstance() {
        if (instance == null) {
            synchronized (Xutils.class) {
                if (instance == null) {
                    instance = new Xutils();
                }
            }
        }
        return instance;
    }

    public void get(String url, Map<String, String> maps, XCallBack callback) {
        x.http().get(params(url, maps, true), new ResultCallback(url, callback));
    }

    public void post(String url, Map<String, String> maps, XCallBack callback) {
        x.http().post(params(url, maps, false), new ResultCallback(url, callback));
    }

    public void upLoadFile(String url, Map<String, String> maps, Map<String, File> files, XCallBack callback) {
        RequestParams params = params(url, maps, false);
        // Multipart sends the text fields and the Files as parts of one body; a null files map
        // sends the fields alone.
        params.setMultipart(true);
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }
        x.http().post(params, new ResultCallback(url, callback));
    }

    private static RequestParams params(String url, Map<String, String> maps, boolean query) {
        RequestParams params = new RequestParams(url);
        if (maps != null) {
            for (Map.Entry<String, String> entry : maps.entrySet()) {
                // Only get passes query as true, so both post paths send the pairs as body
                // parameters.
                if (query) {
                    params.addQueryStringParameter(entry.getKey(), entry.getValue());
                } else {
                    params.addBodyParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return params;
    }

    private static class ResultCallback implements Callback.CommonCallback<String> {
        private final String url;
        private final XCallBack callback;

        ResultCallback(String url, XCallBack callback) {
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void onSuccess(String result) {
            // A null callback is allowed and simply drops the response.
            if (callback != null) {
                callback.onResponse(result);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            Log.e("Xutils", url, ex);
            // isOnCallback: 异常出自onResponse里对返回数据的处理
            ToastCoustom.show(isOnCallback ? "数据异常" : "网络连接失败,请稍后重试");
        }

        /**
         * Cancel and finish do nothing, so a cancelled request gives the caller neither a response
         * nor a toast.
         */
        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }

    public interface XCallBack {
        void onResponse(String result);
    }
}
