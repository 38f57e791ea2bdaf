/*
 * Collects invoice details for one or more orders and posts them as an invoice request. init reads
 * the order ids and the amount from the launching intent's extras and shows the amount. The
 * province, city and area labels all open the same address picker, and its callback writes the
 * joined region names into areas. submit checks the fields in a fixed order and stops at the first
 * empty one with a toast. Otherwise it builds a flat string map, posts it, and closes the screen
 * when the server answers with code 0.
 */
package com.dorritec.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorritec.R;
import com.dorritec.http.Xutils;
import com.dorritec.model.LoginCache;
import com.dorritec.ui.BaseActivity;
import com.dorritec.utils.AddressPickTask;
import com.dorritec.utils.BaseUtil;
import com.dorritec.utils.ToastCoustom;

import java.util.HashMap;
import java.util.Map;

public class BillInfoActivity extends BaseActivity {


    @BindView(R.id.driver_num2)
    EditText driverNum2;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.bank_name)
    EditText bankName;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.identify_number)
    EditText identifyNumber;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.company_head)
    TextView companyHead;
    @BindView(R.id.tv_4)
    TextView tv4;
    @BindView(R.id.company_address)
    EditText companyAddress;
    @BindView(R.id.tv_5)
    TextView tv5;
    @BindView(R.id.company_phone)
    EditText companyPhone;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.invoice_content)
    TextView invoiceContent;
    @BindView(R.id.tv_8)
    TextView tv8;
    @BindView(R.id.invoice_price)
    TextView invoicePrice;
    @BindView(R.id.tv_9)
    TextView tv9;
    @BindView(R.id.receiver)
    TextView receiver;
    @BindView(R.id.tv_11)
    TextView tv11;
    @BindView(R.id.receiver_phone)
    EditText receiverPhone;
    @BindView(R.id.tv_12)
    TextView tv12;
    @BindView(R.id.receiver_address)
    EditText receiverAddress;
    @BindView(R.id.tv_25)
    TextView tv25;
    @BindView(R.id.remark)
    EditText remark;
    @BindView(R.id.tv_26)
    TextView tv26;
    @BindView(R.id.province)
    TextView province;
    @BindView(R.id.tv_27)
    TextView tv27;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.tv_28)
    TextView tv28;
    @BindView(R.id.area)
    TextView area;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.left_iv)
    ImageView leftIv;
    @BindView(R.id.left_rl)
    RelativeLayout leftRl;
    @BindView(R.id.tv_title_logo)
    TextView tvTitleLogo;

    //得到订单id
    Bundle bundle;
    /**
     * Stays empty unless the intent carries a non-empty idList. It is sent unchanged as order_ids,
     * so an empty value is still posted.
     */
    String ids = "";
    //得到订单费用
    String count = "";
    //得到地区
    String areas = "";

    /**
     * Read in init. Its id becomes passenger_id in the submitted map, so it must be loaded before
     * submit can run.
     */
    LoginCache mCache;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_info);
        // Binding must follow setContentView so the annotated views exist. init must follow
        // binding because it writes into tvTitleLogo and invoicePrice.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mCache = BaseUtil.getLoginCached(this);
        tvTitleLogo.setText("开票信息");
        // getExtras returns null when the intent has no extras, and the getString calls below
        // would then fail, so this screen must always be started with a bundle.
        bundle = getIntent().getExtras();
        if (bundle.getString("idList") != null && !"".equals(bundle.getString("idList"))) {
            ids = bundle.getString("idList");
        }
        // count keeps the raw string from the extras. It is shown in invoicePrice and later sent
        // as invoice_price; the label itself is never read back.
        if (bundle.getString("count") != null && !"".equals(bundle.getString("count"))) {
            count = bundle.getString("count");
            invoicePrice.setText(count);
        }
    }


    /**
     * All three region labels call the same picker. Tapping city or area therefore re-picks the
     * whole province, city and county chain, not just one level.
     */
    @OnClick({R.id.left_rl, R.id.province, R.id.city, R.id.area, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_rl:
                finish();
                break;
            case R.id.province:

                onAddressPicker();
                break;
            case R.id.city:

                onAddressPicker();
                break;
            case R.id.area:
                onAddressPicker();
                break;
            case R.id.submit:
                submit();
                break;
        }
    }

    /**
     * Fields are checked in on-screen order and the first empty one wins. For example, if the head
     * and tax number are filled but the company address is blank, only the address toast shows and
     * nothing is sent. "Empty" means exactly the empty string, so whitespace-only input passes.
     */
    private void submit() {
        //抬头
        if (companyHead.getText() == null || "".equals(companyHead.getText().toString())) {
            ToastCoustom.show("请输入抬头");
        } else {
            //纳税人识别号
            if (identifyNumber.getText() == null || "".equals(identifyNumber.getText().toString())) {
                ToastCoustom.show("请输入纳税人识别号");
            } else {
                //公司/个人地址
                if (companyAddress.getText() == null || "".equals(companyAddress.getText().toString())) {
                    ToastCoustom.show("请输入公司/个人地址");
                } else {
                    //公司/个人电话
                    if (companyPhone.getText() == null || "".equals(companyPhone.getText().toString())) {
                        ToastCoustom.show("请输入公司/个人电话");
                    } else {
                        //开户行名称
                        if (bankName.getText() == null || "".equals(bankName.getText().toString())) {
                            ToastCoustom.show("请输入开户行名称");
                        } else {
                            //开户行账户
                            if (driverNum2.getText() == null || "".equals(driverNum2.getText().toString())) {
                                ToastCoustom.show("请输入开户行账户");
                            } else {
                                //收件人姓名
                                if (receiver.getText() == null || "".equals(receiver.getText().toString())) {
                                    ToastCoustom.show("请输入收件人姓名");
                                } else {
                                    //收件人电话
                                    if (receiverPhone.getText() == null || "".equals(receiverPhone.getText().toString())) {
                                        ToastCoustom.show("请输入收件人电话");
                                    } else {
                                        //收件地区
                                        if (areas == null || "".equals(areas)) {
                                            ToastCoustom.show("请输入收件地区");
                                        } else {
                                            //详细地址
                                            if (receiverAddress.getText() == null || "".equals(receiverAddress.getText().toString())) {
                                                ToastCoustom.show("请输入详细地址");
                                            } else {
                                                //备注
                                                if (remark.getText() == null || "".equals(remark.getText().toString())) {
                                                    ToastCoustom.show("请输入备注");
                                                } else {
                                                    // Every value is sent as a string. passenger_id is
                                                    // the cached id joined to an empty string, and
                                                    // invoice_content is whatever text the label holds,
                                                    // since this class never sets it.
                                                    Map<String, String> map = new HashMap<String, String>();
                                                    map.put("passenger_id", "" + mCache.getId());
                                                    map.put("bank_no", driverNum2.getText().toString());
                                                    map.put("bank_name", bankName.getText().toString());
                                                    map.put("identify_number", identifyNumber.getText().toString());
                                                    map.put("company_head", companyHead.getText().toString());
                                                    map.put("company_address", companyAddress.getText().toString());
                                                    map.put("company_phone", companyPhone.getText().toString());
                                                    map.put("invoice_content", invoiceContent.getText().toString());
                                                    // invoice_price takes count from the intent rather
                                                    // than the text of the invoicePrice label.
                                                    map.put("invoice_price", count);
                                                    map.put("receiver", receiver.getText().toString());
                                                    map.put("receiver_phone", receiverPhone.getText().toString());
                                                    map.put("receiver_address", receiverAddress.getText().toString());
                                                    map.put("region", areas);
                                                    map.put("remark", remark.getText().toString());
                                                    map.put("order_ids", ids);

                                                    // The post is asynchronous. The callback runs later,
                                                    // so the form stays editable until the reply
                                                    // arrives.
                                                    Xutils.getInstance().post("https://www.ridehail.example:8080/api/passenger/invoice.json", map, new Xutils.XCallBack() {
                                                        @Override
                                                        public void onResponse(String result) {
                                                            Log.e("TAG", result);
                                                            JSONObject object = JSON.parseObject(result);
                                                            // The reply must carry an integer code. Only code 0
                                                            // counts as success and closes the screen; any other
                                                            // code shows the server's message and keeps the form
                                                            // for another try.
                                                            if (object.getInteger("code") == 0) {
                                                                ToastCoustom.show("开票成功");
                                                                finish();
                                                            } else {
                                                                ToastCoustom.show(object.getString("message"));
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A fresh picker task is built on every tap. setHideProvince(false) and setHideCounty(false)
     * request all three levels.
     */
    public void onAddressPicker() {
        final AddressPickTask task = new AddressPickTask(this);
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            // A failed picker init is ignored: no toast is shown and areas keeps its previous
            // value.
            @Override
            public void onAddressInitFailed() {
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // Without a county, the area label keeps its old text while areas holds only
                // province plus city, joined with no separator. For example, 江苏 and 常州 give 江苏常州;
                // with county 天宁 the result is 江苏常州天宁.
                if (county == null) {
                    BillInfoActivity.this.province.setText(province.getAreaName());
                    BillInfoActivity.this.city.setText(city.getAreaName());
                    areas = province.getAreaName() + city.getAreaName();
                } else {
                    BillInfoActivity.this.province.setText(province.getAreaName());
                    BillInfoActivity.this.city.setText(city.getAreaName());
                    BillInfoActivity.this.area.setText(county.getAreaName());
                    areas = province.getAreaName() + city.getAreaName() + county.getAreaName();
                }
            }
        });
        // The task is started with three fixed region names as its arguments.
        task.execute("江苏", "常州", "天宁");
    }
}
