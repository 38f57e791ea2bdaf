/*
 * Central constants: a download file path, small int codes for map point roles, fixed option
 * labels, storage keys, a local broadcast action name and server endpoint URLs. Every endpoint is
 * built once at class load by appending a path to one base address, so all requests share the same
 * host and port.
 */
package com.dorritec.api;

import android.os.Environment;

import java.io.File;

public class Api {
    /**
     * Evaluated once when the class loads, so the timestamp part, and with it the file name, stays
     * fixed for the whole process and differs between launches; the file sits in a "ydsj" folder
     * under the external storage root.
     */
    public static final String APPDOWNPATH = Environment.getExternalStorageDirectory() + File.separator +"ydsj"+File.separator + System.currentTimeMillis()+"ydsj.apk";//APK下载目录
    /**
     * Distinct int codes 0, 1 and 2; code that compares against them depends on the values staying
     * unique.
     */
    public static final int AMAP_SEARCH_RESULT = 0 ;
    public static final int FINISH_POINT = 1 ;
    public static final int START_POINT = 2 ;
    /**
     * Only the array references are final, so any caller can still overwrite their elements.
     */
    public static final String[] sex = new String[]{"男","女"};
    public static final String[] age = new String[]{"50后","60后","70后","80后","90后","00后"};
    public static final String APP_ID = "com.ydsj";
    public static final String KEY_LOGINCACHE = "logincache";
    public static final String KEY_USERINFO = "userinfo";
    /**
     * Same action string the push receiver uses for its local broadcasts; the two must match or
     * registered listeners get nothing.
     */
    public static final String GRAB = "com.dorritec.grab";
    /**
     * Every endpoint below is concatenated from this base at class load, so changing it moves all
     * of them at once.
     */
    public static final String HTTP = "https://www.taxiservice.example:8080" ;
    public static final String sendCode = HTTP+"/api/sendCode.json" ;
    public static final String login = HTTP+"/api/passenger/login.json" ;
    public static final String updateInfo = HTTP+"/api/passenger/updateInfo.json" ;
    public static final String userInfo = HTTP+"/api/passenger/userInfo.json" ;
    public static final String trip = HTTP+"/api/passenger/trip.json" ;
    public static final String feedback = HTTP+"/api/passenger/feedback.json" ;
    public static final String createOrder = HTTP+"/api/passenger/createOrder.json" ;
    public static final String cancel = HTTP+"/api/passenger/cancel.json" ;
    public static final String cancelNotStart = HTTP+"/api/passenger/cancelNotStart.json" ;
    public static final String complain = HTTP+"/api/passenger/complain.json" ;
    public static final String judge = HTTP+"/api/passenger/judge.json" ;
    public static final String orderComplete = HTTP+"/api/passenger/orderComplete.json" ;
    public static final String orderStart = HTTP+"/api/passenger/orderStart.json" ;
    public static final String orderInfo = HTTP+"/api/passenger/orderInfo.json" ;
    public static final String cancelTemplate= HTTP+"/api/cancelTemplate.json" ;
    public static final String cancelCharge= HTTP+"/api/passengerCancelCharge.json" ;
    public static final String passengerCharge= HTTP+"/api/passengerCharge.json" ;
    public static final String payOrder= HTTP+"/api/passenger/payOrder.json" ;
    public static final String invoice= HTTP+"/api/passenger/invoice.json" ;
    public static final String invoiceByTrip= HTTP+"/api/passenger/invoiceByTrip.json" ;
    public static final String invoiceDetail= HTTP+"/api/passenger/invoiceDetail.json" ;
    public static final String invoiceHistory= HTTP+"/api/passenger/invoiceHistory.json" ;
    public static final String orderDetail= HTTP+"/api/orderDetail" ;
    public static final String cancelPay= HTTP+"/api/passenger/cancelPay.json" ;
    public static final String testCancel= HTTP+"/api/passenger/testCancel.json" ;
    /**
     * Log tag the push receiver writes with.
     */
    public static final String TAG = "TAG" ;
}
