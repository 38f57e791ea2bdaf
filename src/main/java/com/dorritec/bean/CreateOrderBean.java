/*
 * A plain holder of a single int id, with a getter and setter.
 */
package com.dorritec.bean;

public class CreateOrderBean {
    private int id;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
}
