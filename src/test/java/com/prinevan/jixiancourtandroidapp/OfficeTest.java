package com.prinevan.jixiancourtandroidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinevan.jixiancourtandroidapp.ui.home.intent.AddInternalRequestActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.FileDetailsActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.FileManageActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.InternalRequestActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.intent.InternalRequestDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The court's internal office (issue 10), each job from the app's start, signed in as court staff. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OfficeTest.DeviceToast.class)
public class OfficeTest extends CourtHost {

    @Test
    public void documentsAreReadThenPassedOnOrApproved() {
        FileManageActivity files = open(signIn("13800000001", "judge123"), R.id.online_btn_fileManage, FileManageActivity.class);
        ListView lv = files.findViewById(R.id.lv_);
        row(lv, "关于规范电子送达工作的意见").performClick();
        FileDetailsActivity doc = next(FileDetailsActivity.class);
        waitFor(() -> text(doc.findViewById(R.id.tv_name)).equals("李明发起的"));
        doc.findViewById(R.id.btn_no).performClick();
        Dialog refuse = ShadowDialog.getLatestDialog();
        refuse.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请填写驳回理由", ShadowToast.getTextOfLatestToast());
        ((EditText) refuse.findViewById(R.id.edt_text)).setText("请补充送达回证");
        refuse.findViewById(R.id.btn_confirm).performClick();
        waitFor(doc::isFinishing);
        row(lv, "关于做好年度考核工作的通知").performClick();
        FileDetailsActivity doc2 = next(FileDetailsActivity.class);
        waitFor(() -> text(doc2.findViewById(R.id.tv_name)).equals("赵敏发起的"));
        doc2.findViewById(R.id.btn_yes).performClick();
        waitFor(doc2::isFinishing);
        assertEquals("审批成功", ShadowToast.getTextOfLatestToast());
        files.findViewById(R.id.rll_approvalFinish).performClick();
        row(lv, "关于做好年度考核工作的通知");
        row(lv, "关于规范电子送达工作的意见");
    }

    @Test
    public void requestGoesUpItsChainAndIsApproved() {
        InternalRequestActivity mine = open(signIn("13800000005", "clerk123"), R.id.online_btn_internalRequest, InternalRequestActivity.class);
        mine.findViewById(R.id.imv_add).performClick();
        AddInternalRequestActivity add = next(AddInternalRequestActivity.class);
        ((EditText) add.findViewById(R.id.edt_title)).setText("申请用车赴屯里法庭");
        add.findViewById(R.id.ll_selectType).performClick();
        assertEquals("请先选择部门", ShadowToast.getTextOfLatestToast());
        ShadowDialog.reset();
        waitFor(() -> { add.findViewById(R.id.ll_selectDepartment).performClick(); return ShadowDialog.getLatestDialog() != null; });
        row(ShadowDialog.getLatestDialog().findViewById(R.id.lv_data), "民事审判庭").performClick();
        waitFor(() -> { ShadowDialog.reset(); add.findViewById(R.id.ll_selectType).performClick(); return ShadowDialog.getLatestDialog() != null; });
        row(ShadowDialog.getLatestDialog().findViewById(R.id.lv_data), "用车申请").performClick();
        waitFor(() -> text(add.findViewById(R.id.edt_content)).startsWith("请写明用车事由"));
        assertEquals(2, ((ViewGroup) add.findViewById(R.id.ll_workflow)).getChildCount());
        add.findViewById(R.id.btn_sure).performClick();
        waitFor(add::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        InternalRequestActivity pending = open(signIn("13800000002", "assist123"), R.id.online_btn_internalRequest, InternalRequestActivity.class);
        row(pending.findViewById(R.id.lv_), "申请用车赴屯里法庭").performClick();
        InternalRequestDetailsActivity details = next(InternalRequestDetailsActivity.class);
        waitFor(() -> details.findViewById(R.id.ll_btn).isShown());
        assertEquals("申请人：赵敏", text(details.findViewById(R.id.tv_applicant)));
        details.findViewById(R.id.btn_yes).performClick();
        waitFor(details::isFinishing);
        assertEquals("已同意", ShadowToast.getTextOfLatestToast());

        InternalRequestActivity judge = open(signIn("13800000001", "judge123"), R.id.online_btn_internalRequest, InternalRequestActivity.class);
        row(judge.findViewById(R.id.lv_), "申请用车赴屯里法庭").performClick();
        InternalRequestDetailsActivity last = next(InternalRequestDetailsActivity.class);
        waitFor(() -> last.findViewById(R.id.ll_btn).isShown());
        last.findViewById(R.id.btn_yes).performClick();
        waitFor(last::isFinishing);
        judge.findViewById(R.id.rll_approvalFinish).performClick();
        row(judge.findViewById(R.id.lv_), "申请用车赴屯里法庭");
    }

    // ------------------------------------------------------------ helpers

    /** A device running the app (target SDK 28) gives a text toast its view; BaseActivity.toast styles that view. */
    @Implements(Toast.class)
    public static class DeviceToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = ShadowToast.makeText(context, text, duration);
            LinearLayout view = new LinearLayout(context);
            view.addView(new TextView(context));
            toast.setView(view);
            return toast;
        }
    }

    /** Clicks a Home menu entry and takes the screen it opens. */
    private static <T extends Activity> T open(MainActivity main, int entry, Class<T> cls) {
        waitFor(() -> main.findViewById(entry) != null);
        main.findViewById(entry).performClick();
        return next(cls);
    }

    /** Waits for the list row that shows the text, and returns it. */
    private static View row(ListView lv, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                View v = lv.getAdapter().getView(i, null, lv);
                if (texts(v).contains(text)) {
                    found[0] = v;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }
}
