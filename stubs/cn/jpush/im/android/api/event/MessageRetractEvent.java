// Stand-in for JMessage cn.jpush.im.android.api.event.MessageRetractEvent (never raised: messages
// are not retracted in the stand-in).
package cn.jpush.im.android.api.event;

public class MessageRetractEvent {
}
