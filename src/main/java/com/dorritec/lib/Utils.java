/*
 * Places flat car-icon markers on an AMap and keeps every one in a single static list, so they can
 * all be removed together later no matter how many maps or calls added them.
 */
package com.dorritec.lib;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dorritec.R;

import java.util.ArrayList;

public class Utils {
    private static ArrayList<Marker> markers = new ArrayList<Marker>();
    public static void addEmulateData(AMap mAMap , LatLng center){

        BitmapDescriptor mMoveDescriptor = BitmapDescriptorFactory
                .fromResource(R.mipmap.car);
        MarkerOptions mMoveMarkerOption = new MarkerOptions();
        mMoveMarkerOption.setFlat(true);
        // Anchoring at 0.5, 0.5 centres the icon on the given point instead of hanging it above
        // it.
        mMoveMarkerOption.anchor(0.5f, 0.5f);
        mMoveMarkerOption.icon(mMoveDescriptor);
        mMoveMarkerOption.position(center);
        Marker thisMarker = mAMap.addMarker(mMoveMarkerOption);
        // The marker is tracked here only; nothing else keeps a reference for removeMarkers to
        // find.
        markers.add(thisMarker);
    }
    /**
     * Removes each tracked marker from its map, destroys it, then clears the list, so a second
     * call finds nothing and does nothing.
     */
    public static void removeMarkers(){
        for (Marker m : markers){
            m.remove();
            m.destroy();
        }
        markers.clear();
    }
}
