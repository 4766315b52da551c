/*
 * Holds the name of the app's own push-message permission as a constant.
 */
package com.prinevan.jixiancourtandroidapp;

public final class Manifest {
    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.prinevan.jixiancourtandroidapp.permission.JPUSH_MESSAGE";

    }


}
