/*
 * A data holder for one invoice: header text, content, apply time and amount, plus the orders it
 * covers as nested OrderBean items. It has no logic, and every field reads null or 0 until a
 * setter fills it.
 */
package com.dorritec.model;

import java.util.List;

public class BillDetailModel {
    private String company_head;
    private String invoice_content;
    private String apply_time;
    /**
     * Nothing checks invoice_price against the orders; it is stored as given, not summed from
     * their final_price.
     */
    private double invoice_price;
    /**
     * The order list is kept by reference, so setOrder stores the caller's list and getOrder
     * returns that same list.
     */
    private List<OrderBean> order;
    public String getCompany_head() {
        return company_head;
    }
    public void setCompany_head(String company_head) {
        this.company_head = company_head;
    }
    public String getInvoice_content() {
        return invoice_content;
    }
    public void setInvoice_content(String invoice_content) {
        this.invoice_content = invoice_content;
    }
    public String getApply_time() {
        return apply_time;
    }
    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }
    public double getInvoice_price() {
        return invoice_price;
    }
    public void setInvoice_price(double invoice_price) {
        this.invoice_price = invoice_price;
    }
    public List<OrderBean> getOrder() {
        return order;
    }
    public void setOrder(List<OrderBean> order) {
        this.order = order;
    }

    /**
     * One trip on the invoice, with its time, from and to places and final price, all stored as
     * given.
     */
    public static class OrderBean {
        private String order_time;
        private String from_place;
        private String to_place;
        private double final_price;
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
        public double getFinal_price() {
            return final_price;
        }
        public void setFinal_price(double final_price) {
            this.final_price = final_price;
        }
    }
}
