/*
 * A data holder for an order summary: id, order time, from and to places and a push id, each with
 * a getter and setter. order_time stays a String, so no date is parsed here.
 */
package com.dorritec.model;

public class OrderInfoModel {
    private int id;
    private String order_time;
    private String from_place;
    private String to_place;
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
    public String getPush_id() {
        return push_id;
    }
    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }
}
