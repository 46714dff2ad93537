/*
 * Holds the app's custom permission names as string constants, grouped in a nested class like the
 * platform's Manifest.permission.
 */
package com.example.model;

public final class Manifest {

    public static final class permission {
        public static final String INCOMING_CALL = "com.example.model.permission.INCOMING_CALL";
        public static final String JPUSH_MESSAGE = "com.example.model.permission.JPUSH_MESSAGE";
        public static final String RECEIVE_MSG = "com.example.model.permission.RECEIVE_MSG";
    }
}
