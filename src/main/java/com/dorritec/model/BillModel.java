/*
 * A data holder for one entry of an invoice list: invoice id, apply time, status text and amount,
 * each with a getter and setter and no logic.
 */
package com.dorritec.model;

public class BillModel {
    private int invoice_id;
    private String apply_time;
    /**
     * The status is held only as display text; there is no numeric status here to compare against.
     */
    private String status_name;
    private double invoice_price;
    public int getInvoice_id() {
        return invoice_id;
    }
    public void setInvoice_id(int invoice_id) {
        this.invoice_id = invoice_id;
    }
    public String getApply_time() {
        return apply_time;
    }
    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }
    public String getStatus_name() {
        return status_name;
    }
    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }
    public double getInvoice_price() {
        return invoice_price;
    }
    public void setInvoice_price(double invoice_price) {
        this.invoice_price = invoice_price;
    }
}
