/*
 * A Serializable holder of one int id, so it can be stored or passed whole.
 */
package com.dorritec.model;

import java.io.Serializable;

public class LoginCache implements Serializable {
    private int id;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
}
