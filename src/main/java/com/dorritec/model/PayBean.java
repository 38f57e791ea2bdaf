/*
 * Plain getter and setter bean for payment details of one order, including order number and id,
 * the estimated, other, discount, overtime, firm and final prices, final distance, tips, a push id
 * and the passenger id. Each accessor only reads or replaces the reference, with no validation or
 * conversion.
 */
package com.dorritec.model;

public class PayBean {
    /**
     * Every field, amounts and ids included, is a String and starts as null, so callers must check
     * for null and parse the text before doing arithmetic or comparing numbers.
     */
    private String order_no;
    private String order_id;
    private String estimate_price;
    private String other_price;
    private String discount_price ;
    private String overtime_price ;
    private String firm_price ;
    private String final_price ;
    private String final_distance ;
    private String tips ;
    /**
     * Same key name the push receiver switches on, whose handled values are TAKING, PAY_START and
     * CANCEL_BY_DRIVER; this bean does not restrict it to those.
     */
    private String push_id ;
    private String passenger_id ;
    public String getEstimate_price() {
        return estimate_price;
    }
    public void setEstimate_price(String estimate_price) {
        this.estimate_price = estimate_price;
    }
    public String getOrder_no() {
        return order_no;
    }
    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }
    public String getOrder_id() {
        return order_id;
    }
    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
    public String getOther_price() {
        return other_price;
    }
    public void setOther_price(String other_price) {
        this.other_price = other_price;
    }
    public String getDiscount_price() {
        return discount_price;
    }
    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }
    public String getOvertime_price() {
        return overtime_price;
    }
    public void setOvertime_price(String overtime_price) {
        this.overtime_price = overtime_price;
    }
    public String getFirm_price() {
        return firm_price;
    }
    public void setFirm_price(String firm_price) {
        this.firm_price = firm_price;
    }
    public String getFinal_price() {
        return final_price;
    }
    public void setFinal_price(String final_price) {
        this.final_price = final_price;
    }
    public String getFinal_distance() {
        return final_distance;
    }
    public void setFinal_distance(String final_distance) {
        this.final_distance = final_distance;
    }
    public String getTips() {
        return tips;
    }
    public void setTips(String tips) {
        this.tips = tips;
    }
    public String getPush_id() {
        return push_id;
    }
    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }
    public String getPassenger_id() {
        return passenger_id;
    }
    public void setPassenger_id(String passenger_id) {
        this.passenger_id = passenger_id;
    }
    
    
}
