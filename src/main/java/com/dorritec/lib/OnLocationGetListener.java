/*
 * Callback receiving a located position, a reverse-geocoded position and a city code.
 */
package com.dorritec.lib;

/**
 * Callback to return location data
 */
public interface OnLocationGetListener {
    void onLocationGet(PositionEntity position);
    void onRegeocodeGet(PositionEntity position);
    void onCityCodeGet(String code);
}
