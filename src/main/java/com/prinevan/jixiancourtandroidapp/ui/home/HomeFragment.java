/*
 * Drives the home screen. It wires every tile on the fragment_home layout to onClick, which sends
 * each tap through role, privilege and feature-flag checks. A tap then opens another activity,
 * shows a toast or dialog, or does nothing. initView also builds the banner pager and requests
 * banner items. When more than one item arrives, the timer task made in initView(Bundle) starts
 * turning pages, until onDestroyView cancels the timer. onResume refreshes badges based on the
 * role string held by the JiXianCourt singleton. Every request reports to an anonymous listener
 * whose error callback does nothing, so a failed request leaves the earlier badge, banner or case
 * state as it was.
 */
package com.prinevan.jixiancourtandroidapp.ui.home;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;

import com.android.volley.error.VolleyError;
import com.prinevan.chat.ChatPageActivity;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.MainActivity;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Data;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseFragment;
import com.prinevan.jixiancourtandroidapp.ui.home.common.WebViewActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.common.onlineFiling.OnlineFilingActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.AdviceActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.AttendanceManageActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.CalculatorActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.ClassCasePushActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.ContactJudgeActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.CourtIntroduceActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.DocumentTemplateActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.ExecuteInfoActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.FileManageActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.FriendshipHintsActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.InteractionActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.InternalForumActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.InternalRequestActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.JudicialDocumentActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.JudiciaryManageActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.JuryEvaluationActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.JuryServiceActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.LitigationGuideActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.MeetingManageActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.OnlineLearningActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.OnlinePaymentActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.OpenCourtNoticeActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.OpenJudicialDocumentsActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.PartyAffairsActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.PeopleJuryActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.RemoteCourtActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.SelectJurorActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.TrialFlowActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.lawyer.AgentCaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.news.NoticeActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.lawyer.LawyerMineDocumentActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.IDTypeActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.MineCaseActivity;
import com.prinevan.jixiancourtandroidapp.ui.mine.user.UserMineDocumentActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.AutoScrollViewPager;
import com.prinevan.jixiancourtandroidapp.ui.view.BindingCaseDialog;
import com.prinevan.jixiancourtandroidapp.ui.view.RealNameDialog;
import com.prinevan.jixiancourtandroidapp.ui.view.TipsDialog;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.lzy.okgo.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Banner pager whose current page is driven by the timer task through the size field.
     */
    private AutoScrollViewPager vp_catering;
    private CircleIndicator catering_indicator;
    /**
     * Badge views shown only when their count is non-zero. The response listeners below fill them,
     * so they must be bound in initView before any request returns.
     */
    private TextView tv_onlinePaymentNum, tv_internalRequestNum, tv_meetingManageNum, tv_fileManageNum;
    /**
     * One list instance is kept for the fragment's life. Each banner response clears and refills
     * it. The timer task reads its size to wrap the page index.
     */
    private List<Datas> bannerList = new ArrayList<>();
    private BannerAdapter bannerAdapter;
    /**
     * mTimer and mTask are non-null only between initView(Bundle) and onDestroyView.
     * getHomeTopList checks mTimer before scheduling.
     */
    private Timer mTimer;
    private TimerTask mTask;
    private BindingCaseDialog bindingCaseDialog;
    /**
     * size is the page index last set by the timer task. counts is the total case count summed
     * from the two case responses; goToContactJudge reads it.
     */
    private int size = 0, counts;
    /**
     * Static, so every HomeFragment instance and any other class reading HomeFragment.dataList
     * share one list. For role "3", onResume clears it and the two case responses append to it.
     */
    public static List<Datas> dataList = new ArrayList<>();//案件列表

    /**
     * Passes the home layout id to BaseFragment; the view ids used in initView come from that
     * layout.
     */
    public HomeFragment() {
        super(R.layout.fragment_home);
    }

    /**
     * Nothing is loaded here. Requests start from initView and onResume instead.
     */
    @Override
    protected void getData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binds the views and fires the banner request before the timer below exists. The response
        // only schedules the task when mTimer is non-null.
        initView();
        // The timer and task are built once per view; onDestroyView cancels and clears them.
        // The task is not scheduled here: that happens only when the banner response
        // arrives with more than one item.
        if (mTimer == null && mTask == null) {
            mTimer = new Timer();
            mTask = new TimerTask() {
                @Override
                public void run() {
                    //轮播图翻到下一页
                    HttpUtils.runOnUiThread(() -> {
                        // size counts up and goes back to 0 once it reaches the banner count. With
                        // 3 banners the pages set are 1, 2, 0, 1, and so on.
                        size++;
                        if (size >= bannerList.size()) {
                            size = 0;
                        }
                        // If bannerList has shrunk since scheduling, size falls back to 0 above,
                        // so the pager is never given an index past the list's end.
                        vp_catering.setCurrentItem(size);
                    });
                }
            };
        }
    }

    /**
     * Registers this fragment as the click listener for every tile. An id added here must also get
     * a case in onClick, whose default branch throws IllegalStateException.
     */
    private void initView() {
        setViewId(R.id.imv_xxqg).setOnClickListener(this);

        //首页-在线审判按钮
        setViewId(R.id.judge_btn_onlineJudge).setOnClickListener(this);//在线解纷
        setViewId(R.id.judge_btn_onlineAdjustment).setOnClickListener(this);//在线调解
        setViewId(R.id.judge_btn_remoteCourt).setOnClickListener(this);//远程庭审
        //首页-诉讼服务按钮
        setViewId(R.id.litigation_btn_litigationGuide).setOnClickListener(this);//诉讼指南
        setViewId(R.id.litigation_btn_onlineFiling).setOnClickListener(this);//在线立案
        setViewId(R.id.litigation_btn_onlinePayment).setOnClickListener(this);//在线缴费
        setViewId(R.id.litigation_btn_documentSigning).setOnClickListener(this);//文书签收
        setViewId(R.id.litigation_btn_caseInquiry).setOnClickListener(this);//我的案件
        setViewId(R.id.litigation_btn_calculation).setOnClickListener(this);//律师计算器
        setViewId(R.id.litigation_btn_contactJudge).setOnClickListener(this);//联系法官
        //首页-律师服务按钮
        setViewId(R.id.lawyer_btn_onlineFiling).setOnClickListener(this);//在线立案
        setViewId(R.id.lawyer_btn_onlinePayment).setOnClickListener(this);//在线缴费
        setViewId(R.id.lawyer_btn_documentSigning).setOnClickListener(this);//文书签收
        setViewId(R.id.lawyer_btn_calculation).setOnClickListener(this);//律师计算器
        setViewId(R.id.lawyer_btn_caseInquiry).setOnClickListener(this);//我的案件
        setViewId(R.id.lawyer_btn_bindingCase).setOnClickListener(this);//绑定代理案件
        setViewId(R.id.lawyer_btn_contactJudge).setOnClickListener(this);//联系法官
        //首页-网络司法按钮
        setViewId(R.id.judicial_btn_friendshipHints).setOnClickListener(this);//友情提示
        setViewId(R.id.judicial_btn_documentTemplate).setOnClickListener(this);//文书模板
        setViewId(R.id.judicial_btn_lawsRegulations).setOnClickListener(this);//法律法规
        setViewId(R.id.judicial_btn_judicialDocument).setOnClickListener(this);//法律文书
        setViewId(R.id.judicial_btn_classCasePush).setOnClickListener(this);//类案推送
        setViewId(R.id.judicial_btn_advice).setOnClickListener(this);//涉诉信访
        setViewId(R.id.judicial_btn_onlineConsulting).setOnClickListener(this);//在线咨询
        setViewId(R.id.judicial_btn_hotLine).setOnClickListener(this);//12368热线
        //首页-公开信息按钮
        setViewId(R.id.open_btn_breakFaithPeo).setOnClickListener(this);//失信被执行人名单
        setViewId(R.id.open_btn_openCourtNotice).setOnClickListener(this);//公开开庭公告
        setViewId(R.id.open_btn_judicialDocuments).setOnClickListener(this);//公开法律文书
        setViewId(R.id.open_btn_executeInfo).setOnClickListener(this);//执行信息公开
        setViewId(R.id.open_btn_trialFlow).setOnClickListener(this);//审理流程公开
        setViewId(R.id.open_btn_courtIntroduce).setOnClickListener(this);//法院介绍
        //首页-人民陪审按钮
        setViewId(R.id.people_ll_juror).setOnClickListener(this);//人民陪审列表
        setViewId(R.id.people_ll_selectJuror).setOnClickListener(this);//选择陪审员
        setViewId(R.id.people_ll_juryService).setOnClickListener(this);//陪审服务
        setViewId(R.id.people_ll_juryEvaluation).setOnClickListener(this);//陪审评议
        //首页-在线审理按钮
        setViewId(R.id.online_btn_issueManage).setOnClickListener(this);//问题管理
        setViewId(R.id.online_btn_fileManage).setOnClickListener(this);//文档管理
        setViewId(R.id.online_btn_informationAcquisition).setOnClickListener(this);//信息采集
        setViewId(R.id.online_btn_internalRequest).setOnClickListener(this);//人事管理
        setViewId(R.id.online_btn_meetingManage).setOnClickListener(this);//会议管理
        setViewId(R.id.online_btn_attendanceManage).setOnClickListener(this);//考勤管理
        setViewId(R.id.online_btn_internalForum).setOnClickListener(this);//内部评议
        setViewId(R.id.online_btn_caseMT).setOnClickListener(this);//知识推送
        setViewId(R.id.online_btn_notice).setOnClickListener(this);//通知管理
        //首页-智慧助手按钮
        setViewId(R.id.wisdom_ll_partyAffairsActivity).setOnClickListener(this);//政务大厅排队预约
        setViewId(R.id.wisdom_ll_theoreticalPractice).setOnClickListener(this);//诉讼材料预审
        setViewId(R.id.wisdom_ll_onlineLearning).setOnClickListener(this);//学习强国
        setViewId(R.id.wisdom_ll_interaction).setOnClickListener(this);//模拟法庭

        // Badge views are kept as fields so the response listeners for payment, request, meeting
        // and file counts can update them later.
        tv_onlinePaymentNum = (TextView) setViewId(R.id.tv_onlinePaymentNum);
        tv_internalRequestNum = (TextView) setViewId(R.id.tv_internalRequestNum);
        tv_meetingManageNum = (TextView) setViewId(R.id.tv_meetingManageNum);
        tv_fileManageNum = (TextView) setViewId(R.id.tv_fileManageNum);

        vp_catering = (AutoScrollViewPager) setViewId(R.id.vp_catering);
        bannerAdapter = new BannerAdapter(getActivity(), (datas, position) -> {

        });
        vp_catering.setAdapter(bannerAdapter);
        // The indicator is bound here while the adapter is still empty. getHomeTopList binds it
        // again after new data so the dot count matches the banner count.
        catering_indicator = (CircleIndicator) setViewId(R.id.catering_indicator);
        catering_indicator.setViewPager(vp_catering);

        // The banner request is made each time the view is built, so a recreated view refills
        // bannerList from scratch.
        getHomeTopList();
    }

    @Override
    public void onDestroyView() {
        // Cancelling the timer stops any scheduled page turns. Both fields are nulled so the next
        // initView builds a new pair. A cancelled Timer cannot schedule again, and a TimerTask can
        // be scheduled only once.
        super.onDestroyView();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTask = null;
    }

    @Override
    public void onResume() {
        // Runs on every return to this screen, so badges and the case total reflect current server
        // state.
        super.onResume();
        if (JiXianCourt.getInstance().getRole().equals("3")) {
            // For role "3", counts and dataList are reset before both case requests append to
            // them. With responses whose counts are "2" and "3", counts ends at 5. Until a
            // response lands, counts stays at 0.
            counts = 0;
            dataList.clear();
            getUserMineCase();
            getUserMineCase2();
            getOnlinePayment();
        }

        // Role "1" refreshes the three management badges instead. Any other role refreshes no
        // badge here.
        if (JiXianCourt.getInstance().getRole().equals("1")) {
            getInternalRequestList();
            getMeetingManageList();
            getFileManageList();
        }
    }

    /*
     * 诉讼指南
     * */
    private void intentLitigationGuide() {
        startActivity(new Intent(getActivity(), LitigationGuideActivity.class));
    }

    /*
     * 在线立案
     * */
    private void intentOnlineFiling() {
        startActivity(new Intent(getActivity(), OnlineFilingActivity.class));
    }

    /*
     * 在线缴费
     * */
    private void intentOnlinePayment() {
        startActivity(new Intent(getActivity(), OnlinePaymentActivity.class));
    }

    /*
     * 文书签收
     * */
    private void intentDocumentSigning() {
        startActivity(new Intent(getActivity(), UserMineDocumentActivity.class));
    }

    /*
     * 友情提示
     * */
    private void intentFriendshipHints() {
        startActivity(new Intent(getActivity(), FriendshipHintsActivity.class));
    }

    /*
     * 文书模板
     * */
    private void intentDocumentTemplate() {
        startActivity(new Intent(getActivity(), DocumentTemplateActivity.class));
    }

    /*
     * 判例信息查询
     * */
    private void intentJudicialDocument() {
        startActivity(new Intent(getActivity(), JudicialDocumentActivity.class));
    }

    /*
     * 类案推送
     * */
    private void intentClassCasePush() {
        startActivity(new Intent(getActivity(), ClassCasePushActivity.class));
    }

    /*
     * 涉诉信访
     * */
    private void intentAdvice() {
        startActivity(new Intent(getActivity(), AdviceActivity.class));
    }

    /*
     * 人民陪审列表
     * */
    private void intentPeopleJury(int type) {
        // PeopleJuryActivity receives a "type" extra; the people_ll_juror tile passes 0.
        Intent intent = new Intent(getActivity(), PeopleJuryActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /*
     * 选择陪审员
     * */
    private void intentSelectJuror() {
        startActivity(new Intent(getActivity(), SelectJurorActivity.class));
    }

    /*
     * 陪审服务
     * */
    private void intentJuryService() {
        startActivity(new Intent(getActivity(), JuryServiceActivity.class));
    }

    /*
     * 陪审评议
     * */
    private void intentJuryEvaluation() {
        startActivity(new Intent(getActivity(), JuryEvaluationActivity.class));
    }

    /*
     * 政务大厅排队预约
     * */
    private void intentPartyAffairs() {
        startActivity(new Intent(getActivity(), PartyAffairsActivity.class));
    }

    /*
     * 模拟法庭
     * */
    private void intentInteraction() {
        startActivity(new Intent(getActivity(), InteractionActivity.class));
    }

    /*
     * 失信被执行人名单
     * */
    private void intentBreakFaithPeo() {
        // Opens WebViewActivity with type 1 and a fixed url extra. intentLawsRegulations opens the
        // same activity with no extras at all.
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("url", "http://zxgk.court.gov.cn/shixin/");
        startActivity(intent);
    }

    /*
     * 公开开庭公告
     * */
    private void intentOpenCourtNotice() {
        startActivity(new Intent(getActivity(), OpenCourtNoticeActivity.class));
    }

    /**
     * 绑定案件
     */
    private void intentBindingCase(Data data) {
        Intent intent = new Intent(getActivity(), AgentCaseActivity.class);
        // putExtra with an object only compiles when Data is Parcelable or Serializable, so Data
        // must stay one of those for this to build.
        intent.putExtra("data", data);
        startActivity(intent);
    }

    /**
     * 法律法规
     */
    private void intentLawsRegulations() {
        startActivity(new Intent(getActivity(), WebViewActivity.class));
    }


    /**
     * 公开法律文书
     */
    private void intentOpenJudicialDocuments() {
        startActivity(new Intent(getActivity(), OpenJudicialDocumentsActivity.class));
    }

    /**
     * 我的文档
     */
    private void intentLawyerMineDocument() {
        startActivity(new Intent(getActivity(), LawyerMineDocumentActivity.class));
    }

    /**
     * 我的案件
     */
    private void intentMineCase() {
        startActivity(new Intent(getActivity(), MineCaseActivity.class));
    }

    /*
     * 律师计算器
     * */
    private void intentCalculator() {
        startActivity(new Intent(getActivity(), CalculatorActivity.class));
    }

    /*
     * 实名认证
     * */
    private void intentIDType() {
        startActivity(new Intent(getActivity(), IDTypeActivity.class));
    }

    /*
     * 执行信息公开
     * */
    private void intentExecuteInfo() {
        startActivity(new Intent(getActivity(), ExecuteInfoActivity.class));
    }

    /*
     * 审理流程
     * */
    private void intentTrialFlow() {
        startActivity(new Intent(getActivity(), TrialFlowActivity.class));
    }

    /*
     * 文档管理
     * */
    private void intentFileManage() {
        startActivity(new Intent(getActivity(), FileManageActivity.class));
    }

    /*
     * 审务管理
     * */
    private void intentInternalRequest() {
        startActivity(new Intent(getActivity(), InternalRequestActivity.class));
    }

    /*
     * 会议管理
     * */
    private void intentMeetingManage() {
        startActivity(new Intent(getActivity(), MeetingManageActivity.class));
    }

    /*
     * 考勤管理
     * */
    private void intentAttendanceManage() {
        startActivity(new Intent(getActivity(), AttendanceManageActivity.class));
    }

    /*
     * 内部评议
     * */
    private void intentInternalForum() {
        startActivity(new Intent(getActivity(), InternalForumActivity.class));
    }

    /*
     * 学习强国
     * */
    private void intentOnlineLearning() {
        startActivity(new Intent(getActivity(), OnlineLearningActivity.class));
    }

    /*
     * 法院介绍
     * */
    private void intentCourtIntroduce() {
        startActivity(new Intent(getActivity(), CourtIntroduceActivity.class));
    }


    /*
     * 跳转在线咨询
     * */
    private void goToOnlineConsulting() {
        // Asks the server for a service account. On success, opens ChatPageActivity with the app
        // key of the current JMessage user and the username from bean.data as the chat partner. An
        // error response opens nothing.
        HttpClient.getInstance().getService(getActivity(), true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                String appKey = JMessageClient.getMyInfo().getAppKey();
                Intent intent = new Intent(getActivity(), ChatPageActivity.class);
                intent.putExtra("chat_app_key", appKey);
                intent.putExtra("chat_user_id", bean.data.username);
                startActivity(intent);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /*
     * 跳转联系法官
     * */
    private void goToContactJudge() {
        // counts is filled only by the role "3" case queries in onResume. A count of 0 blocks the
        // chat, whether no case exists or the responses have not arrived yet.
        if (counts == 0) {
            toast("您暂无案件,无法联系法官");
            return;
        }
        startActivity(new Intent(getActivity(), ContactJudgeActivity.class));
    }

    /*
     * 跳转模拟法庭（打开微信公众号）
     * */
    private void goToCourtTrial() {
        // 打开微信应用
        PackageManager manager = JiXianCourt.getInstance().getPackageManager();
        // The launch intent of the other app supplies the component. setComponent makes the intent
        // explicit, so Android delivers it to that activity without matching the action or
        // category.
        Intent wechatIntent = manager.getLaunchIntentForPackage("com.tencent.mm");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
        intent.setData(Uri.parse("https://mp.weixin.qq.com/mp/profile_ext?action=home&__biz=YOUR_BIZ_ID&scene=124#wechat_redirect"));
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK starts the other app in its own task instead of stacking it on this app's back
        // stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(wechatIntent.getComponent());
        startActivity(intent);
    }


    /*
     * 跳转在线调解
     * */
    private void goToOnlineAdjustment() {
        // Type 1 is the only thing that separates this from goToRemoteCourt, which opens the same
        // activity with no extra.
        Intent intent = new Intent(getActivity(), RemoteCourtActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /*
     * 跳转远程庭审
     * */
    private void goToRemoteCourt() {
        startActivity(new Intent(getActivity(), RemoteCourtActivity.class));
    }

    //验证学习强国
    public boolean appExist() {
        // Lists every installed package (flag 0 asks for no extra details) and compares each name
        // case-insensitively. It returns true on the first match and false when the loop ends
        // without one.
        PackageManager packageManager = JiXianCourt.getInstance().getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            if (packageInfos.get(i).packageName.equalsIgnoreCase("cn.xuexi.android")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 事件监听
     */
    @Override
    public void onClick(View view) {
        // Routes each tap by view id. Checks are layered: getNewRole values "4" and "5" are
        // refused first, then CommonUtil.checkPrivileges with "1", "2" or "3" decides, and some
        // tiles also need the static JiXianCourt.isOpenTwoStage flag.
        switch (view.getId()) {
            case R.id.imv_xxqg:
                //打开学习强国

                if (!appExist()) {
                    toast("没有安装学习强国");
                } else {
                    Intent intent = JiXianCourt.getInstance().getPackageManager().getLaunchIntentForPackage("cn.xuexi.android");
                    // NEW_TASK is required because the activity is started from the JiXianCourt
                    // context rather than an Activity. RESET_TASK_IF_NEEDED lets Android reset
                    // that app's task when bringing it forward.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    JiXianCourt.getInstance().startActivity(intent);
                }

                break;
            case R.id.judge_btn_onlineJudge:
                // On passing privilege "1", MainActivity is restarted with type 1 and the host
                // activity is finished, so the old one does not stay under it. requireNonNull
                // throws if the fragment is detached.
                if (CommonUtil.checkPrivileges(getActivity(), "1")) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    Objects.requireNonNull(getActivity()).finish();//在线解纷
                }

                break;
            // These ids do nothing on tap. The empty cases exist so the default branch does not
            // throw for them.
            case R.id.judge_btn_onlineAdjustment:
                break;
            case R.id.judge_btn_remoteCourt:
                break;
            case R.id.litigation_btn_litigationGuide:
                intentLitigationGuide();//诉讼指南
                break;
            case R.id.litigation_btn_onlineFiling:
                // Role "4" is refused before the privilege check. return and break have the same
                // effect here because nothing follows the switch.
                if (JiXianCourt.getInstance().getNewRole().equals("4")) {
                    toast("权限不足");
                    return;
                }
                if (CommonUtil.checkPrivileges(getActivity(), "3")) {
                    // Putting the literal first treats a null checked value the same as
                    // unverified. The dialog's callback opens IDTypeActivity so the user can
                    // verify.
                    if ("1".equals(JiXianCourt.getInstance().getChecked())) {
                        //已实名认证
                        intentOnlineFiling();//在线立案
                    } else {
                        //提示用户进行实名认证
                        new RealNameDialog(getActivity(), () -> intentIDType()).show();
                    }
                }
                break;
            case R.id.litigation_btn_onlinePayment:
                if (JiXianCourt.getInstance().getNewRole().equals("4")) {
                    toast("权限不足");
                    return;
                }
                if (CommonUtil.checkPrivileges(getActivity(), "3")) {
                    intentOnlinePayment();//在线缴费
                }
                break;
            case R.id.litigation_btn_documentSigning:
                if (JiXianCourt.getInstance().getNewRole().equals("4")) {
                    toast("权限不足");
                    return;
                }
                if (CommonUtil.checkPrivileges(getActivity(), "3")) {
                    intentDocumentSigning();//文书签收
                }

                break;
            case R.id.litigation_btn_caseInquiry:
                if (JiXianCourt.getInstance().getNewRole().equals("4")) {
                    toast("权限不足");
                    return;
                }
                if (CommonUtil.checkPrivileges(getActivity(), "3")) {
                    intentMineCase();//我的案件
                }
                break;
            case R.id.litigation_btn_calculation:
                if (JiXianCourt.getInstance().getNewRole().equals("4")) {
                    toast("权限不足");
                    return;
                }
                // Only role "4" is refused here. Unlike the other litigation tiles, the calculator
                // needs no privilege check.
                intentCalculator();//律师计算器
                break;
            case R.id.litigation_btn_contactJudge:
                if (JiXianCourt.getInstance().getNewRole().equals("4")) {
                    toast("权限不足");
                    return;
                }
                if (CommonUtil.checkPrivileges(getActivity(), "3")) {
                    goToContactJudge();//联系法官
                }
                break;
            // All seven lawyer tiles share one body: only a toast once privilege "2" passes.
            case R.id.lawyer_btn_onlineFiling:
            case R.id.lawyer_btn_onlinePayment:
            case R.id.lawyer_btn_documentSigning:
            case R.id.lawyer_btn_calculation:
            case R.id.lawyer_btn_caseInquiry:
            case R.id.lawyer_btn_bindingCase:
            case R.id.lawyer_btn_contactJudge:
                //律师服务
                if (CommonUtil.checkPrivileges(getActivity(), "2")) {
                    toast("敬请期待");
                }
                break;
            case R.id.judicial_btn_friendshipHints:
                intentFriendshipHints();//友情提示
                break;
            case R.id.judicial_btn_documentTemplate:
                intentDocumentTemplate();//文书模板
                break;
            case R.id.judicial_btn_lawsRegulations:
                intentLawsRegulations();//法律法规
                break;
            case R.id.judicial_btn_judicialDocument:
                intentJudicialDocument();//判例信息查询
                break;
            case R.id.judicial_btn_classCasePush:
                intentClassCasePush();//类案推送
                break;
            case R.id.judicial_btn_advice:
                intentAdvice();//涉诉信访
                break;
            case R.id.judicial_btn_onlineConsulting:
                // Role "1" gets a toast. Every other role reaches break without any action.
                if ("1".equals(JiXianCourt.getInstance().getRole())) {
                    toast("权限不足");

                    return;
                }
                break;
            case R.id.judicial_btn_hotLine:
                // The dialog's callback uses ACTION_DIAL, which opens the dialer with the number
                // filled in and needs no call permission.
                new TipsDialog(getActivity(), "", "是否联系12368热线！", () -> {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "12368"));
                    startActivity(intent);
                });//12368热线
                break;
            case R.id.open_btn_breakFaithPeo:
                intentBreakFaithPeo();//失信被执行人名单
                break;
            case R.id.open_btn_openCourtNotice:
                intentOpenCourtNotice();//公开开庭公告
                break;
            case R.id.open_btn_judicialDocuments:
                intentOpenJudicialDocuments();//公开法律文书
                break;

            case R.id.open_btn_executeInfo://执行信息公开
                intentExecuteInfo();
                break;

            case R.id.open_btn_trialFlow://审理流程公开
                intentTrialFlow();
                break;
            case R.id.open_btn_courtIntroduce://法院介绍
                // With the feature flag off, only a toast is shown.
                if (JiXianCourt.isOpenTwoStage) {
                    intentCourtIntroduce();
                } else {
                    toast("敬请期待");
                }
                break;
            case R.id.people_ll_juror:
                intentPeopleJury(0);//人民陪审列表
                break;
            case R.id.people_ll_selectJuror:
                //选择陪审员
                if ("1".equals(JiXianCourt.getInstance().getRole())) {
                    CommonUtil.showToast(getActivity(), "权限不足");

                    return;
                }
                intentSelectJuror();
                break;
            case R.id.people_ll_juryService:
                intentJuryService();//陪审服务
                break;
            case R.id.people_ll_juryEvaluation:
                intentJuryEvaluation();//陪审评议
                break;
            case R.id.online_btn_issueManage:
                //问题管理
                if (JiXianCourt.getInstance().getNewRole().equals("5")) {
                    toast("权限不足");
                    return;
                }
                //其余角色进入文档管理
                if (JiXianCourt.isOpenTwoStage && CommonUtil.checkPrivileges(getActivity(), "1")) {
                    intentFileManage();
                }
                break;

            case R.id.online_btn_fileManage:
                if (JiXianCourt.isOpenTwoStage && CommonUtil.checkPrivileges(getActivity(), "1")) {
                    intentFileManage();//文档管理（审务）
                }
                break;
            case R.id.online_btn_internalRequest:
                if (JiXianCourt.isOpenTwoStage && CommonUtil.checkPrivileges(getActivity(), "1")) {
                    intentInternalRequest();//人事管理
                }
                break;
            case R.id.online_btn_meetingManage:
                if (JiXianCourt.isOpenTwoStage && CommonUtil.checkPrivileges(getActivity(), "1")) {
                    intentMeetingManage();//会议管理
                }
                break;
            case R.id.online_btn_attendanceManage:
                if (JiXianCourt.isOpenTwoStage && CommonUtil.checkPrivileges(getActivity(), "1")) {
                    intentAttendanceManage();//考勤管理
                }
                break;
            case R.id.online_btn_internalForum:
                if (JiXianCourt.isOpenTwoStage && CommonUtil.checkPrivileges(getActivity(), "1")) {
                    intentInternalForum();//内部评议
                }
                break;
            case R.id.online_btn_notice:
                if (JiXianCourt.isOpenTwoStage && CommonUtil.checkPrivileges(getActivity(), "1")) {
                    startActivity(new Intent(getActivity(), NoticeActivity.class));//通知管理
                }
                break;
            case R.id.online_btn_caseMT:
                //审务管理
                if (JiXianCourt.getInstance().getStatistics()) {
                    Intent intent = new Intent(getActivity(), JudiciaryManageActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);

                } else {
                    toast("权限不足");
                }
                break;

            case R.id.online_btn_informationAcquisition://信息采集
                // Role "5" gets a toast; other roles get no action.
                if (JiXianCourt.getInstance().getNewRole().equals("5")) {
                    toast("权限不足");
                    return;
                }
                break;

            case R.id.wisdom_ll_partyAffairsActivity:
                if (JiXianCourt.isOpenTwoStage && CommonUtil.checkPrivileges(getActivity(), "1")) {
                    toast("敬请期待");
                }
                break;
            case R.id.wisdom_ll_theoreticalPractice:
                break;
            case R.id.wisdom_ll_onlineLearning://学习强国
                // With the flag on, a failed privilege check returns before the toast. With the
                // flag off, the toast always shows.
                if (JiXianCourt.isOpenTwoStage) {
                    if (!CommonUtil.checkPrivileges(getActivity(), "1")) {
                        return;
                    }
                }
                toast("敬请期待");
                break;
            case R.id.wisdom_ll_interaction:
                break;
            default:
                // Any id registered as a click target but missing from this switch makes a tap
                // throw and stop the app.
                throw new IllegalStateException("Unexpected value: " + view.getId());
        }
    }

    private void getHomeTopList() {
        // Replaces the banner list with the response items. An empty response returns before
        // touching the adapter, indicator or timer.
        HttpClient.getInstance().getHomeTopList(getActivity(), false, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                bannerList.clear();
                bannerList.addAll(bean.datas);
                if (bannerList == null || bannerList.size() == 0) {
                    return;
                }
                // The adapter is handed the refilled list and told to redraw. The indicator is
                // then rebound so its dots reflect the new count.
                bannerAdapter.updateList(bannerList);
                bannerAdapter.notifyDataSetChanged();
                catering_indicator.setViewPager(vp_catering);
                // Needs at least two banners, since one page has nothing to rotate to. The mTimer
                // check covers a response arriving after onDestroyView has cleared it.
                if (bannerList.size() > 1 && mTimer != null) {
                    // Timer.schedule throws IllegalStateException if the same TimerTask is
                    // scheduled twice, so this may run only once per view. With the 0 delay
                    // the first page turn comes at once, then one every 2000 ms.
                    mTimer.schedule(mTask, 0, 2000);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /*
     * 获取待缴费数量
     * */
    private void getOnlinePayment() {
        // Counts only items whose status is 2. For statuses [2, 1, 2] the badge shows "2". When
        // none match, the badge is hidden, though its text is still set to "0".
        HttpClient.getInstance().getOnlinePayment(1, "", getActivity(), false, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                int num = 0;
                for (Datas datas : bean.datas) {
                    if (datas.status == 2) {
                        num = num + 1;
                    }
                }
                tv_onlinePaymentNum.setVisibility(num == 0 ? View.GONE : View.VISIBLE);
                tv_onlinePaymentNum.setText(String.valueOf(num));
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private void getUserMineCase() {
        // Fetches cases with the "accuser" argument; getUserMineCase2 issues the same query with
        // "accused". Both add into the shared counts and dataList, so the totals do not depend on
        // which answer arrives first.
        HttpClient.getInstance().getUserMineCase(1, String.valueOf(2), "accuser", "", getActivity(), false, new HttpClient.ResponseListener() {

            @Override
            public void onResponse(Bean bean) {

                // isEmpty treats a null or empty counts string as nothing to add, leaving counts
                // unchanged.
                if (!TextUtils.isEmpty(bean.counts)) {
                    counts = counts + Integer.parseInt(bean.counts);
                }
                dataList.addAll(bean.getDatas());
                // List.remove(Object) drops only the first null entry, if the appended data held
                // any.
                dataList.remove(null);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private void getUserMineCase2() {
        // The "accused" counterpart of getUserMineCase. It adds its count and items onto whatever
        // the other response has already stored.
        HttpClient.getInstance().getUserMineCase(1, String.valueOf(2), "accused", "", getActivity(), false, new HttpClient.ResponseListener() {

            @Override
            public void onResponse(Bean bean) {
                if (!TextUtils.isEmpty(bean.counts)) {
                    counts = counts + Integer.parseInt(bean.counts);
                }
                dataList.addAll(bean.getDatas());
                dataList.remove(null);

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    //    审务管理
    private void getInternalRequestList() {
        // The badge shows how many items came back in this page, not a server-side total. An empty
        // page hides it.
        HttpClient.getInstance().getInternalRequestList(offset, "0", "", "", getActivity(), false, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                tv_internalRequestNum.setVisibility(bean.datas.size() == 0 ? View.GONE : View.VISIBLE);
                tv_internalRequestNum.setText(String.valueOf(bean.datas.size()));
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /*
     * 获取未查看会议列表
     * */
    private void getMeetingManageList() {
        // Same badge rule as above, applied to the meeting list queried with "3".
        HttpClient.getInstance().getMeetingManageList(offset, "3", getActivity(), false, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                tv_meetingManageNum.setVisibility(bean.datas.size() == 0 ? View.GONE : View.VISIBLE);
                tv_meetingManageNum.setText(String.valueOf(bean.datas.size()));
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /*
     * 获取未查看文档列表
     * */
    private void getFileManageList() {
        // Same badge rule, applied to the file list. Its arguments match getInternalRequestList
        // but go to a different endpoint.
        HttpClient.getInstance().getFileManageList(offset, "0", "", "", getActivity(), false, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                tv_fileManageNum.setVisibility(bean.datas.size() == 0 ? View.GONE : View.VISIBLE);
                tv_fileManageNum.setText(String.valueOf(bean.datas.size()));
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }


}
