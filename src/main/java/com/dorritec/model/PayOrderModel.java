/*
 * A data holder for an order's payment, split into two parts. base holds the id, order number and
 * estimated price. order_pay holds the price parts and the final figures. Both parts stay null
 * until set, and nothing here computes one value from another.
 */
package com.dorritec.model;

public class PayOrderModel {
    private BaseBean base;
    private OrderPayBean order_pay;
    public BaseBean getBase() {
        return base;
    }
    public void setBase(BaseBean base) {
        this.base = base;
    }
    public OrderPayBean getOrder_pay() {
        return order_pay;
    }
    public void setOrder_pay(OrderPayBean order_pay) {
        this.order_pay = order_pay;
    }

    public static class BaseBean {
        private int id;
        private String order_no;
        /**
         * The estimate is stored apart from order_pay's final_price, so the two can differ and
         * neither updates the other.
         */
        private double estimate_price;
        public int getId() {
            return id;
        }
        public void setId(int id) {
            this.id = id;
        }
        public String getOrder_no() {
            return order_no;
        }
        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }
        public double getEstimate_price() {
            return estimate_price;
        }
        public void setEstimate_price(double estimate_price) {
            this.estimate_price = estimate_price;
        }
    }

    public static class OrderPayBean {
        /**
         * No code here adds the price parts up; final_price is whatever was set, regardless of
         * what the parts hold.
         */
        private double firm_price;
        private double discount_price;
        private double overtime_price;
        private double other_price;
        /**
         * tips is a String, unlike the other fields, so it can't be added to the prices without
         * parsing.
         */
        private String tips;
        private double final_price;
        /**
         * final_distance is a double stored as given; this class does not fix its unit.
         */
        private double final_distance;
        public double getFirm_price() {
            return firm_price;
        }
        public void setFirm_price(double firm_price) {
            this.firm_price = firm_price;
        }
        public double getDiscount_price() {
            return discount_price;
        }
        public void setDiscount_price(double discount_price) {
            this.discount_price = discount_price;
        }
        public double getOvertime_price() {
            return overtime_price;
        }
        public void setOvertime_price(double overtime_price) {
            this.overtime_price = overtime_price;
        }
        public double getOther_price() {
            return other_price;
        }
        public void setOther_price(double other_price) {
            this.other_price = other_price;
        }
        public String getTips() {
            return tips;
        }
        public void setTips(String tips) {
            this.tips = tips;
        }
        public double getFinal_price() {
            return final_price;
        }
        public void setFinal_price(double final_price) {
            this.final_price = final_price;
        }
        public double getFinal_distance() {
            return final_distance;
        }
        public void setFinal_distance(double final_distance) {
            this.final_distance = final_distance;
        }
    }
}
