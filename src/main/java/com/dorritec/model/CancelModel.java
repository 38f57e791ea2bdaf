/*
 * Holds a single reason text with a getter and setter.
 */
package com.dorritec.model;

public class CancelModel {
    private String reason;
    public String getReason() {
        return reason;
    }
    public void setReason(String reason) {
        this.reason = reason;
    }
}
