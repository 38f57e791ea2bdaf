/*
 * A Serializable data holder for one trip: id, order time, from and to places with their
 * coordinates, and a push id. It can travel whole in an Intent or Bundle as long as every field
 * stays serializable, which its Strings, ints and doubles are.
 */
package com.dorritec.model;

import java.io.Serializable;

public class TripBean implements Serializable {
    private int id;
    private String order_time;
    private String from_place;
    private String to_place;
    /**
     * The coordinates are plain doubles. An unset one reads 0.0, the same as a real value of 0,
     * and the setters don't check the range.
     */
    private double from_latitude;
    private double from_longitude;
    private double to_latitude;
    private double to_longitude;
    /**
     * push_id is a String, kept apart from the int id.
     */
    private String push_id;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getOrder_time() {
        return order_time;
    }
    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }
    public String getFrom_place() {
        return from_place;
    }
    public void setFrom_place(String from_place) {
        this.from_place = from_place;
    }
    public String getTo_place() {
        return to_place;
    }
    public void setTo_place(String to_place) {
        this.to_place = to_place;
    }
    public double getFrom_latitude() {
        return from_latitude;
    }
    public void setFrom_latitude(double from_latitude) {
        this.from_latitude = from_latitude;
    }
    public double getFrom_longitude() {
        return from_longitude;
    }
    public void setFrom_longitude(double from_longitude) {
        this.from_longitude = from_longitude;
    }
    public double getTo_latitude() {
        return to_latitude;
    }
    public void setTo_latitude(double to_latitude) {
        this.to_latitude = to_latitude;
    }
    public double getTo_longitude() {
        return to_longitude;
    }
    public void setTo_longitude(double to_longitude) {
        this.to_longitude = to_longitude;
    }
    public String getPush_id() {
        return push_id;
    }
    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }
}
