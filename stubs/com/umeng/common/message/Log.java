// Stand-in for umeng push's com.umeng.common.message.Log, because the umeng push SDK can't be had
// here. Writes to the Android log.
package com.umeng.common.message;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
