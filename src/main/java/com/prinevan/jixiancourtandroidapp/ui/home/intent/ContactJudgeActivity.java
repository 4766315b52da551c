/*
 * Hosts two tabs, a message list and a person list, whose fragments swap inside frl_content. Tab
 * state is kept with setSelected on the two RadioButtons, and setTitleBar derives the title from
 * that state, so selectBtn must run before the title is set. While the activity is started it is
 * registered with JMessageClient. Each incoming message plays the notification sound and, if the
 * message tab is showing, replaces it with a fresh ChatRecordFragment.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.MessageRetractEvent;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;

import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;

import org.greenrobot.eventbus.Subscribe;

/**
 * 联系法官
 */
public class ContactJudgeActivity extends BaseActivity implements View.OnClickListener {

    private RadioButton rbtn_chatRecord;
    private RadioButton rbtn_judgeList;
    /**
     * Reassigned to a new transaction on every tab tap and every incoming message; each
     * transaction is committed once.
     */
    private FragmentTransaction transaction;
    private FragmentManager manager;

    public ContactJudgeActivity() {
        super(R.layout.activity_contact_judge);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initView();
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        // The first screen is always the message list. Its fragment is added rather than replaced,
        // and its tab is marked selected before the title is computed.
        transaction.add(R.id.frl_content, new ChatRecordFragment());
        selectBtn(rbtn_chatRecord);
        transaction.commit();
        setTitleBar();
    }

    //根据选项卡状态修改标题
    private void setTitleBar() {
        // Reads the selected state set by selectBtn, not the RadioButton checked state; anything
        // other than the message tab gives the person-list title.
        if (rbtn_chatRecord.isSelected()) {
            setTitle("消息列表");
        } else {
            setTitle("人员列表");
        }
    }

    private void initView() {
        rbtn_chatRecord = findViewById(R.id.rbtn_chatRecord);
        rbtn_judgeList = findViewById(R.id.rbtn_judgeList);
        rbtn_chatRecord.setOnClickListener(this);
        rbtn_judgeList.setOnClickListener(this);
    }

    /**
     * 选中按钮
     */
    private void selectBtn(Button btn) {
        // Both tabs are cleared before one is marked, so exactly one tab ends up selected.
        rbtn_chatRecord.setSelected(false);
        rbtn_judgeList.setSelected(false);
        btn.setSelected(true);
    }

    @Override
    protected void onStart() {
        // Events are received only while the activity is started; onStop unregisters, so messages
        // that arrive while stopped trigger no sound or refresh.
        JMessageClient.registerEventReceiver(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        JMessageClient.unRegisterEventReceiver(this);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // A new transaction is begun even when the tapped tab is already selected; in that case
        // nothing is replaced and an empty transaction is committed.
        transaction = manager.beginTransaction();
        switch (v.getId()) {
            //消息列表
            case R.id.rbtn_chatRecord:
                // Tapping the current tab again does not rebuild its fragment.
                if (!rbtn_chatRecord.isSelected()) {
                    selectBtn(rbtn_chatRecord);
                    transaction.replace(R.id.frl_content, new ChatRecordFragment());
                }
                break;
            //人员列表
            case R.id.rbtn_judgeList:
                if (!rbtn_judgeList.isSelected()) {
                    selectBtn(rbtn_judgeList);
                    transaction.replace(R.id.frl_content, new JudgeListFragment());
                }
                break;
        }
        setTitleBar();//修改标题栏
        transaction.commit();
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        Message msg = event.getMessage();
        if (msg.getContentType() == ContentType.eventNotification) {
            long gid = ((GroupInfo) msg.getTargetInfo()).getGroupID();
            EventNotificationContent eventNotificationContent = (EventNotificationContent) msg.getContent();
            EventNotificationContent.EventNotificationType type = eventNotificationContent.getEventNotificationType();
        }
        // The sound and the fragment swap are posted to the UI thread, where view state and
        // fragment transactions are handled.
        this.runOnUiThread(() -> {
            //新消息提示音
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            // getRingtone can return null when no ringtone resolves; then no sound plays.
            if (r != null) {
                r.play();
            }
            // Only a visible message list is rebuilt, so the new message appears there; the person
            // list is left untouched.
            if (rbtn_chatRecord.isSelected()) {
                transaction = manager.beginTransaction();
                selectBtn(rbtn_chatRecord);
                transaction.replace(R.id.frl_content, new ChatRecordFragment());
                transaction.commit();
            }
        });
    }

    /**
     * 消息撤回事件
     */
    @Subscribe
    public void onEventMainThread(MessageRetractEvent event) {
    }

}
