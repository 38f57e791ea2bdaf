/*
 * Wraps a single nested BaseBean under base, which stays null until setBase is called, so readers
 * must check it.
 */
package com.dorritec.model;

public class CancelPayModel {
    private BaseBean base;
    public BaseBean getBase() {
        return base;
    }
    public void setBase(BaseBean base) {
        this.base = base;
    }

    /**
     * Holds the passenger's push id, picture, phone and the order price, each stored as given with
     * no checks. The price is a double, so a value like 0.1 is kept only approximately.
     */
    public static class BaseBean {
        private String push_id;
        private String passenger_pic;
        private String passenger_phone;
        private double order_price;
        public String getPush_id() {
            return push_id;
        }
        public void setPush_id(String push_id) {
            this.push_id = push_id;
        }
        public String getPassenger_pic() {
            return passenger_pic;
        }
        public void setPassenger_pic(String passenger_pic) {
            this.passenger_pic = passenger_pic;
        }
        public String getPassenger_phone() {
            return passenger_phone;
        }
        public void setPassenger_phone(String passenger_phone) {
            this.passenger_phone = passenger_phone;
        }
        public double getOrder_price() {
            return order_price;
        }
        public void setOrder_price(double order_price) {
            this.order_price = order_price;
        }
    }
}
