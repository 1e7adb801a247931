/*
 * Holds the app's custom permission names as string constants, each the package name followed by
 * ".permission." and a suffix.
 */
package com.belterix.livingwaters;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.belterix.livingwaters.permission.C2D_MESSAGE";
        public static final String RECEIVE_ADM_MESSAGE = "com.belterix.livingwaters.permission.RECEIVE_ADM_MESSAGE";
        public static final String UA_DATA = "com.belterix.livingwaters.permission.UA_DATA";
    }
}
