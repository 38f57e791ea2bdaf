/*
 * Collects a rating for one order: a five-star bar limited to whole stars, plus two tag labels
 * that can each be toggled on or off. On submit, the order id, the star count and the selected tag
 * texts joined into one tips string are posted. The screen closes when the server returns code 0.
 * The order id comes from the launching Intent and stays empty if the extra is missing or empty.
 */
package com.dorritec.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.hedgehog.ratingbar.RatingBar;
import com.dorritec.R;
import com.dorritec.http.Xutils;
import com.dorritec.ui.BaseActivity;
import com.dorritec.utils.ToastCoustom;

import java.util.HashMap;
import java.util.Map;

public class EvaluateActicity extends BaseActivity {

    @BindView(R.id.left_iv)
    ImageView leftIv;
    @BindView(R.id.left_rl)
    RelativeLayout leftRl;
    @BindView(R.id.tv_title_logo)
    TextView tvTitleLogo;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.ratingbar)
    RatingBar ratingbar;
    @BindView(R.id.ev_1)
    TextView ev1;
    @BindView(R.id.ev_2)
    TextView ev2;
    @BindView(R.id.ll_1)
    LinearLayout ll1;
    @BindView(R.id.submit)
    TextView submit;
    Bundle bundle;
    String order_id = "";
    String ev = "";
    /**
     * Starts at 5 to match the bar's initial setStar(5), so submitting without touching the bar
     * sends a score of 5.
     */
    int rating = 5;
    /**
     * Toggle flags for ev1 and ev2: 1 means selected and 0 means not. Each tap flips one of them,
     * and only submit reads them.
     */
    int choose = 0;
    int choose1 = 0;
    StringBuffer buffer;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        tvTitleLogo.setText("评价");
        bundle = getIntent().getExtras();
        // getExtras() is used without a check, so the screen must be started with an extras
        // Bundle.
        if (bundle.getString("order_id") != null && !"".equals(bundle.getString("order_id"))) {
            order_id = bundle.getString("order_id");
        }
        ratingbar.setStarCount(5);
        ratingbar.setStar(5);
        ratingbar.halfStar(false);
        ratingbar.setmClickable(true);
        ratingbar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // The cast drops any fraction; for example, 3.0 gives 3, and a value of 3.5 would
                // also give 3.
                rating = (int) RatingCount;
            }
        });
    }

    @OnClick({R.id.left_rl, R.id.submit, R.id.ev_1, R.id.ev_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_rl:
                finish();
                break;
            case R.id.submit:
                // A new buffer is made on each submit so texts from earlier submits do not pile
                // up. Both branches come down to appending the selected labels in the order ev1
                // then ev2, with no separator. Both selected gives ev1's text followed directly by
                // ev2's, and none selected gives an empty tips string.
                buffer = new StringBuffer();
                if (choose == 1) {
                    buffer.append(ev1.getText().toString());
                    if (choose1 == 1) {
                        buffer.append(ev2.getText().toString());
                    }
                    ev = buffer.toString();
                } else {
                    if (choose1 == 1) {
                        buffer.append(ev2.getText().toString());
                    }
                    ev = buffer.toString();
                }
                Map<String, String> map = new HashMap<>();
                map.put("order_id", order_id);
                map.put("score", "" + rating);
                map.put("tips", ev);
                Xutils.getInstance().post("https://www.ride.example:8080/api/passenger/judge.json", map, new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        Log.e("TAG", result);
                        // Only code 0 closes the screen; any other code shows a failure toast and
                        // keeps the choices for another try.
                        if (JSON.parseObject(result).getInteger("code") == 0) {
                            ToastCoustom.show("评价成功");
                            finish();
                        } else {
                            ToastCoustom.show("评价失败");
                        }
                    }
                });
                break;
            case R.id.ev_1:
                // Tapping a tag flips its flag and swaps its background and text colour together,
                // so the highlight always matches the flag read at submit.
                if (choose == 0) {
                    choose = 1;
                    ev1.setBackgroundResource(R.drawable.item_ev_select);
                    ev1.setTextColor(getResources().getColor(R.color.star_yellow));
                } else {
                    choose = 0;
                    ev1.setBackgroundResource(R.drawable.item_ev_unselect);
                    ev1.setTextColor(getResources().getColor(R.color.text_bg));
                }
                break;
            case R.id.ev_2:
                // The second tag toggles in the same way, tracked in choose1.
                if (choose1 == 0) {
                    choose1 = 1;
                    ev2.setBackgroundResource(R.drawable.item_ev_select);
                    ev2.setTextColor(getResources().getColor(R.color.star_yellow));
                } else {
                    choose1 = 0;
                    ev2.setBackgroundResource(R.drawable.item_ev_unselect);
                    ev2.setTextColor(getResources().getColor(R.color.text_bg));
                }
                break;
        }
    }
}
