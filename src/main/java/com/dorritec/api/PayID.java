/*
 * Two payment channel identifier strings kept as shared constants.
 */
package com.dorritec.api;

public class PayID {
    public static final String wx="wx";
    public static final String alipay="alipay";
}
