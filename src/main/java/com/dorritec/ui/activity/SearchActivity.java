/*
 * Lets the user pick a destination by keyword. Each text change runs an asynchronous place search
 * limited to the city of RouteTask's start point. When no start point is known yet, one location
 * fix is reverse geocoded to find the city, and the search is then rerun. Results fill two
 * parallel lists, pois for the data and rows for the two-line adapter. A tap stores the chosen
 * place as RouteTask's end point, starts the route calculation and closes the screen.
 */
package com.dorritec.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dorritec.R;
import com.dorritec.lib.PositionEntity;
import com.dorritec.lib.RouteTask;
import com.dorritec.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择目的地：在起点所在城市按关键字搜索地点，选中的地点成为 RouteTask 的终点并估算路线
 */
public class SearchActivity extends BaseActivity implements TextWatcher, PoiSearch.OnPoiSearchListener,
        AdapterView.OnItemClickListener, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {
    private EditText searchEt;
    /**
     * pois and rows stay index-aligned: position N of the list view is pois.get(N), which
     * onItemClick relies on.
     */
    private final List<PoiItem> pois = new ArrayList<PoiItem>();
    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    private SimpleAdapter adapter;
    /**
     * Empty until either the start point or the reverse geocode supplies it.
     */
    private String city = "";
    private AMapLocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ((TextView) findViewById(R.id.tv_title_logo)).setText("选择目的地");
        findViewById(R.id.left_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEt = (EditText) findViewById(R.id.search_et);
        searchEt.addTextChangedListener(this);
        ListView listView = (ListView) findViewById(R.id.search_lv);
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "snippet"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        PositionEntity start = RouteTask.getInstance(getApplicationContext()).getStartPoint();
        if (start != null && start.city != null) {
            city = start.city;
        } else {
            // 还没有起点：定位一次取所在城市
            locationClient = new AMapLocationClient(getApplicationContext());
            locationClient.setLocationListener(this);
            locationClient.startLocation();
        }
    }

    private void search() {
        String keyword = searchEt.getText().toString().trim();
        // Clearing on an empty keyword also removes results left over from a keyword the user has
        // since erased.
        if (keyword.length() == 0) {
            pois.clear();
            rows.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        // A new PoiSearch runs on every text change and older ones are not cancelled, so their
        // late answers are filtered in onPoiSearched.
        PoiSearch poiSearch = new PoiSearch(this, new PoiSearch.Query(keyword, "", city));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int resultCode) {
        // 只显示与当前输入一致的结果
        if (resultCode != 1000 || result == null
                || !result.getQuery().getQueryString().equals(searchEt.getText().toString().trim())) {
            return;
        }
        pois.clear();
        rows.clear();
        for (PoiItem item : result.getPois()) {
            pois.add(item);
            Map<String, String> row = new HashMap<String, String>();
            row.put("title", item.getTitle());
            row.put("snippet", item.getSnippet());
            rows.add(row);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PoiItem item = pois.get(position);
        // The end point is built from the tapped place's coordinates, snippet, city name and
        // title.
        PositionEntity end = new PositionEntity(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude(),
                item.getSnippet(), item.getCityName(), item.getTitle());
        RouteTask routeTask = RouteTask.getInstance(getApplicationContext());
        routeTask.setEndPoint(end);
        // Starts the route calculation for the new end point on the shared RouteTask before this
        // screen closes.
        routeTask.search();
        finish();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Only an error code of 0 leads on to the reverse geocode; otherwise city stays empty.
        if (location.getErrorCode() == 0) {
            GeocodeSearch geocodeSearch = new GeocodeSearch(getApplicationContext());
            geocodeSearch.setOnGeocodeSearchListener(this);
            geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(
                    new LatLonPoint(location.getLatitude(), location.getLongitude()), 200, GeocodeSearch.AMAP));
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int resultCode) {
        // The isFinishing check avoids starting a search after the user has left. The rerun uses
        // whatever was typed while the city was being looked up.
        if (resultCode == 1000 && result != null && result.getRegeocodeAddress() != null && !isFinishing()) {
            city = result.getRegeocodeAddress().getCity();
            search();
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int resultCode) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        search();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }
}
