/*
 * Builds the profile menu in code. initView inflates one row per entry into ll_menu through
 * addEntry, picks the rows from the role values held in the JiXianCourt singleton, and keeps the
 * right-hand text views of two rows for later updates. onResume refreshes the header, the avatar
 * and the real-name label from the singleton each time the fragment returns, then asks the server
 * for the unread count. A new avatar comes back through getPicLost, which stores it in the
 * singleton before redrawing.
 */
package com.prinevan.jixiancourtandroidapp.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseUpLoadFragment;
import com.prinevan.jixiancourtandroidapp.ui.mine.judge.ContactUserActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.judge.DailyStatisticsActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.judge.DocumentDeliveryActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.judge.JudgeApproveActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.judge.JudgeCaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.judge.JudgeMineDocumentActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.judge.JudgeUserAuthActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.jury.JuryCaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.jury.JurySureActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.lawyer.LawyerMineDocumentActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.CardTypeActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.IDTypeActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.JudicialDocumentsActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.MineCaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.MineNewsActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.UserMineDocumentActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.UserPersonalDataActivity;
import com.prinevan.jixiancourtandroidapp.ui.start.RegisterActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.TipsDialog;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.prinevan.jixiancourtandroidapp.util.StrParseUtil;


/**
 * 我的: the signed-in user's header (tapping the avatar uploads a new one), the real-name state,
 * the role's own screens, messages with the unread count, personal data, change password and
 * logout.
 */
public class MineFragment extends BaseUpLoadFragment implements BaseUpLoadFragment.HandlePicListener {

    private ImageView cimv_avatar;
    private TextView tv_name, tv_roleName, tv_phone;
    private LinearLayout ll_menu;
    /**
     * Not looked up by id: these are the tv_right views of rows made by addEntry, so they are null
     * until initView runs, and onResume relies on that order.
     */
    private TextView tv_realName, tv_newsNum;

    public MineFragment() {
        super(R.layout.fragment_mine);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        cimv_avatar = (ImageView) setViewId(R.id.cimv_avatar);
        tv_name = (TextView) setViewId(R.id.tv_name);
        tv_roleName = (TextView) setViewId(R.id.tv_roleName);
        tv_phone = (TextView) setViewId(R.id.tv_phone);
        ll_menu = (LinearLayout) setViewId(R.id.ll_menu);
        // The picker and upload behind showPop belong to the base class; the result returns
        // through getPicLost.
        cimv_avatar.setOnClickListener(v -> showPop());

        JiXianCourt app = JiXianCourt.getInstance();
        // The click reads getChecked from the singleton at tap time, so a verification finished
        // since initView is respected without rebuilding the menu.
        tv_realName = addEntry("实名认证", v -> {
            // Verified users see their verified IDs; the others go to the ID type choice.
            if ("1".equals(JiXianCourt.getInstance().getChecked())) {
                startActivity(new Intent(getActivity(), CardTypeActivity.class));
            } else {
                startActivity(new Intent(getActivity(), IDTypeActivity.class));
            }
        });
        // Role "1" is court staff (clerks too), "2" a lawyer, "3" a party; a juror is role "3"
        // with newRole "4".
        if ("1".equals(app.getRole())) {
            // The role rows are chosen once per initView; onResume does not rebuild them, so a
            // role change shows only after the view is created again.
            addEntry("我的案件", open(JudgeCaseActivity.class));
            addEntry("我的审批", open(JudgeApproveActivity.class));
            addEntry("我的文书", open(JudgeMineDocumentActivity.class));
            addEntry("电子送达", open(DocumentDeliveryActivity.class));
            addEntry("联系用户", open(ContactUserActivity.class));
            // The review row needs admin "1" on top of role "1"; any other admin value hides it.
            if ("1".equals(app.getAdmin())) {
                addEntry("用户审核", open(JudgeUserAuthActivity.class));
            }
            // getStatistics returns a boolean, unlike the string role checks around it.
            if (app.getStatistics()) {
                addEntry("考勤统计", open(DailyStatisticsActivity.class));
            }
        } else if ("2".equals(app.getRole())) {
            addEntry("我的案件", open(MineCaseActivity.class));
            addEntry("我的文书", open(LawyerMineDocumentActivity.class));
        } else if ("4".equals(app.getNewRole())) {
            addEntry("我的陪审", open(JurySureActivity.class));
            addEntry("陪审案件", open(JuryCaseActivity.class));
        } else if ("3".equals(app.getRole())) {
            addEntry("我的案件", open(MineCaseActivity.class));
            addEntry("我的文书", open(UserMineDocumentActivity.class));
            // This row loads its list from the server on each tap instead of opening a screen
            // directly.
            addEntry("裁判文书", v -> getJudicialDocuments());
        }
        // The common rows are added after the role rows, so they always sit at the bottom of the
        // menu.
        tv_newsNum = addEntry("我的消息", open(MineNewsActivity.class));
        addEntry("个人资料", open(UserPersonalDataActivity.class));
        addEntry("修改密码", v -> {
            // RegisterActivity with type 1 is the change-password form.
            Intent intent = new Intent(getActivity(), RegisterActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        });
        // logout runs only as the dialog's callback, so the session ends only after the user
        // confirms.
        addEntry("退出登录", v -> new TipsDialog(getActivity(), "", "是否退出登录？", this::logout));
    }

    @Override
    public void onResume() {
        super.onResume();
        JiXianCourt app = JiXianCourt.getInstance();
        showAvatar();
        tv_name.setText(app.getName());
        tv_roleName.setText(app.getRoleName());
        // A phone of 0 is treated as no phone and shows an empty text instead of "0".
        tv_phone.setText(app.getPhone() == 0 ? "" : String.valueOf(app.getPhone()));
        // Only the string "1" counts as verified; null or any other value shows 未认证.
        tv_realName.setText("1".equals(app.getChecked()) ? "已认证" : "未认证");
        // Asked again on every resume, so the count catches up after the user comes back from the
        // message screen.
        getNewsNum();
    }

    /**
     * Upload result of the avatar picked through showPop (POST /v1/avatar).
     */
    @Override
    public void getPicLost(String result) {
        // The result is stored as is, and showAvatar prefixes JiXianCourt.IMAGE, so it has to be a
        // path relative to that base.
        JiXianCourt.getInstance().setHeadImage(result);
        showAvatar();
    }

    private void showAvatar() {
        String head = JiXianCourt.getInstance().getHeadImage();
        // TextUtils.isEmpty covers both null and "", and either one falls back to the app logo.
        if (TextUtils.isEmpty(head)) {
            cimv_avatar.setImageResource(R.mipmap.logo);
        } else {
            // The logo is passed to displayImage as well, for the time before the remote image
            // arrives.
            JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE + head, cimv_avatar, R.mipmap.logo);
        }
    }

    /**
     * Unread messages; the count shows beside 我的消息 only when above 0.
     */
    private void getNewsNum() {
        HttpClient.getInstance().getNewsNum(getActivity(), false, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                // Example: counts "3" shows "3"; "0" leaves the text empty instead of showing a
                // zero badge.
                int num = StrParseUtil.parseInt(bean.counts);
                tv_newsNum.setText(num > 0 ? String.valueOf(num) : "");
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * 裁判文书: the documents of GET /v1/judgement; the one picked opens in JudicialDocumentsActivity.
     */
    private void getJudicialDocuments() {
        HttpClient.getInstance().getJudicialDocuments(1, "", getActivity(), true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                // Titles keep the list order, so the dialog's which index points back to the same
                // bean.datas entry when reading its path.
                String[] titles = new String[bean.datas.size()];
                for (int i = 0; i < titles.length; i++) {
                    titles[i] = bean.datas.get(i).title;
                }
                new AlertDialog.Builder(getActivity()).setTitle("裁判文书").setItems(titles, (dialog, which) ->
                        startActivity(new Intent(getActivity(), JudicialDocumentsActivity.class).putExtra("url", bean.datas.get(which).path))).show();
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Ends the session the way an expired token does: local data, chat login, push alias and role
     * tag, then the login screen.
     */
    private void logout() {
        CommonUtil.getRefreshToken(getActivity(), null);
    }

    /**
     * Adds a row to the menu and returns its right-hand text.
     */
    private TextView addEntry(String title, View.OnClickListener listener) {
        // Inflating with ll_menu as parent but not attached gives the row its XML layout params;
        // addView then attaches it once.
        View item = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine_item, ll_menu, false);
        ((TextView) item.findViewById(R.id.tv_text)).setText(title);
        item.setOnClickListener(listener);
        ll_menu.addView(item);
        // The right-hand view is returned so the real-name and message rows can update their text
        // later; the other callers ignore it.
        return item.findViewById(R.id.tv_right);
    }

    private View.OnClickListener open(Class<?> activity) {
        // Each click builds a new Intent from the current getActivity(), so the host activity is
        // looked up only at tap time.
        return v -> startActivity(new Intent(getActivity(), activity));
    }
}
