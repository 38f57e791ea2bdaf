package com.dorritec.lib;

import java.io.Serializable;

/**
 * Encapsulate data class reture from Ampa
 */
public class PositionEntity implements Serializable {
    public double latitue ;
    public double longitude ;
    public String address ;
    public String name ;
    public String city ;

    public PositionEntity() {
    }

    public PositionEntity(double latitue, double longitude ,String address ,String city,String name) {
        this.latitue = latitue;
        this.longitude = longitude;
        this.address = address ;
        this.name = name ;
        this.city = city ;
    }
}
