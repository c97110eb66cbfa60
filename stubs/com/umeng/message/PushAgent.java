// Stand-in for umeng push's PushAgent, because the umeng push service can't be had here.
// Enabling makes sure this install has its registration id (see UmengRegistrar).
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;
    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void enable() {
        UmengRegistrar.getRegistrationId(context);
    }

    /**
     * Empty here; umeng's reports the app start.
     */
    public void onAppStart() {
    }
}
