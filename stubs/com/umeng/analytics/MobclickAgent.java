// Stand-in for umeng analytics' MobclickAgent, because the umeng analytics service can't be had
// here (and no served version has updateOnlineConfig). Nothing is reported anywhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void updateOnlineConfig(Context context) {
    }
}
