package com.prinevan.jixiancourtandroidapp.ui.mine.judge;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.MessageRetractEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;

import com.prinevan.chat.ChatPageActivity;
import com.prinevan.chat.util.TimeFormat;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Lists one-to-one JMessage conversations. It is rebuilt on every resume and on each incoming
 * message event.
 */
public class ContactUserActivity extends BaseActivity {

    private List<Conversation> chatList = new ArrayList<>();
    private ListView lv_;

    public ContactUserActivity() {
        super(R.layout.activity_contact_user);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("联系用户");
        EventBus.getDefault().register(this);
        // Lets JMessage deliver events to onEvent and onEventMainThread below. It is undone in
        // onDestroy.
        JMessageClient.registerEventReceiver(this);
    }

    /**
     * Rebuilds chatList from the SDK each call and attaches a fresh adapter. A null conversation
     * list gives an empty screen.
     */
    private void setViewData() {
        List<Conversation> list=JMessageClient.getConversationList();
        chatList.clear();
        if (list!=null){
            for (Conversation conversation:list){
                // Group conversations are excluded by the enum constant name "group".
                if (!"group".equals(conversation.getType().name())){
                    chatList.add(conversation);
                }
            }
        }
        if (chatList.isEmpty()){
            showNoDataView(R.mipmap.no_data);
        }
        lv_ = (ListView) findViewById(R.id.lv_);
        lv_.setAdapter(new BaseListAdapter<Conversation>(chatList, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null)
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_chat_record_item, null);
                Conversation item = (Conversation) getItem(position);
                TextView tv_avatar, tv_name, tv_record, tv_time, tv_num;
                tv_avatar = (TextView) ViewHolder.get(convertView, R.id.tv_avatar);
                tv_name = (TextView) ViewHolder.get(convertView, R.id.tv_name);
                tv_record = (TextView) ViewHolder.get(convertView, R.id.tv_record);
                tv_time = (TextView) ViewHolder.get(convertView, R.id.tv_time);
                tv_num = (TextView) ViewHolder.get(convertView, R.id.tv_num);
                // The avatar shows the last two characters of the title. For example, a
                // three-character title "ABC" shows "BC"; titles of two or fewer characters show
                // in full.
                if (item.getTitle().length() > 2) {
                    tv_avatar.setText(item.getTitle().substring(item.getTitle().length() - 2));
                } else {
                    tv_avatar.setText(item.getTitle());
                }
                tv_name.setText(item.getTitle());
                // Any latest message that is not text is shown as the picture placeholder.
                if ("text".equals(item.getLatestType().name())) {
                    tv_record.setText(item.getLatestText());
                } else {
                    tv_record.setText("[图片]");
                }
                tv_time.setText(new TimeFormat(ContactUserActivity.this, item.getLastMsgDate()).getTime());

                if (item.getUnReadMsgCnt() == 0) {
                    tv_num.setVisibility(View.GONE);
                } else {
                    tv_num.setVisibility(View.VISIBLE);
                    // Unread counts above 99 display as "99". A count of zero hides the badge.
                    if (item.getUnReadMsgCnt() <= 99) {
                        tv_num.setText(item.getUnReadMsgCnt() + "");
                    } else {
                        tv_num.setText("99");
                    }
                }
                convertView.setOnClickListener(v->{
                    // The chat page gets the current user's app key, the displayed title and the
                    // peer's target id.
                    String aKey = JMessageClient.getMyInfo().getAppKey();

                    Intent intent = new Intent(ContactUserActivity.this, ChatPageActivity.class);
                    intent.putExtra("chat_app_key", aKey);
                    intent.putExtra("chat_name", tv_name.getText().toString());
                    intent.putExtra("chat_user_id", item.getTargetId());
                    startActivity(intent);
                });
                return convertView;
            }
        });
    }

    @Override
    protected void onResume() {
        // The no-data view is prepared before setViewData may show it. Rebuilding here refreshes
        // unread counts after returning from a chat.
        initNoDataView();
        setViewData();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        JMessageClient.unRegisterEventReceiver(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(MessageRetractEvent event) {

    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        final Message msg = event.getMessage();
        if (msg.getContentType() == ContentType.eventNotification) {
            GroupInfo groupInfo = (GroupInfo) msg.getTargetInfo();
            groupInfo.getGroupID();
            EventNotificationContent content = (EventNotificationContent) msg
                    .getContent();
            content.getEventNotificationType();
        }
        //在主线程中处理消息
        runOnUiThread(() -> {
            // Every incoming message plays the default notification sound, then rebuilds the list.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(ContactUserActivity.this, notification);
            if (r != null) {
                r.play();
            }
            setViewData();
        });
    }
}
