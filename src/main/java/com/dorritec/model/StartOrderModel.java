/*
 * A data holder for a started order: id, creation time, and from and to places, each with a getter
 * and setter. create_time is kept as a String, so no date parsing happens here.
 */
package com.dorritec.model;

public class StartOrderModel {
    private int id;
    private String create_time;
    private String from_place;
    private String to_place;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getCreate_time() {
        return create_time;
    }
    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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
}
