/*
 * A data holder for one order's details, split into base and judge_detail. base carries the order
 * id and number, the driver's id, name, picture, phone, car and plate, and the pickup and drop-off
 * coordinates. Both nested parts stay null until their setters run, and no field is checked or
 * derived.
 */
package com.dorritec.model;

public class OrderDetailModel {
    private BaseBean base;
    private JudgeDetailBean judge_detail;
    public BaseBean getBase() {
        return base;
    }
    public void setBase(BaseBean base) {
        this.base = base;
    }
    public JudgeDetailBean getJudge_detail() {
        return judge_detail;
    }
    public void setJudge_detail(JudgeDetailBean judge_detail) {
        this.judge_detail = judge_detail;
    }

    /**
     * A flat holder with a getter and setter for each field. The setters accept any value,
     * including null strings and out-of-range coordinates.
     */
    public static class BaseBean {
        private int id;
        /**
         * order_no is a String beside the int id, so an order carries both a numeric id and a text
         * number.
         */
        private String order_no;
        private int driver_id;
        private String driver_name;
        private String driver_pic;
        private String driver_phone;
        /**
         * driver_car and driver_car_no are separate strings, so each can be shown or left out on
         * its own.
         */
        private String driver_car;
        private String driver_car_no;
        /**
         * The four coordinates are plain doubles. An unset one reads 0.0, which looks the same as
         * a real value of 0.
         */
        private double from_latitude;
        private double from_longitude;
        private double to_latitude;
        private double to_longitude;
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
        public int getDriver_id() {
            return driver_id;
        }
        public void setDriver_id(int driver_id) {
            this.driver_id = driver_id;
        }
        public String getDriver_name() {
            return driver_name;
        }
        public void setDriver_name(String driver_name) {
            this.driver_name = driver_name;
        }
        public String getDriver_pic() {
            return driver_pic;
        }
        public void setDriver_pic(String driver_pic) {
            this.driver_pic = driver_pic;
        }
        public String getDriver_phone() {
            return driver_phone;
        }
        public void setDriver_phone(String driver_phone) {
            this.driver_phone = driver_phone;
        }
        public String getDriver_car() {
            return driver_car;
        }
        public void setDriver_car(String driver_car) {
            this.driver_car = driver_car;
        }
        public String getDriver_car_no() {
            return driver_car_no;
        }
        public void setDriver_car_no(String driver_car_no) {
            this.driver_car_no = driver_car_no;
        }
        public double getFrom_latitude() {
            return from_latitude;
        }
        public void setFrom_latitude(double from_latitude) {
            this.from_latitude = from_latitude;
        }
        public double getFrom_longitude() {
            return from_longitude;
        }
        public void setFrom_longitude(double from_longitude) {
            this.from_longitude = from_longitude;
        }
        public double getTo_latitude() {
            return to_latitude;
        }
        public void setTo_latitude(double to_latitude) {
            this.to_latitude = to_latitude;
        }
        public double getTo_longitude() {
            return to_longitude;
        }
        public void setTo_longitude(double to_longitude) {
            this.to_longitude = to_longitude;
        }
    }

    public static class JudgeDetailBean {
    }
}
