// Stands in for the AMap SDK's place data (which can't be had here): the few named places the stand-in services know.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Gazetteer {
    public static final class Place {
        public final String name;
        public final double lat;
        public final double lon;
        public final String district;
        public final String city;
        public final String adCode;

        Place(String name, double lat, double lon, String district, String city, String adCode) {
            this.name = name;
            this.lat = lat;
            this.lon = lon;
            this.district = district;
            this.city = city;
            this.adCode = adCode;
        }

        public String address() {
            return city + district + name;
        }

        public PoiItem toPoi() {
            return new PoiItem(name, address(), new LatLonPoint(lat, lon), city);
        }
    }

    public static final List<Place> PLACES = Arrays.asList(
            new Place("文化宫", 31.7727, 119.9468, "天宁区", "常州市", "320402"),
            new Place("南大街", 31.7760, 119.9530, "天宁区", "常州市", "320402"),
            new Place("天宁寺", 31.7795, 119.9650, "天宁区", "常州市", "320402"),
            new Place("红梅公园", 31.7890, 119.9690, "天宁区", "常州市", "320402"),
            new Place("常州火车站", 31.7850, 119.9710, "天宁区", "常州市", "320402"),
            new Place("荆川公园", 31.7680, 119.9320, "钟楼区", "常州市", "320404"),
            new Place("广化街", 31.7700, 119.9430, "钟楼区", "常州市", "320404"),
            new Place("中华恐龙园", 31.8290, 119.9820, "新北区", "常州市", "320411"),
            new Place("常州北站", 31.8570, 119.9980, "新北区", "常州市", "320411"),
            new Place("奔牛机场", 31.9200, 119.7790, "新北区", "常州市", "320411"),
            new Place("淹城春秋乐园", 31.7120, 119.9270, "武进区", "常州市", "320412"),
            new Place("武进万达广场", 31.7040, 119.9520, "武进区", "常州市", "320412"),
            new Place("常州大学", 31.6860, 119.9560, "武进区", "常州市", "320412"),
            new Place("新街口", 32.0410, 118.7840, "秦淮区", "南京市", "320104"),
            new Place("夫子庙", 32.0200, 118.7880, "秦淮区", "南京市", "320104"),
            new Place("南京南站", 31.9690, 118.7980, "雨花台区", "南京市", "320114"),
            new Place("苏州火车站", 31.3300, 120.6110, "姑苏区", "苏州市", "320508"),
            new Place("观前街", 31.3100, 120.6260, "姑苏区", "苏州市", "320508"),
            new Place("虎丘", 31.3350, 120.5790, "姑苏区", "苏州市", "320508"));

    private Gazetteer() {
    }

    public static Place nearest(double lat, double lon) {
        Place best = null;
        for (Place p : PLACES) {
            if (best == null || distance(lat, lon, p.lat, p.lon) < distance(lat, lon, best.lat, best.lon)) {
                best = p;
            }
        }
        return best;
    }

    /** The places whose name holds the keyword, in the city ("常州" or "常州市"; empty: any city). */
    public static List<Place> find(String keyword, String city) {
        List<Place> found = new ArrayList<>();
        String c = city == null ? "" : city.replace("市", "");
        for (Place p : PLACES) {
            if (!keyword.isEmpty() && p.name.contains(keyword) && p.city.contains(c)) {
                found.add(p);
            }
        }
        return found;
    }

    /** Great-circle (haversine) distance in metres. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(Math.min(1, a)));
    }
}
