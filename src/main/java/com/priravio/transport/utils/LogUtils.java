/*
 * Thin wrappers over android.util.Log under one tag that add a period to each message and print
 * only while the static flag is true. The flag starts false, so every call is silent until code in
 * the package sets it.
 */
package com.priravio.transport.utils;

import android.util.Log;

public class LogUtils {
    static String tag = "jrt";
    static boolean flag = false;

    public static void e(String msg){
        if(flag)
            Log.e(tag, msg + ".");
    }

    public static void e(String code ,String msg){
        // The two-argument form also skips output when either argument is null.
        if(flag&&msg!=null&&code!=null)
            Log.e(tag, code + ":" + msg + ".");
    }

    public static void d(String msg){
        if(flag)
            Log.d(tag, msg + ".");
    }

    public static void i(String msg){
        if(flag)
            Log.i(tag, msg + ".");
    }

    public static void w(String msg){
        if(flag)
            Log.w(tag, msg + ".");
    }

    public static void v(String msg){
        if(flag)
            Log.v(tag, msg + ".");
    }

}
