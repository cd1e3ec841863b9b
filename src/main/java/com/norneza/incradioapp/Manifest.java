/*
 * Holds the app-specific messaging permission name as a compile-time string constant.
 */
package com.norneza.incradioapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.norneza.incradioapp.permission.C2D_MESSAGE";
    }
}
