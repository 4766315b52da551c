// Stand-in for JMessage cn.jpush.im.android.api.model.Conversation; also holds this device's
// conversations, per logged-in user, in memory.
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;

public class Conversation {
    private static final Map<String, List<Conversation>> BY_OWNER = new HashMap<>();

    private final ConversationType type;
    private final String targetId;
    private final Object targetInfo;
    private final List<Message> messages = new ArrayList<>();
    private int unread;
    private long lastMsgDate = System.currentTimeMillis();

    private Conversation(ConversationType type, String targetId, Object targetInfo) {
        this.type = type;
        this.targetId = targetId;
        this.targetInfo = targetInfo;
    }

    /** The logged-in user's conversations (the live list), or null when logged out. */
    public static List<Conversation> local() {
        UserInfo me = JMessageClient.getMyInfo();
        return me == null ? null : BY_OWNER.computeIfAbsent(me.getUserName(), k -> new ArrayList<>());
    }

    /** Returns the existing conversation or a new one; null when logged out. */
    public static Conversation createSingleConversation(String userName, String appKey) {
        Conversation c = JMessageClient.getSingleConversation(userName, appKey);
        return c != null || local() == null ? c : add(new Conversation(ConversationType.single, userName,
                new UserInfo(userName, appKey)));
    }

    /** Returns the existing conversation or a new one (named after its id); null when logged out. */
    public static Conversation createGroupConversation(long groupId) {
        Conversation c = JMessageClient.getGroupConversation(groupId);
        return c != null || local() == null ? c : add(new Conversation(ConversationType.group,
                String.valueOf(groupId), new GroupInfo(groupId, String.valueOf(groupId))));
    }

    private static Conversation add(Conversation c) {
        local().add(c);
        return c;
    }

    /** Adds a sent (unread false) or received (unread true) message. */
    public void store(Message message, boolean unread) {
        messages.add(message);
        lastMsgDate = message.getCreateTime();
        if (unread) this.unread++;
    }

    public Message createSendMessage(MessageContent content) {
        return new Message(this, JMessageClient.getMyInfo(), content);
    }

    public void resetUnreadCount() {
        unread = 0;
    }

    public Object getTargetInfo() {
        return targetInfo;
    }

    public List<Message> getAllMessage() {
        return new ArrayList<>(messages);
    }

    public ConversationType getType() {
        return type;
    }

    public String getTitle() {
        return targetInfo instanceof GroupInfo ? ((GroupInfo) targetInfo).getGroupName() : targetId;
    }

    /** text when there is no message yet. */
    public ContentType getLatestType() {
        return messages.isEmpty() ? ContentType.text : last().getContentType();
    }

    /** The text of a latest text message, else "". */
    public String getLatestText() {
        return !messages.isEmpty() && last().getContent() instanceof TextContent
                ? ((TextContent) last().getContent()).getText() : "";
    }

    /** Time of the latest message, or of creation when there is none. */
    public long getLastMsgDate() {
        return lastMsgDate;
    }

    public int getUnReadMsgCnt() {
        return unread;
    }

    public String getTargetId() {
        return targetId;
    }

    private Message last() {
        return messages.get(messages.size() - 1);
    }
}
