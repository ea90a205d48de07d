/*
 * Loads native-lib when the class initialises and keeps one shared instance for calling two native
 * methods that take a Context and strings.
 */
package com.alravio.commlib.utils;

import android.content.Context;

public class NativeHelper {

    public native String rtoRequest(Context context, String request, String requestBody, String urlString);

    public native String serverResponse(Context context, String response);

    public static NativeHelper instance;

    static {
        System.loadLibrary("native-lib");
        instance = new NativeHelper();
    }
}
