// Stand-in for JMessage cn.jpush.im.android.api.enums.ConversationType.
package cn.jpush.im.android.api.enums;

public enum ConversationType {
    single, group
}
