// Stand-in for JMessage cn.jpush.im.android.api.jmrtc.JMRTCInternalUse.
package cn.jpush.im.android.api.jmrtc;

import android.content.Context;

public class JMRTCInternalUse {
    /** Set by JMessageClient.init. */
    public static Context applicationContext;

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
