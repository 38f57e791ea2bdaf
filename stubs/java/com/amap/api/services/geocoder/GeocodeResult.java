// Stands in for the AMap SDK (which can't be had here): the answer to a forward geocode (the app makes none).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
