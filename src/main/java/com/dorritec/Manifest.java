/*
 * Holds the custom permission name string for push messages as a constant.
 */
package com.dorritec;

/**  
 *自定义的权限  
 */  
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.dorritec.permission.JPUSH_MESSAGE";
    }
}
