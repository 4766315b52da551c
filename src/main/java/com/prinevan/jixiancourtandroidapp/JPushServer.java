/*
 * Receives JPush broadcasts, parses the JSON extra into four instance fields, and uses them in two
 * stages. First, payload types that change shared app state (real-name result, live start, live
 * close) update the JiXianCourt singleton whatever the action. Second, only a notification-opened
 * action routes on type and then role to one screen through a private launch helper. Every helper
 * starts its activity with FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
 * activity from a receiver's context.
 */
package com.prinevan.jixiancourtandroidapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.prinevan.jixiancourtandroidapp.ui.home.common.ChatWaitActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.FileManageActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.InternalRequestActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.MeetingManageActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.OnlinePaymentActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.judge.JudgeCaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.lawyer.LawyerMineDocumentActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.IDTypeActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.MineCaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.MineNewsActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.UserMineDocumentActivity;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.prinevan.multi_video_chat.openlive.ui.LiveRoomActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushServer extends BroadcastReceiver {

    /**
     * The fields are filled in the order type, role, channel, status. A missing key makes
     * getString throw at that point, so that field and every later one keep their previous value,
     * which is null on a fresh instance.
     */
    private String type;
    private String role;
    private String channel;
    private String status;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The bundle is dereferenced without a check, so the intent is expected to carry extras.
        Bundle bundle = intent.getExtras();
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        // With an empty or absent payload, all parsing and state updates are skipped. For an
        // opened notification the routing then sees whatever the fields already hold, which is
        // null on a fresh instance, so nothing is launched.
        if (!TextUtils.isEmpty(extra)) {
            Log.e("JPush----",extra);
            try {
                // A parse failure is only printed and processing continues with partly filled
                // fields. For example, {"type":"message","role":"user"} sets type and role, then
                // throws on the missing channel, yet still routes to the news screen when opened.
                JSONObject object = new JSONObject(extra);
                type = object.getString("type");
                role = object.getString("role");
                channel = object.getString("channel");
                status = object.getString("status");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            //用户实名认证结果
            if ("realName".equals(type) && !TextUtils.isEmpty(role)) {
                JiXianCourt.getInstance().setName(role);
                JiXianCourt.getInstance().setChecked("1");
            }
            // This block runs for every action that carries extras except a notification being
            // opened, before the action checks below. A live push turns live status on and hands
            // the raw JSON to the wait screen, unless the live room is already in front.
            if ("live".equals(type)&&!JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())&&!CommonUtil.isActivityForeground(context,"com.prinevan.multi_video_chat.openlive.ui.LiveRoomActivity")) {
                JiXianCourt.getInstance().setLiveStatus(true);
                goToChatWait(context,extra);
            }

            // A close payload turns live status off for any action, including an opened
            // notification.
            if ("close".equals(type)) {
                JiXianCourt.getInstance().setLiveStatus(false);
            }

        }

        // The registration-ID branch does nothing, and the received message and notification
        // branches only log. Screens are launched only in the opened branch.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.e("tag-------", "接受到推送下来的自定义消息");

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.e(":tag-------", "接受到推送下来的通知");
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

            //判断被点击通知的类型，并执行相应的操作
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(role)) {
                switch (type) {
                    //直播通知
                    case "live":
                        if(!CommonUtil.isActivityForeground(context,"com.prinevan.multi_video_chat.openlive.ui.LiveRoomActivity") && !CommonUtil.isActivityForeground(context,"com.prinevan.jixiancourtandroidapp.ui.home.common.ChatWaitActivity")) {
                            forwardToLiveRoom(context, channel);
                        }
                        break;
                    // The name and checked flag were already stored above for this same intent;
                    // this only opens the ID type screen.
                    case "realName":
                        intentIDType(context);
                        break;
                    //查看文书通知
                    case "document":
                        // Party roles (accused, accuser, user) all share the user document screen.
                        // Lawyer roles open the lawyer screen with their side, e.g. accusedLawyer
                        // passes "accused". Any other role does nothing.
                        switch (role) {
                            case "accused":
                                intentUserMineDocument(context);
                                break;
                            case "accuser":
                                intentUserMineDocument(context);
                                break;
                            case "user":
                                intentUserMineDocument(context);
                                break;
                            case "accuserLawyer":
                                intentLawyerMineDocument(context, "accuser");
                                break;
                            case "accusedLawyer":
                                intentLawyerMineDocument(context, "accused");
                                break;
                        }
                        break;
                    // The status is fixed at "3". The case type is the side for parties and
                    // lawyers, and the empty string for "user".
                    case "down":
                        switch (role) {
                            case "accused":
                                intentMineCase(context, "accused", "3");
                                break;
                            case "accuser":
                                intentMineCase(context, "accuser", "3");
                                break;
                            case "user":
                                intentMineCase(context, "", "3");
                                break;
                            case "accuserLawyer":
                                intentMineCase(context, "accuser", "3");
                                break;
                            case "accusedLawyer":
                                intentMineCase(context, "accused", "3");
                                break;
                        }
                        break;
                    //案件状态随通知下发
                    case "judge":
                        switch (role) {
                            case "accused":
                                intentMineCase(context, "accused", status);
                                break;
                            case "accuser":
                                intentMineCase(context, "accuser", status);
                                break;
                            case "user":
                                intentMineCase(context, "", status);
                                break;
                            case "accuserLawyer":
                                intentMineCase(context, "accuser", status);
                                break;
                            case "accusedLawyer":
                                intentMineCase(context, "accused", status);
                                break;
                        }
                        break;
                    //缴费通知
                    case "fee":
                        switch (role) {
                            case "accuser":
                                intentPayment(context);
                                break;
                            case "user":
                                intentPayment(context);
                                break;
                            case "accuserLawyer":
                                intentPayment(context);
                                break;
                        }
                        break;
                    //补充文书通知
                    case "documentSupply":
                        // Same role-to-screen mapping as "document".
                        switch (role) {
                            case "accused":
                                intentUserMineDocument(context);
                                break;
                            case "accuser":
                                intentUserMineDocument(context);
                                break;
                            case "user":
                                intentUserMineDocument(context);
                                break;
                            case "accuserLawyer":
                                intentLawyerMineDocument(context, "accuser");
                                break;
                            case "accusedLawyer":
                                intentLawyerMineDocument(context, "accused");
                                break;
                        }
                        break;
                    //文书通知
                    case "documentNotice":
                        // Same role-to-screen mapping as "document".
                        switch (role) {
                            case "accused":
                                intentUserMineDocument(context);
                                break;
                            case "accuser":
                                intentUserMineDocument(context);
                                break;
                            case "user":
                                intentUserMineDocument(context);
                                break;
                            case "accuserLawyer":
                                intentLawyerMineDocument(context, "accuser");
                                break;
                            case "accusedLawyer":
                                intentLawyerMineDocument(context, "accused");
                                break;
                        }
                        break;
                    //下发陪审员列表
                    case "juryList":
                        switch (role) {
                            case "judge":
                                break;
                        }
                        break;
                    //修改信息通知
                    case "updateNotice":
                        switch (role) {
                            case "accused":
                                intentMineCase(context, "accused", "2");
                                break;
                            case "accuser":
                                intentMineCase(context, "accuser", "2");
                                break;
                            case "user":
                                intentMineCase(context, "", "2");
                                break;
                            case "accuserLawyer":
                                intentMineCase(context, "accuser", "2");
                                break;
                            case "accusedLawyer":
                                intentMineCase(context, "accused", "2");
                                break;
                        }
                        break;
                    //添加通知
                    case "addNotice":
                        switch (role) {
                            case "accused":
                                intentMineCase(context, "accused", "2");
                                break;
                            case "accuser":
                                intentMineCase(context, "accuser", "2");
                                break;
                            case "user":
                                intentMineCase(context, "", "2");
                                break;
                            case "accuserLawyer":
                                intentMineCase(context, "accuser", "2");
                                break;
                            case "accusedLawyer":
                                intentMineCase(context, "accused", "2");
                                break;
                        }
                        break;
                    // Here role holds the meeting action rather than a user role. "add" passes an
                    // empty type and "cancel" passes "1".
                    case "meeting":
                        switch (role) {
                            case "add":
                                intentMeetingManage(context,"");
                                break;
                            case "cancel":
                                intentMeetingManage(context,"1");
                                break;
                        }
                        break;
                    //官方文件通知
                    case "offical":
                        // A judge gets type "0" and a user gets type "2"; other roles open
                        // nothing.
                        switch (role) {
                            case "judge":
                                intentFileManage(context, "0");
                                break;
                            case "user":
                                intentFileManage(context, "2");
                                break;
                        }
                        break;
                    //申请书通知
                    case "request":
                        // Uses the same judge "0" and user "2" codes as the official file notice.
                        switch (role) {
                            case "judge":
                                intentInternalRequest(context, "0");
                                break;
                            case "user":
                                intentInternalRequest(context, "2");
                                break;
                        }
                        break;

                    //消息通知
                    case "message":
                        intentMineNews(context);
                        break;
                    //线上支付通知
                    case "pay":
                        intentPayment(context);
                        break;
                    //提交文书
                    case "submit":
                        switch (role) {
                            case "judge":
                                intentJudgeCase(context, "2");
                                break;
                        }
                        break;
                    //评选陪审员通知
                    case "juryJudge":
                        switch (role) {
                            case "accuser":
                                intentMineCase(context, "accuser", "2");
                                break;
                            case "accuserLawyer":
                                intentMineCase(context, "accuser", "2");
                                break;
                            case "user":
                                intentMineCase(context, "", "2");
                                break;
                        }
                        break;
                }
            }
        }
    }

    /**
     * 跳转直播等待页面
     */
    private void goToChatWait(Context context, String data) {
        // The whole raw JSON payload is handed over under "data", not the parsed fields, so the
        // wait screen must parse it again.
        Intent intent = new Intent(context, ChatWaitActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("data",data);
        context.startActivity(intent);
    }

    /**
     * 跳直播间
     */
    private void forwardToLiveRoom(Context context, String eChannel) {
        // The payload channel travels under the key "ecHANEL", and C_Role is always 1 on this
        // path.
        Intent intent = new Intent(context, LiveRoomActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("C_Role", 1);
        intent.putExtra("ecHANEL", eChannel);
        context.startActivity(intent);
    }

    /**
     * type is the party side ("accuser", "accused", or "" for a plain user), and status is the
     * case status code chosen by the caller.
     */
    private void intentMineCase(Context context, String type, String status) {
        Intent intent = new Intent(context, MineCaseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    /**
     * Only a status extra is sent; every caller in this receiver passes "2".
     */
    private void intentJudgeCase(Context context, String status) {
        Intent intent = new Intent(context, JudgeCaseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    private void intentPayment(Context context) {
        Intent intent = new Intent(context, OnlinePaymentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void intentUserMineDocument(Context context) {
        Intent intent = new Intent(context, UserMineDocumentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void intentLawyerMineDocument(Context context, String type) {
        Intent intent = new Intent(context, LawyerMineDocumentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private void intentMineNews(Context context) {
        Intent intent = new Intent(context, MineNewsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void intentIDType(Context context) {
        Intent intent = new Intent(context, IDTypeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The status parameter is sent under the extra key "type", not "status".
     */
    private void intentInternalRequest(Context context, String status) {
        Intent intent = new Intent(context, InternalRequestActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("type", status);
        context.startActivity(intent);
    }

    /**
     * As with the request screen, the code is sent under the key "type".
     */
    private void intentFileManage(Context context, String status) {
        Intent intent = new Intent(context, FileManageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("type", status);
        context.startActivity(intent);
    }

    /**
     * The code is sent under "type"; the callers pass "" for an added meeting and "1" for a
     * cancelled one.
     */
    private void intentMeetingManage(Context context, String status) {
        Intent intent = new Intent(context, MeetingManageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", status);
        context.startActivity(intent);
    }
}
