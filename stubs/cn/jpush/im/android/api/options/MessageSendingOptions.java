// Stand-in for JMessage cn.jpush.im.android.api.options.MessageSendingOptions.
package cn.jpush.im.android.api.options;

public class MessageSendingOptions {
    private boolean retainOffline = true;

    public void setRetainOffline(boolean retainOffline) {
        // Only stored here; in JMessage it decides whether receivers who are offline get the
        // message later.
        this.retainOffline = retainOffline;
    }
}
