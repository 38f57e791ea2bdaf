// Stands in for the AMap SDK (which can't be had here): place search by keyword in a city over the stand-in
// gazetteer, answered on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Gazetteer;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int resultCode);
    }

    public static class Query {
        private final String keyword;
        private final String city;

        /** keyword: part of the place's name; type: a category (the stand-in's places have none); city: its name. */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword == null ? "" : keyword.trim();
            this.city = city;
        }

        public String getQueryString() {
            return keyword;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Matches names in the local gazetteer on the calling thread and only delivers the result on
     * the main thread; the SDK sends the query over the network to AMap's service instead.
     */
    public void searchPOIAsyn() {
        final ArrayList<PoiItem> pois = new ArrayList<>();
        for (Gazetteer.Place p : Gazetteer.find(query.keyword, query.city)) {
            pois.add(p.toPoi());
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onPoiSearched(new PoiResult(query, pois), 1000);
            }
        });
    }
}
