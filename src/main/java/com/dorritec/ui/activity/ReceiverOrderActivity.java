/*
 * Displays an accepted trip on an AMap map. init reads the trip from the intent's "order" extra,
 * places start and end markers, and fits the camera to both points. The map view follows the
 * activity's lifecycle through the forwarded onCreate, onResume, onPause, onSaveInstanceState and
 * onDestroy calls. Tapping the back row opens a multi-choice list dialog whose choices return
 * through onListItemsSelected, and the phone icon closes the screen.
 */
package com.dorritec.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.avast.android.dialogs.fragment.ListDialogFragment;
import com.avast.android.dialogs.iface.IMultiChoiceListDialogListener;
import com.avast.android.dialogs.iface.ISimpleDialogCancelListener;
import com.dorritec.R;
import com.dorritec.model.LoginCache;
import com.dorritec.model.TripBean;
import com.dorritec.ui.BaseActivity;
import com.dorritec.utils.BaseUtil;

public class ReceiverOrderActivity extends BaseActivity implements IMultiChoiceListDialogListener, ISimpleDialogCancelListener {
    /**
     * Tags the list dialog so onListItemsSelected can tell its result apart from results of other
     * dialogs.
     */
    private static final int REQUEST_LIST_MULTIPLE = 10;
    TripBean bean;
    Bundle bundle;
    @BindView(R.id.left_iv)
    ImageView leftIv;
    @BindView(R.id.left_rl)
    RelativeLayout leftRl;
    @BindView(R.id.tv_title_logo)
    TextView tvTitleLogo;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.views)
    View views;
    @BindView(R.id.driver_name)
    TextView driverName;
    @BindView(R.id.driver_count)
    TextView driverCount;
    @BindView(R.id.driver_icon)
    ImageView driverIcon;
    @BindView(R.id.driver_color)
    TextView driverColor;
    @BindView(R.id.driver_number)
    TextView driverNumber;
    @BindView(R.id.phone_call)
    ImageView phoneCall;
    @BindView(R.id.complain)
    TextView complain;
    @BindView(R.id.cancel_tv)
    TextView cancelTv;
    @BindView(R.id.car_info)
    RelativeLayout carInfo;
    @BindView(R.id.map)
    MapView mapView;
    LoginCache mCache;

    private AMap aMap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiver_order);
        ButterKnife.bind(this);
        // Runs after binding, because mapView is null before it, and before init asks the view for
        // its map.
        mapView.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        bundle = getIntent().getExtras();
        mCache = BaseUtil.getLoginCached(this);
        // The trip is a serialized TripBean; the marker and camera code below reads its start and
        // end coordinates.
        if (bundle.getSerializable("order") != null) {
            bean = (TripBean) bundle.getSerializable("order");
        }
        // The map is fetched once and then reused.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.nova_map_point_start2x))
                .position(new LatLng(bean.getFrom_latitude(), bean.getFrom_longitude())));
        aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.nova_map_point_end2x))
                .position(new LatLng(bean.getTo_latitude(), bean.getTo_longitude())));

        // The trip's two points form the bounds, and the camera moves so that both fit with 70
        // pixels of padding.
        LatLngBounds latLngBounds = new LatLngBounds(new LatLng(bean.getFrom_latitude(), bean.getFrom_longitude()), new LatLng(bean.getTo_latitude(), bean.getTo_longitude()));
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 70));
    }

    @OnClick({R.id.left_rl})
    public void onViewClicked() {
        // Positions 1 and 3 are pre-checked, so the dialog opens with Malcolm and Wash ticked; the
        // request code routes the answer to onListItemsSelected.
        ListDialogFragment.createBuilder(this, getSupportFragmentManager())
                .setTitle("Your favorite character:")
                .setItems(new String[]{"Jayne", "Malcolm", "Kaylee", "Wash", "Zoe", "River"})
                .setRequestCode(REQUEST_LIST_MULTIPLE)
                .setChoiceMode(ListView.CHOICE_MODE_MULTIPLE)
                .setCheckedItems(new int[]{1, 3})
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the map view's state here lets the mapView.onCreate(savedInstanceState) call
        // restore it after the activity is recreated.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view's resources together with the activity.
        mapView.onDestroy();
    }

    @Override
    public void onListItemsSelected(CharSequence[] values, int[] selectedPositions, int requestCode) {
        if (requestCode == REQUEST_LIST_MULTIPLE) {
            final StringBuilder sb = new StringBuilder();
            for (CharSequence value : values) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(value);
            }
            Toast.makeText(this, "Selected: " + sb, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancelled(int requestCode) {

    }

    @OnClick({R.id.left_rl, R.id.phone_call, R.id.complain, R.id.cancel_tv})
    public void onViewClicked(View view) {
        // Only phone_call acts here, closing the screen; the left_rl case breaks out without doing
        // anything.
        switch (view.getId()) {
            case R.id.left_rl:
                break;
            case R.id.phone_call:
                finish();
                break;
        }
    }
}
