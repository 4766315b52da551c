// Stand-in for JMessage cn.jpush.im.android.api.content.EventNotificationContent (group events).
package cn.jpush.im.android.api.content;

import java.util.List;

import cn.jpush.im.android.api.enums.ContentType;

public class EventNotificationContent extends MessageContent {
    public enum EventNotificationType {
        /**
         * Only two event types exist in this stub, whereas JMessage's enum has more, such as
         * group_member_exit.
         */
        group_member_added, group_member_removed
    }

    private final EventNotificationType type;
    private final List<String> userDisplayNames;

    public EventNotificationContent(EventNotificationType type, List<String> userDisplayNames) {
        this.type = type;
        this.userDisplayNames = userDisplayNames;
    }

    public EventNotificationType getEventNotificationType() {
        return type;
    }

    public List<String> getUserDisplayNames() {
        return userDisplayNames;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.eventNotification;
    }
}
