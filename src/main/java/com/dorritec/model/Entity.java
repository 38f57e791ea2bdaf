/*
 * Model for a list of order rows; each Row carries route endpoints, estimates, the two parties,
 * status and some display fields, all as public mutable fields with no logic.
 */
package com.dorritec.model;

import java.util.List;

public class Entity {
    public List<Row> rows;

    /**
     * Coordinates are doubles stored longitude before latitude; times are kept as strings, and
     * estimate_time is an int.
     */
    public static class Row {
        public String city_id;
        public String from_place;
        public String to_place;
        public double from_longitude;
        public double from_latitude;
        public double to_longitude;
        public double to_latitude;
        public int car_type;
        public String order_time;
        public String order_no;
        public double estimate_price;
        public double estimate_distance;
        public int estimate_time;
        public int order_id;
        public int passenger_id;
        public int driver_id;
        public String passenger_phone;
        public String driver_phone;
        public int status;
        public String name;
        public String create_time;
        public String order_time_ext;
        public String car_type_name;
        public int num ;
        /**
         * isChecked, num and tips sit beside the order fields; nothing in this class sets them, so
         * they start as false, 0 and null.
         */
        public boolean isChecked;
        public String tips ;
        public int order_type;

        public int id ;
    }
}
