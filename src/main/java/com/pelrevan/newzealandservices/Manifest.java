/*
 * Declares the app's map-receive permission name as a string constant.
 */
package com.pelrevan.newzealandservices;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.pelrevan.newzealandservices.MAPS_RECEIVE";
    }
}
