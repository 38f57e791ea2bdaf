/*
 * Serializable holder for a map point: latitude and longitude plus address, name and city text,
 * all as public mutable fields.
 */
package com.dorritec.lib;

import java.io.Serializable;

/**
 * Encapsulate data class returned from AMap
 */
public class PositionEntity implements Serializable {
    public double latitude ;
    public double longitude ;
    public String address ;
    public String name ;
    public String city ;

    public PositionEntity() {
    }

    /**
     * Argument order puts city before name, unlike the field order, so swapped arguments still
     * compile.
     */
    public PositionEntity(double latitude, double longitude ,String address ,String city,String name) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address ;
        this.name = name ;
        this.city = city ;
    }
}
