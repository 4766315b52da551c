/*
 * Binds one chat message to a row layout that holds both own-side and other-side views and toggles
 * between them. setHolderData picks the side by comparing the sender's user name with the current
 * user's, shows a time header when the gap from the previous message is large, fills the name and
 * avatar text, then shows the text, image, prompt or group-event views by content type. Clicks on
 * the image, content, time and state views go to the adapter's listener with the row position.
 */
package com.prinevan.chat.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Message;

import com.bumptech.glide.Glide;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.ui.view.FilletImageVIew;

import java.util.List;

public class JG_details_holder extends BaseViewHolder implements View.OnClickListener {

    private Context MyContext;
    private FilletImageVIew MyImg;
    /**
     * Points at whichever avatar text view is shown for the current sender; setHolderData
     * reassigns it on each bind.
     */
    private TextView MyHead;
    private TextView MyTv_content;
    private TextView MyTV_Time;//事件展示
    private LinearLayout ll_chat;//聊天布局
    private TextView My_Tv_state;//消息发送状态
    /**
     * My_tc is shown for own messages and My_tc1 for others', so exactly one is visible after a
     * bind with a sender.
     */
    private TextView My_tc;
    private TextView My_tc1;
    /**
     * Row root kept from findView so setHolderData can look up the second avatar view.
     */
    private View view;
    private JG_details_Adapter.OnItemClickListener mOnItemClickLis = null;
    private TextView tv_time;//发送消息的时间
    private TextView tv_name;//发送人姓名
    private TextView tv_nameHelpL;//左边角
    private TextView tv_nameHelpR;//右边角

    /**
     * super(view) has already run findView before MyContext and the listener are stored, so
     * findView cannot use either.
     */
    public JG_details_holder(View view, Context context,JG_details_Adapter.OnItemClickListener mOnItemClickLis) {
        super(view);
        this.MyContext = context;
        this.mOnItemClickLis = mOnItemClickLis;
    }


    @Override
    public void findView(View view) {
        // The fields set here have no initializers, which matters because this runs during super()
        // and initializers would run afterwards and reset them.
        this.view = view;
        tv_time= view.findViewById(R.id.tv_time);
        tv_name= view.findViewById(R.id.tv_name);
        tv_nameHelpR= view.findViewById(R.id.tv_nameHelpR);
        tv_nameHelpL= view.findViewById(R.id.tv_nameHelpL);
        ll_chat=view.findViewById(R.id.ll_chat);
        MyImg = (FilletImageVIew) this.view.findViewById(R.id.item_jg_details_img);
        MyHead = view.findViewById(R.id.item_jg_details_head);
        MyTv_content = view.findViewById(R.id.item_jg_details_content);
        MyTV_Time = view.findViewById(R.id.item_jg_details_time);
        My_tc = view.findViewById(R.id.item_jg_details_tc);
        My_tc1 = view.findViewById(R.id.item_jg_details_tc1);
        My_Tv_state = view.findViewById(R.id.item_jg_details_state);
        // Only these four views forward clicks; the avatar, name and time header do not.
        MyImg.setOnClickListener(this);
        MyTv_content.setOnClickListener(this);
        MyTV_Time.setOnClickListener(this);
        My_Tv_state.setOnClickListener(this);
    }

    @Override
    public void setHolderData(List<Message> mList, int position) {
        if (mList != null) {
            // position must be a valid index into mList.
            Message message = mList.get(position);
            if (message.getFromUser() != null) {
                // A sender whose user name equals the current user's gets the own-side layout:
                // second avatar view, My_tc, right-aligned name and the send-state view.
                if (message.getFromUser().getUserName().equals(JMessageClient.getMyInfo().getUserName())) {
                    // Swapping MyHead here makes the name code below write to the avatar for this
                    // side.
                    MyHead = view.findViewById(R.id.item_jg_details_head1);
                    MyHead.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.item_jg_details_head).setVisibility(View.GONE);
                    MyTv_content.setBackgroundDrawable(ContextCompat.getDrawable(MyContext,R.drawable.bg_t109eff_raduis_5));//聊天框
                    MyTv_content.setTextColor(ContextCompat.getColor(MyContext,R.color.t1f1f1f));//文字颜色
                    My_tc.setVisibility(View.VISIBLE);
                    My_tc1.setVisibility(View.GONE);
                    tv_name.setGravity(Gravity.RIGHT);
                    tv_nameHelpL.setVisibility(View.VISIBLE);
                    tv_nameHelpR.setVisibility(View.GONE);
                    My_Tv_state.setVisibility(View.VISIBLE);
                } else {
                    // Rows are recycled, so this branch resets each view the own-side branch
                    // changed.
                    My_Tv_state.setVisibility(View.GONE);
                    MyHead = view.findViewById(R.id.item_jg_details_head);
                    MyHead.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.item_jg_details_head1).setVisibility(View.GONE);
                    MyTv_content.setBackgroundDrawable(ContextCompat.getDrawable(MyContext,R.drawable.bg_white_raduis_5));
                    MyTv_content.setTextColor(ContextCompat.getColor(MyContext,R.color.t1f1f1f));//文字颜色
                    My_tc.setVisibility(View.GONE);
                    My_tc1.setVisibility(View.VISIBLE);
                    tv_name.setGravity(Gravity.LEFT);
                    tv_nameHelpR.setVisibility(View.VISIBLE);
                    tv_nameHelpL.setVisibility(View.GONE);
                }
                long timeStamp = message.getCreateTime();
                if(position>0){
                    long oldtime = mList.get(position - 1).getCreateTime();
                    // The header shows only when this message is more than 300000 ms (five
                    // minutes) after the previous one; e.g. a 6-minute gap shows it, a 4-minute
                    // gap hides it.
                    if(timeStamp-oldtime>300000){
                        TimeFormat timeFormat = new TimeFormat(MyContext,timeStamp);
                        String time =  timeFormat.getDetailTime();
                        tv_time.setText(time);
                        tv_time.setVisibility(View.VISIBLE);
                    }else {
                        tv_time.setVisibility(View.GONE);
                    }
                }else {
                    // The first row always shows its time header.
                    TimeFormat timeFormat = new TimeFormat(MyContext,timeStamp);
                    String time =  timeFormat.getDetailTime();
                    tv_time.setText(time);
                    tv_time.setVisibility(View.VISIBLE);
                }
                // A null or empty sender name clears both the name and the avatar text.
                if (TextUtils.isEmpty(message.getFromName())){
                    MyHead.setText("");
                    tv_name.setText("");
                }else {
                    tv_name.setText(message.getFromName());
                    // Longer names show their last two characters in the avatar; e.g. a
                    // four-character name shows characters three and four, while a name of one or
                    // two characters shows whole.
                    if (message.getFromName().length()>2){
                        MyHead.setText(message.getFromName().substring(message.getFromName().length()-2,message.getFromName().length()));
                    }else {
                        MyHead.setText(message.getFromName());
                    }
                }
                // Each case sets ll_chat, MyTv_content, MyTV_Time and MyImg so a recycled row
                // drops the previous message's layout; other content types leave these views as
                // they were.
                switch (message.getContentType()) {
                    case text:
                        ll_chat.setVisibility(View.VISIBLE);
                        MyTv_content.setVisibility(View.VISIBLE);
                        MyTV_Time.setVisibility(View.GONE);
                        MyImg.setVisibility(View.GONE);//隐藏掉图片消息
                        // The cast matches the content type this case was chosen by.
                        TextContent textContent = (TextContent) message.getContent();//消息体文字信息转换成text
                        String str = textContent.getText();
                        MyTv_content.setText(str);
                        break;
                    case image:
                        ll_chat.setVisibility(View.VISIBLE);
                        MyTv_content.setVisibility(View.GONE);
                        MyTV_Time.setVisibility(View.GONE);
                        MyImg.setVisibility(View.VISIBLE);//显示图片消息
                        ImageContent content = (ImageContent) message.getContent();//消息体图片信息转换成image
                        // Without a local thumbnail MyImg is cleared.
                        if (content.getLocalThumbnailPath() != null) {
                            Glide.with(MyContext).load(content.getLocalThumbnailPath()).into(MyImg);//加载本地缩略图
                        } else {
                            MyImg.setImageDrawable(null);
                        }
                        break;
                    case prompt:
                        // Prompts reuse MyTV_Time as a notice line with the chat bubble hidden.
                        ll_chat.setVisibility(View.GONE);
                        MyTv_content.setVisibility(View.GONE);
                        MyTV_Time.setVisibility(View.VISIBLE);
                        MyImg.setVisibility(View.GONE);
                        String promptText = ((PromptContent) message.getContent()).getPromptText();
                        MyTV_Time.setText(promptText);
                        break;
                    case eventNotification:
                        ll_chat.setVisibility(View.GONE);
                        MyTv_content.setVisibility(View.GONE);
                        MyTV_Time.setVisibility(View.VISIBLE);
                        MyImg.setVisibility(View.GONE);
                        // Group events also hide the avatar; the sender branches above make an
                        // avatar visible again on later binds.
                        MyHead.setVisibility(View.GONE);
                        String names = "";
                        EventNotificationContent.EventNotificationType type = ((EventNotificationContent) message.getContent())
                                .getEventNotificationType();
                        for (String name : ((EventNotificationContent) message.getContent())
                                .getUserDisplayNames()) {
                            // Display names are joined with commas, e.g. A, B and C give "A,B,C".
                            if (TextUtils.isEmpty(names)) {
                                names = name;
                            } else {
                                names = names + "," + name;
                            }
                        }
                        // Only member added and removed set text. Other event types clear
                        // MyTV_Time.
                        switch (type) {
                            default:
                                MyTV_Time.setText("");
                                break;
                            case group_member_added:
                                MyTV_Time.setText("群主添加成员=>" + names);
                                break;
                            case group_member_removed:
                                MyTV_Time.setText("群主删除成员=>" + names);
                                break;
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickLis != null) {
            // The clicked child view is passed along, so the listener can tell image, content,
            // time and state clicks apart.
            mOnItemClickLis.onItemClick(v, getPosition());
        }
    }
}
