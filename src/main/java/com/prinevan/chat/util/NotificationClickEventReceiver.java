/*
 * Opens the chat page when the user taps a JMessage notification. Constructing an instance
 * registers it with JMessageClient, which then delivers NotificationClickEvent to onEvent. onEvent
 * reads the message's target and starts ChatPageActivity for a single or a group conversation.
 */
package com.prinevan.chat.util;

import android.content.Context;
import android.content.Intent;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Message;

import com.prinevan.chat.ChatPageActivity;

public class NotificationClickEventReceiver {

    private Context mContext;

    public NotificationClickEventReceiver(Context context) {
        mContext = context;
        //消息通知点击事件
        JMessageClient.registerEventReceiver(this);
    }

    /**
     * 消息通知点击事件
     *
     * @param event 点击Event
     */
    public void onEvent(NotificationClickEvent event) {
        if (event == null) {
            return;
        }
        Message msg = event.getMessage();
        if (null != msg) {
            String targetId = msg.getTargetID();
            String appKey = msg.getFromAppKey();
            ConversationType type = msg.getTargetType();
            Intent notificationIntent = new Intent(mContext, ChatPageActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an Activity.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Single chats pass the user ID and app key; any other type is handled as a group.
            if (type == ConversationType.single) {
                notificationIntent.putExtra("chat_user_id", targetId);
                notificationIntent.putExtra("chat_app_key", appKey);
            } else {
                // The group target ID must parse as a long; a non-numeric ID throws
                // NumberFormatException.
                long groupId = Long.parseLong(targetId);
                notificationIntent.putExtra("chat_group_id", groupId);
            }
            mContext.startActivity(notificationIntent);
        }
    }
}
