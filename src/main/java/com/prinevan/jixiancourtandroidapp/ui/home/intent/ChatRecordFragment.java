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
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.MessageRetractEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;

import com.android.volley.error.VolleyError;
import com.prinevan.chat.ChatPageActivity;
import com.prinevan.chat.util.TimeFormat;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseFragment;
import com.prinevan.jixiancourtandroidapp.ui.adapter.BaseListAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ViewHolder;
import com.lzy.okgo.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 聊天记录
 */

public class ChatRecordFragment extends BaseFragment {

    private ListView lv_;
    private List<Conversation> chatList = new ArrayList<>();
    private List<Datas> list = new ArrayList<>();

    public ChatRecordFragment() {
        super(R.layout.fragment_chat_record);
    }

    @Override
    protected void getData(Bundle arguments) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        JMessageClient.registerEventReceiver(getActivity());
    }

    private void setViewData() {
        List<Conversation> conversationList = JMessageClient.getConversationList();
        chatList.clear();
        if (conversationList != null) {
            for (Conversation conversation : conversationList) {
                if (!"group".equals(conversation.getType().name()) && !"jxfy".equals(conversation.getTargetId())) {
                    chatList.add(conversation);
                }
            }
        }

        lv_ = setViewId(R.id.lv_);
        lv_.setAdapter(new BaseListAdapter<Conversation>(chatList, JiXianCourt.getInstance()) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                if (view == null) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_chat_record_item, null);
                }
                final Conversation conversation = getItem(position);
                TextView tv_avatar = ViewHolder.get(view, R.id.tv_avatar);
                TextView tv_name = ViewHolder.get(view, R.id.tv_name);
                TextView tv_record = ViewHolder.get(view, R.id.tv_record);
                TextView tv_time = ViewHolder.get(view, R.id.tv_time);
                TextView tv_num = ViewHolder.get(view, R.id.tv_num);

                if (conversation.getTitle().length() > 2) {
                    tv_avatar.setText(conversation.getTitle().substring(conversation.getTitle().length() - 2));
                } else {
                    tv_avatar.setText(conversation.getTitle());
                }

                tv_name.setText(conversation.getTitle());

                if ("text".equals(conversation.getLatestType().name())) {
                    tv_record.setText(conversation.getLatestText());
                } else {
                    tv_record.setText("[图片]");
                }

                tv_time.setText(new TimeFormat(getActivity(), conversation.getLastMsgDate()).getTime());
                if (conversation.getUnReadMsgCnt() == 0) {
                    tv_num.setVisibility(View.GONE);
                } else {
                    tv_num.setVisibility(View.VISIBLE);
                    if (conversation.getUnReadMsgCnt() <= 99) {
                        tv_num.setText(conversation.getUnReadMsgCnt() + "");
                    } else {
                        tv_num.setText("99");
                    }
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String chat_app_key = JMessageClient.getMyInfo().getAppKey();
                        Intent intent = new Intent(getActivity(), ChatPageActivity.class);
                        intent.putExtra("chat_app_key", chat_app_key);
                        intent.putExtra("chat_name", tv_name.getText());
                        intent.putExtra("chat_user_id", conversation.getTargetId());
                        getActivity().startActivity(intent);
                    }
                });
                return view;
            }
        });
    }

    @Override
    public void onResume() {
        getJudgeList();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        JMessageClient.unRegisterEventReceiver(this);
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
            long groupID = groupInfo.getGroupID();
            EventNotificationContent.EventNotificationType type =
                    ((EventNotificationContent) msg.getContent()).getEventNotificationType();
        }
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(getActivity(), notification);
                if (r != null) {
                    r.play();
                }
                getJudgeList();
            }
        });
    }

    private void getJudgeList() {
        HttpClient.getInstance().getJudgeList("", "1", "", 1, getActivity(), false, new HttpClient.ResponseListener() {

            @Override
            public void onResponse(Bean response) {
                list.addAll(response.datas);
                setViewData();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                setViewData();
            }
        });
    }
}
