package com.prinevan.jixiancourtandroidapp.ui.home.intent;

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
import cn.jpush.im.android.api.callback.GetGroupIDListCallback;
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
 * 交流互动
 */

public class InteractionActivity extends BaseActivity {

    private ListView lv_;
    /**
     * Holds only those conversations whose group id is in groupIdList. It is cleared and refilled
     * on every setViewData call.
     */
    private List<Conversation> chatList = new ArrayList<>();
    private List<Long> groupIdList = new ArrayList<>();

    public InteractionActivity() {super(R.layout.activity_interaction);}

    @Override
    protected void getData(Bundle savedInstanceState) {}

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("交流互动");
        // Both registrations are undone in onDestroy and must stay paired with it.
        EventBus.getDefault().register(this);
        JMessageClient.registerEventReceiver(this);
        getGroupList();
    }
    private void getGroupList(){
        // This runs asynchronously. groupIdList is replaced before setViewData so the filter uses
        // the membership just returned.
        JMessageClient.getGroupIDList(new GetGroupIDListCallback() {
            @Override
            public void gotResult(int status, String desc, List<Long> list) {
                groupIdList.clear();
                groupIdList.addAll(list);
                setViewData();
            }
        });
    }

    /**
     * Rebuilds chatList and installs a new adapter. It runs after each group-id fetch, including
     * every onResume, and on every incoming MessageEvent.
     */
    private void setViewData(){
        List<Conversation> conversationList = JMessageClient.getConversationList();
        chatList.clear();
        if (conversationList != null){
            for (Conversation conversation :conversationList){
                // Only conversations of type "group" are kept. Only for those is the target info
                // cast to GroupInfo.
                if ("group".equals(conversation.getType().name())){
                    long dataGroupId = ((GroupInfo)conversation.getTargetInfo()).getGroupID();
                    for (Long groupId : groupIdList){
                        // groupId is a Long and dataGroupId a long, so the Long is unboxed and
                        // compared by value, not by reference.
                        if (groupId == dataGroupId){
                            chatList.add(conversation);
                        }
                    }
                }
            }
        }

        lv_ = (ListView) findViewById(R.id.lv_);
        lv_.setAdapter(new BaseListAdapter<Conversation>(chatList, this) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                View itemView = view;
                if (itemView == null) {
                    itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_chat_record_item, null);
                }
                final Conversation item = getItem(i);

                TextView tv_avatar = ViewHolder.get(itemView, R.id.tv_avatar);
                TextView tv_name = ViewHolder.get(itemView, R.id.tv_name);
                TextView tv_record = ViewHolder.get(itemView, R.id.tv_record);
                TextView tv_time = ViewHolder.get(itemView, R.id.tv_time);
                TextView tv_num = ViewHolder.get(itemView, R.id.tv_num);

                // The avatar text is the last two characters of the title, e.g. "ABCDE" gives
                // "DE". Titles of two or fewer characters are shown whole.
                if (item.getTitle().length()>2)tv_avatar.setText(item.getTitle().substring(item.getTitle().length()-2));
                else tv_avatar.setText(item.getTitle());
                tv_name.setText(item.getTitle());

                switch (item.getLatestType().name()){
                    case "text":
                        tv_record.setText(item.getLatestText());
                        break;
                    case "image":
                        tv_record.setText("[图片]");
                        break;
                    case "voice":
                        break;
                    case "eventNotification":
                        tv_record.setText("[系统消息]");
                }

                // A zero count hides the badge, and any count above 99 is shown as "99".
                if (item.getUnReadMsgCnt() == 0){
                    tv_num.setVisibility(View.GONE);
                }else {
                    tv_num.setVisibility(View.VISIBLE);
                    if (item.getUnReadMsgCnt() <= 99) tv_num.setText(""+item.getUnReadMsgCnt());
                    else tv_num.setText("99");
                }

                TimeFormat timeFormat = new TimeFormat(InteractionActivity.this, item.getLastMsgDate());
                String time = timeFormat.getTime();
                tv_time.setText(time);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The group id and name reach ChatPageActivity as the extras
                        // "chat_group_id" and "chat_name".
                        long groupId = ((GroupInfo)item.getTargetInfo()).getGroupID();
                        String name = ((GroupInfo)item.getTargetInfo()).getGroupName();
                        Intent intent = new Intent(InteractionActivity.this, ChatPageActivity.class);
                        intent.putExtra("chat_group_id", groupId);
                        intent.putExtra("chat_name", name);
                        startActivity(intent);
                    }
                });
                return itemView;
            }
        });
    };

    @Override
    public void onResume(){
        // Refetching on every resume keeps membership and unread counts current after returning
        // from another screen.
        getGroupList();
        super.onResume();
    }

    @Override
    public void onDestroy(){
        EventBus.getDefault().unregister(this);
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(MessageEvent event){
        final Message msg = event.getMessage();
        if (msg.getContentType() == ContentType.eventNotification) {
            ((GroupInfo) msg.getTargetInfo()).getGroupID();
            ((EventNotificationContent) msg.getContent()).getEventNotificationType();
        }
        // The sound and list rebuild are posted to the UI thread because setViewData touches
        // views. The default notification sound plays for every message event.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(InteractionActivity.this, uri);
                if (r != null) {
                    r.play();
                }
                setViewData();
            }
        });
    }

    @Subscribe
    public void onEventMainThread(MessageRetractEvent event) {

    }
}
