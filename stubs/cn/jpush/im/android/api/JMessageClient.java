// Stand-in for JMessage cn.jpush.im.android.api.JMessageClient: an IM service kept in memory on
// this device. Callbacks and events run on the main looper.
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.callback.GetGroupIDListCallback;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.jmrtc.JMRTCInternalUse;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {
    private static final Map<String, String> PASSWORDS = new HashMap<>();
    private static final List<Object> RECEIVERS = new ArrayList<>();
    private static String appKey;
    private static UserInfo me;
    private static boolean debugMode;
    private static int notificationFlag;
    private static int notificationMode;

    /** The app key is the package name. A new application (a new process) starts with no event receivers. */
    public static void init(Context context) {
        appKey = context.getPackageName();
        if (JMRTCInternalUse.applicationContext != context.getApplicationContext()) RECEIVERS.clear();
        JMRTCInternalUse.applicationContext = context.getApplicationContext();
    }

    public static void init(Context context, boolean msgRoaming) {
        init(context);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setNotificationFlag(int flag) {
        notificationFlag = flag;
    }

    public static void setNotificationMode(int mode) {
        notificationMode = mode;
    }

    /** Codes: 0 ok, 898001 user exists. */
    public static void register(String userName, String password, BasicCallback callback) {
        boolean exists = PASSWORDS.containsKey(userName);
        if (!exists) PASSWORDS.put(userName, password);
        post(() -> callback.gotResult(exists ? 898001 : 0, exists ? "user exist" : "Success"));
    }

    /** Codes: 0 ok, 801003 user not registered, 801004 wrong password. */
    public static void login(String userName, String password, BasicCallback callback) {
        String known = PASSWORDS.get(userName);
        int code = known == null ? 801003 : known.equals(password) ? 0 : 801004;
        if (code == 0) me = new UserInfo(userName, appKey);
        post(() -> callback.gotResult(code, code == 0 ? "Success" : code == 801003 ? "user not exist" : "invalid password"));
    }

    public static void logout() {
        me = null;
    }

    /** null when logged out. */
    public static UserInfo getMyInfo() {
        return me;
    }

    /** Newest first; null when logged out. */
    public static List<Conversation> getConversationList() {
        List<Conversation> local = Conversation.local();
        if (local == null) return null;
        List<Conversation> list = new ArrayList<>(local);
        list.sort(Comparator.comparingLong(Conversation::getLastMsgDate).reversed());
        return list;
    }

    public static Conversation getSingleConversation(String userName, String appKey) {
        return find(ConversationType.single, userName);
    }

    public static Conversation getGroupConversation(long groupId) {
        return find(ConversationType.group, String.valueOf(groupId));
    }

    /** No notifications are shown, so there is nothing to suppress while a chat is open. */
    public static void enterSingleConversation(String userName) {
    }

    public static void exitConversation() {
    }

    /** The ids of the groups that have a conversation here. */
    public static void getGroupIDList(GetGroupIDListCallback callback) {
        List<Long> ids = new ArrayList<>();
        List<Conversation> local = Conversation.local();
        for (Conversation c : local == null ? new ArrayList<Conversation>() : local) {
            if (c.getType() == ConversationType.group) ids.add(((GroupInfo) c.getTargetInfo()).getGroupID());
        }
        post(() -> callback.gotResult(0, "Success", ids));
    }

    public static Message createSingleImageMessage(String userName, String appKey, File file) throws FileNotFoundException {
        return Conversation.createSingleConversation(userName, appKey).createSendMessage(new ImageContent(file));
    }

    public static Message createGroupImageMessage(long groupId, File file) throws FileNotFoundException {
        return Conversation.createGroupConversation(groupId).createSendMessage(new ImageContent(file));
    }

    public static void sendMessage(Message message) {
        sendMessage(message, null);
    }

    /** Stores the message in its conversation, then reports (0, "") to its OnSendCompleteCallback. */
    public static void sendMessage(Message message, MessageSendingOptions options) {
        Conversation c = find(message.getTargetType(), message.getTargetID());
        if (c != null) c.store(message, false);
        post(() -> {
            BasicCallback callback = message.getOnSendCompleteCallback();
            if (callback != null) callback.gotResult(c != null ? 0 : 871300, c != null ? "" : "user not logged in");
        });
    }

    /**
     * The stand-in's server side: a message from fromUser arrives for the logged-in user, in the
     * group groupId (creating that conversation if needed) or, when groupId is 0, in the single
     * conversation with fromUser. It counts as unread and is delivered as a MessageEvent.
     * Returns null (nothing delivered) when logged out.
     */
    public static Message deliverIncoming(String fromUser, long groupId, MessageContent content) {
        Conversation c = groupId != 0 ? Conversation.createGroupConversation(groupId)
                : Conversation.createSingleConversation(fromUser, appKey);
        if (c == null) return null;
        Message message = new Message(c, new UserInfo(fromUser, appKey), content);
        c.store(message, true);
        deliver(new MessageEvent(message));
        return message;
    }

    /** The device side: the user taps the notification of message; it is delivered as a NotificationClickEvent. */
    public static void clickNotification(Message message) {
        deliver(new NotificationClickEvent(message));
    }

    public static void registerEventReceiver(Object receiver) {
        if (!RECEIVERS.contains(receiver)) RECEIVERS.add(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        RECEIVERS.remove(receiver);
    }

    /** Calls each receiver's public onEvent(E)/onEventMainThread(E) that accepts the event. */
    private static void deliver(Object event) {
        for (Object receiver : new ArrayList<>(RECEIVERS)) {
            for (Method m : receiver.getClass().getMethods()) {
                if ((m.getName().equals("onEvent") || m.getName().equals("onEventMainThread"))
                        && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInstance(event)) {
                    post(() -> invoke(receiver, m, event));
                }
            }
        }
    }

    private static void invoke(Object receiver, Method m, Object event) {
        if (!RECEIVERS.contains(receiver)) return;
        try {
            m.setAccessible(true);
            m.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Conversation find(ConversationType type, String targetId) {
        List<Conversation> local = Conversation.local();
        if (local == null) return null;
        for (Conversation c : local) {
            if (c.getType() == type && c.getTargetId().equals(targetId)) return c;
        }
        return null;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
