// Stand-in for JMessage cn.jpush.im.android.api.model.Message.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.api.BasicCallback;

public class Message {
    private final Conversation conversation;
    private final UserInfo fromUser;
    private final MessageContent content;
    private final long createTime = System.currentTimeMillis();
    private BasicCallback onSendComplete;

    /** A message in conversation, sent by fromUser. */
    public Message(Conversation conversation, UserInfo fromUser, MessageContent content) {
        this.conversation = conversation;
        this.fromUser = fromUser;
        this.content = content;
    }

    public MessageContent getContent() {
        return content;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    /** The other user (single) or the group, for sent and received messages alike. */
    public Object getTargetInfo() {
        return conversation.getTargetInfo();
    }

    public ConversationType getTargetType() {
        return conversation.getType();
    }

    /** User name, or the group id as a decimal string. */
    public String getTargetID() {
        return conversation.getTargetId();
    }

    public String getFromAppKey() {
        return fromUser.getAppKey();
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    /** The stand-in has no nicknames: the sender's user name. */
    public String getFromName() {
        return fromUser.getUserName();
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        onSendComplete = callback;
    }

    public BasicCallback getOnSendCompleteCallback() {
        return onSendComplete;
    }
}
