/*
 * Shows one JMessage chat, either one-to-one or group, lists its messages in a RecyclerView and
 * sends text and picture messages into it. The intent extras read in getData pick the mode: an
 * empty user id means a group chat keyed by the group id, and otherwise it is a single chat whose
 * user id may get a one-character role suffix. initView builds the views, registers for JMessage
 * and EventBus events, and opens or creates the conversation before initData first fills the list.
 * Successful sends and incoming message events all end in initData, which rebinds the message list
 * and scrolls to the last item, and onDestroy undoes the registrations.
 */
package com.prinevan.chat;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.MessageRetractEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

import com.prinevan.chat.util.ChatPreviewImgActivity;
import com.prinevan.chat.util.JG_details_Adapter;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.ui.BaseUpLoadActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.LoadingDialog;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 聊天页
 */
public class ChatPageActivity extends BaseUpLoadActivity implements View.OnClickListener,BaseUpLoadActivity.FileHandlePicListener {
    private RecyclerView mRecycler;
    private Button btn_send;
    private EditText mEdit;
    private Conversation conversation;
    private JG_details_Adapter mAdapter;
    /**
     * Single-chat user id from the intent; an empty or null value selects group mode everywhere in
     * this class. Between initView and initData it may carry a role suffix, which initData removes
     * again.
     */
    private String mTargetId;
    private String mTargetAppKey;
    private ImageView imv_groupDetails;
    private String mName;
    /**
     * Picks how initData notifies the adapter: true means a full notifyDataSetChanged, false means
     * only the last position is reported as inserted. onEvent sets it, and every initData call
     * resets it to false.
     */
    private boolean one;
    /**
     * Group id from the intent, 0 when the extra is absent; used for the group conversation, group
     * image messages and the group details screen.
     */
    private long mGroupId;
    /**
     * Loading dialog shown while picture messages are being sent; its text is set in initView.
     */
    private LoadingDialog dialog;

    public ChatPageActivity() {
        super(R.layout.activity_chat_page);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        mTargetId = getIntent().getStringExtra("chat_user_id");
        mName = getIntent().getStringExtra("chat_name");
        mTargetAppKey = getIntent().getStringExtra("chat_app_key");
        mGroupId = getIntent().getLongExtra("chat_group_id", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        dialog=new LoadingDialog(this);
        dialog.setText("发送中");
        maxSelectNum=1;
        isFile=true;
        mEdit = findViewById(R.id.jg_details_edit);
        btn_send = findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send button only shows while the field has text. sendNews still checks the
                // text itself, because the keyboard send action does not go through the button.
                if (TextUtils.isEmpty(editable.toString())) {
                    btn_send.setVisibility(View.GONE);
                } else {
                    btn_send.setVisibility(View.VISIBLE);
                }
            }
        });
        // Handles the keyboard's send action by sending and returns true to consume it; any other
        // action returns false and keeps the default handling.
        mEdit.setOnEditorActionListener((TextView textView, int i, KeyEvent keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_SEND) {
                sendNews();
                return true;
            }
            return false;
        });
        mRecycler = (RecyclerView) findViewById(R.id.jg_details_recy);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new JG_details_Adapter(this);
        mRecycler.setAdapter(mAdapter);
        // Registered with both JMessageClient and EventBus, so onDestroy must undo both
        // registrations.
        JMessageClient.registerEventReceiver(this);
        EventBus.getDefault().register(this);
        imv_groupDetails = findViewById(R.id.imv_groupDetails);
        imv_groupDetails.setOnClickListener(this);
        //无单聊对象时为群聊
        if (TextUtils.isEmpty(mTargetId)) {
            imv_groupDetails.setVisibility(View.VISIBLE);
            //群id
            conversation = JMessageClient.getGroupConversation(mGroupId);
            // There is no stored group conversation for this id yet, so a local one is created to
            // give later sends a target.
            if (conversation == null) {
                conversation = Conversation.createGroupConversation(mGroupId);
            }
        } else {
            imv_groupDetails.setVisibility(View.GONE);
            // Role suffix: role "3" appends "1", role "1" appends "3", and any other role appends
            // nothing. It is only added to ids of at most 11 characters. For example, an
            // 11-character id with role "3" becomes 12 characters ending in "1", and the
            // conversation is looked up or created under that suffixed name.
            String v="";
            if(JiXianCourt.getInstance().getRole().equals("3")){
                v="1";
            }else if(JiXianCourt.getInstance().getRole().equals("1")){
                v="3";
            }
            if(mTargetId.length()<=11){
                mTargetId+=v;
            }
            conversation = JMessageClient.getSingleConversation(mTargetId, mTargetAppKey);
            if (conversation == null) {
                conversation = Conversation.createSingleConversation(mTargetId, mTargetAppKey);
            }
        }
        //刷新数据
        initData();
        findViewById(R.id.jg_details_img).setOnClickListener(this);
    }

    public void initData() {
        if (conversation != null) {
            conversation.resetUnreadCount();
            // Strips the last character from ids longer than 11, so the title shows the id without
            // the role suffix. After one strip the id is 11 characters and later calls leave it
            // alone. The conversation itself keeps the suffixed name.
            if(!TextUtils.isEmpty(mTargetId) && mTargetId.length()>11){
                mTargetId=mTargetId.substring(0,mTargetId.length()-1);
            }
            setTitle((mName == null ? "" : mName) + "(" + mTargetId + ")");
            if (!TextUtils.isEmpty(mTargetId)) {
                // Enters the conversation by the target user name taken from the conversation,
                // which still holds the suffix.
                JMessageClient.enterSingleConversation(((UserInfo) conversation.getTargetInfo()).getUserName());
            }
            // When the history is empty the adapter is left untouched.
            if (conversation.getAllMessage() != null) {
                if (conversation.getAllMessage().size() > 0) {
                    mAdapter.setData(conversation.getAllMessage());
                    ((SimpleItemAnimator) mRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
                    if (one) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter.notifyItemInserted(conversation.getAllMessage().size() - 1);
                    }
                    // Scrolls to the newest message at the last index; for example, 20 messages
                    // scroll to position 19.
                    mRecycler.scrollToPosition(conversation.getAllMessage().size() - 1);
                }
            }
            // The listener is set again on every refresh and replaces the previous one. Position
            // indexes the same message list handed to the adapter. Only a tap on the image view
            // opens the preview with that message's local thumbnail path, so the cast assumes the
            // tapped row holds image content.
            mAdapter.setOnItemClickListener((View view, int position) -> {
                if (view.getId() == R.id.item_jg_details_img) {
                    Message msg = conversation.getAllMessage().get(position);
                    ImageContent imageContent = (ImageContent) msg.getContent();
                    Intent intent = new Intent(this, ChatPreviewImgActivity.class);
                    intent.putExtra("image", imageContent.getLocalThumbnailPath());
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });
        }
        // Reset so that a refresh after a send reports a single inserted row unless onEvent sets
        // the flag again.
        one = false;
    }

    private void sendNews() {
        if (TextUtils.isEmpty(mEdit.getText().toString())){
            return;
        }
        TextContent content = new TextContent(mEdit.getText().toString());
        Message msg = conversation.createSendMessage(content);
        MessageSendingOptions options = new MessageSendingOptions();
        // Offline retention is on for text messages, unlike the image path in getPicLost.
        options.setRetainOffline(true);
        JMessageClient.sendMessage(msg, options);
        // Clearing the field right after sending also hides the send button through the text
        // watcher.
        mEdit.setText("");
        msg.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                // A result code of 0 means success, and the list is then refreshed from the
                // conversation. Any other code shows a toast and logs the code with its
                // description.
                if (i == 0) {
                    initData();
                    Log.e("发送消息回掉" + "------" + i, "send message 成功!");
                } else {
                    toast("发送失败");
                    Log.e("发送消息回掉" + "------" + i, "send message 失败 ！" + s);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send://发送
                sendNews();
                break;
            case R.id.jg_details_img://图片
                showPop();
                break;
            // This view is only visible in group mode, so the id passed on is the group this
            // conversation was opened for.
            case R.id.imv_groupDetails://群详情
                Intent intent=new Intent(this,GroupDetailsActivity.class);
                intent.putExtra("id",mGroupId);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in initView and leaves the conversation entered in
        // initData.
        JMessageClient.unRegisterEventReceiver(this);
        EventBus.getDefault().unregister(this);
        JMessageClient.exitConversation();
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    @Override
    public void getPicLost(List<LocalMedia> selectList) {
        // Each selected picture becomes its own image message, sent and confirmed separately. The
        // dialog is shown for each picture and dismissed by that message's completion callback.
        for (LocalMedia picture:selectList) {
            dialog.show();
            try {
                Message message;
                if(TextUtils.isEmpty(mTargetId)){
                    // Group mode applies when no user id is set. A missing file throws
                    // FileNotFoundException, which is caught below so the remaining pictures are
                    // still tried.
                    message = JMessageClient.createGroupImageMessage(mGroupId,new File(picture.getPath()));
                }else {
                    // The user name of the conversation is used here because initData may have
                    // removed the suffix from mTargetId.
                    message = JMessageClient.createSingleImageMessage(((UserInfo) conversation.getTargetInfo()).getUserName(), mTargetAppKey,new File(picture.getPath()));
                }
                MessageSendingOptions options = new MessageSendingOptions();
                options.setRetainOffline(false);
                JMessageClient.sendMessage(message);
                message.setOnSendCompleteCallback(new BasicCallback() {
                    @Override
                    public void gotResult(int i, String s) {
                        if (i==0){
                           dialog.dismiss();
                            Log.e("发送消息回掉" + "------" + i, "send message 成功!");
                            // Refreshes from the conversation so the sent image appears in the
                            // list.
                            initData();
                        }else {
                            dialog.dismiss();
                            toast("发送失败");
                            Log.e("发送消息回掉" + "------" + i, "send message 失败 ！" + s);
                        }
                    }
                });
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 接收极光消息推送
     *
     * @param event
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(MessageRetractEvent event) {
        //处理消息撤回事件
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // Runs for every incoming message event, whichever conversation it belongs to.
        final Message message = event.getMessage();//获取消息
        switch (message.getContentType()) {
            case eventNotification:
                // For event notifications the target info is read as GroupInfo, and its id is
                // compared with this chat's group.
                GroupInfo groupInfo = (GroupInfo) message.getTargetInfo();
                long id = groupInfo.getGroupID();
                EventNotificationContent.EventNotificationType type = ((EventNotificationContent) message.getContent())
                        .getEventNotificationType();
                if (id == mGroupId) {
                    switch (type) {
                        default:
                            break;
                    }
                }
                break;
            default:
                //其他情况仅刷新数据
                break;
        }
        // The sound and the list refresh touch the UI, so they are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Uri uri;
                // Plays the device's default notification sound on each event; a null ringtone is
                // skipped.
                uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone rt = RingtoneManager.getRingtone(getApplicationContext(), uri);
                if (rt != null) {
                    rt.play();
                }
                // The list may be unchanged (a message of another conversation), so it is rebound whole.
                one = true;
                // Both branches refresh the list the same way.
                if (message.getTargetType() == ConversationType.single) {
                    initData();
                } else {
                    initData();
                }
            }
        });
    }
}
