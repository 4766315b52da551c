// Stand-in for JMessage cn.jpush.im.android.api.content.MessageContent: base of message contents.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public abstract class MessageContent {
    public abstract ContentType getContentType();
}
