/*
 * Runs a daily attendance clock-in screen with two work sessions per day, drawing everything from
 * the schedule object mData that getAttendanceTime fetches and setViewData renders. A one-second
 * timer refreshes the clock and the countdown or lateness tip for whichever session is active.
 * Once location permission is granted, an AMap client keeps updating mLatitude and mLongitude, and
 * checkDistance compares them with the configured point and range to choose between a normal and
 * an outside-range clock-in. Tapping the sign-in area goes through isUpdate, postAttendanceTime
 * and attendanceTime with confirmation dialogs. A leave request chains three popups into
 * postLeave, and each successful post fetches the schedule again so the screen redraws. mData is
 * null until the first response, and most entry points return early while it is.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.android.volley.error.VolleyError;
import com.haibin.calendarview.Calendar;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Data;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseFragment;
import com.prinevan.jixiancourtandroidapp.ui.home.LocationActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.ChoseDaysPW;
import com.prinevan.jixiancourtandroidapp.ui.view.LeaveChosePW;
import com.prinevan.jixiancourtandroidapp.ui.view.MorningChosePW;
import com.prinevan.jixiancourtandroidapp.ui.view.TipsDialog;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.luck.picture.lib.permissions.RxPermissions;
import com.lzy.okgo.utils.HttpUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class ClockInFragment extends BaseFragment {
    private TextView tv_YTD, tv_weekOne, tv_weekTwo, tv_weekThree, tv_weekFour, tv_weekFive, tv_weekSix, tv_weekSeven,
            tv_one, tv_two, tv_three, tv_four, tv_five, tv_six, tv_seven, tv_time, tv_status, tv_tipsTime, tv_upTime,
            tv_upTimeBlue, tv_downTime, tv_downTimeBlue, tv_downTime2, tv_downTimeBlue2, tv_upTime2, tv_upTimeBlue2,
            tv_tipsTime2;
    private LinearLayout ll_upTime, ll_upTime2,ll_downTime2, ll_signIn, ll_downTime;
    /**
     * Epoch seconds captured once in getData; the seven-day strip and the date header are laid out
     * around this instant, not the live clock.
     */
    private long mCurrentTime;
    private Timer mTimer = new Timer();
    private Data mData;
    private double mLatitude;
    private double mLongitude;

    /**
     * Runs on the Timer's background thread, so it only posts runOnUI to the UI thread, where the
     * TextViews may be touched.
     */
    TimerTask mTask = new TimerTask() {
        @Override
        public void run() {
            HttpUtils.runOnUiThread(() -> runOnUI());
        }
    };

    /**
     * Picks the active session by comparing now with the first session's end, then writes a
     * countdown before that session's start or a lateness note after it while no clock-in is
     * recorded. All times are epoch seconds.
     */
    private void runOnUI() {
        if (mData == null) {
            return;
        }
        long currentTime = System.currentTimeMillis() / 1000;
        // Once now passes the first session's end, every later decision uses the after* fields of
        // the second session.
        boolean nextDay = currentTime > mData.end;
        tv_time.setText(CommonUtil.getStringTime(currentTime + "", "HH:mm:ss"));
        if (!nextDay) {//第一次时间段
            if (currentTime < mData.start) {
                // Minutes are rounded down before the test. Example: 5400 s left gives 90 minutes,
                // which is over 60, so it shows 5400/60/60 = 1 hour. 3600 s gives exactly 60
                // minutes and still shows "60 minutes".
                if ((mData.start - currentTime) / 60 > 60) {
                    tv_tipsTime.setText(String.format(Locale.CHINA, ",距离上班时间还有%d小时", (mData.start - currentTime) / 60 / 60));
                } else {
                    tv_tipsTime.setText(String.format(Locale.CHINA, ",距离上班时间还有%d分钟", (mData.start - currentTime) / 60));
                }
                ll_signIn.setBackgroundResource(R.drawable.stroke_6_109eff);
            } else if (mData.up == 0) {
                if ((currentTime - mData.start) / 60 > 60) {
                    tv_tipsTime.setText(String.format(Locale.CHINA, ",已迟到%d小时", (currentTime - mData.start) / 60 / 60));
                } else {
                    tv_tipsTime.setText(String.format(Locale.CHINA, ",已迟到%d分钟", (currentTime - mData.start) / 60));
                }
                ll_signIn.setBackgroundResource(R.drawable.stroke_6_ff0000);
            }
            // The text colour is reset only for the first session; tv_tipsTime2 keeps whatever
            // colour it already has.
            tv_tipsTime.setTextColor(0xff2d2d2d);
        } else {//第二次时间段
            if (currentTime < mData.afterStart) {
                if ((mData.afterStart - currentTime) / 60 > 60) {
                    tv_tipsTime2.setText(String.format(Locale.CHINA, ",距离上班时间还有%d小时", (mData.afterStart - currentTime) / 60 / 60));
                } else {
                    tv_tipsTime2.setText(String.format(Locale.CHINA, ",距离上班时间还有%d分钟", (mData.afterStart - currentTime) / 60));
                }
                ll_signIn.setBackgroundResource(R.drawable.stroke_6_109eff);
            } else if (mData.afterUp == 0&&currentTime<mData.afterEnd) {
                if ((currentTime - mData.afterStart) / 60 > 60) {
                    tv_tipsTime2.setText(String.format(Locale.CHINA, ",已迟到%d小时", (currentTime - mData.afterStart) / 60 / 60));
                } else {
                    tv_tipsTime2.setText(String.format(Locale.CHINA, ",已迟到%d分钟", (currentTime - mData.afterStart) / 60));
                }
                ll_signIn.setBackgroundResource(R.drawable.stroke_6_ff0000);
            }
        }
    }

    public AMapLocationClient mLocationClient = null;
    /**
     * 高德定位监听回调
     */
    private AMapLocationListener mLocationListener = aMapLocation -> {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                mLatitude = aMapLocation.getLatitude();
                mLongitude = aMapLocation.getLongitude();
                // The coordinates are kept even before the schedule arrives, so checkDistance can
                // use them once mData is set.
                if (mData == null) {
                    return;
                }
                setClockStatus();
            } else {
                Log.e("AmapError", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
            }
        }
    };

    public ClockInFragment() {
        super(R.layout.fragment_clock_in);
    }

    @Override
    protected void getData(Bundle bundle) {
        mCurrentTime = System.currentTimeMillis() / 1000;
    }

    @Override
    protected void initView(Bundle bundle) {
        // The permission request and the schedule fetch are asynchronous. Views are bound right
        // after both are issued, and their callbacks later use the bound fields.
        initPermissions();
        getAttendanceTime();
        initView();

        // The first tick comes after one second, then one every second until onDestroy cancels the
        // timer.
        mTimer.schedule(mTask, 1000, 1000);
    }

    private void initView() {
        tv_YTD = setViewId(R.id.tv_YTD);

        tv_weekOne = setViewId(R.id.tv_weekOne);
        tv_weekTwo = setViewId(R.id.tv_weekTwo);
        tv_weekThree = setViewId(R.id.tv_weekThree);
        tv_weekFour = setViewId(R.id.tv_weekFour);
        tv_weekFive = setViewId(R.id.tv_weekFive);
        tv_weekSix = setViewId(R.id.tv_weekSix);
        tv_weekSeven = setViewId(R.id.tv_weekSeven);

        tv_one = setViewId(R.id.tv_one);
        tv_two = setViewId(R.id.tv_two);
        tv_three = setViewId(R.id.tv_three);
        tv_four = setViewId(R.id.tv_four);
        tv_five = setViewId(R.id.tv_five);
        tv_six = setViewId(R.id.tv_six);
        tv_seven = setViewId(R.id.tv_seven);

        tv_time = setViewId(R.id.tv_time);
        tv_status = setViewId(R.id.tv_status);
        tv_tipsTime = setViewId(R.id.tv_tipsTime);
        ll_upTime = setViewId(R.id.ll_upTime);
        tv_upTime = setViewId(R.id.tv_upTime);
        tv_upTimeBlue = setViewId(R.id.tv_upTimeBlue);
        tv_downTime = setViewId(R.id.tv_downTime);

        ll_upTime2 = setViewId(R.id.ll_upTime2);
        ll_downTime2 = setViewId(R.id.ll_downTime2);
        tv_tipsTime2 = setViewId(R.id.tv_tipsTime2);
        tv_upTime2 = setViewId(R.id.tv_upTime2);
        tv_upTimeBlue2 = setViewId(R.id.tv_upTimeBlue2);
        tv_downTime2 = setViewId(R.id.tv_downTime2);
        tv_downTimeBlue2 = setViewId(R.id.tv_downTimeBlue2);

        ll_signIn = setViewId(R.id.ll_signIn);
        ll_downTime = setViewId(R.id.ll_downTime);
        tv_downTimeBlue = setViewId(R.id.tv_downTimeBlue);

        ll_signIn.setOnClickListener(v -> {
            isUpdate();
        });
        // Opens the location screen with the current schedule attached; mData may still be null
        // here.
        setViewId(R.id.txv_check).setOnClickListener(v -> {
            Intent intent = new Intent(getContext(),LocationActivity.class);
            intent.putExtra("data",mData);
            startActivity(intent);
        });
        setViewId(R.id.tv_leave).setOnClickListener(v -> {
            if (mData == null) {
                return;
            }
            long currentTime = System.currentTimeMillis()/1000;
            // Refuses a new leave if the active session (first before its end, second after) is
            // already marked as on leave (le or afterLe equal to 1).
            boolean nextDay = currentTime > mData.end;
            if (!nextDay&&mData.le==1){
                toast("您已经在请假中！");
                return;
            }else if (nextDay&&mData.afterLe==1){
                toast("您已经在请假中！");
                return;
            }
            // Three popups run in sequence: the date picked in the first, then the value chosen in
            // the second, then the type from the third are all passed to postLeave.
            new LeaveChosePW(getContext(), setViewId(R.id.rl_root), calendar -> new ChoseDaysPW(getContext(), setViewId(R.id.rl_root), s -> new MorningChosePW(getContext(), setViewId(R.id.rl_root), type -> postLeave(calendar, s, type)).show()).show()).show();
        });
    }

    /**
     * 是否更新打卡数据
     */
    private void isUpdate() {
        if (mData == null) {
            return;
        }
        long currentTime = System.currentTimeMillis() / 1000;
        boolean nextDay = currentTime > mData.end;
        if (!nextDay) {
            // Early clock-in is blocked for more than one hour before the active session's start.
            // Example: start 09:00, now 07:50 gives 4200 s > 3600, so the toast is shown.
            if (mData.start - currentTime > 60 * 60) {
                toast("上班打卡不能提前1小时！");
                return;
            }
        } else {
            if (mData.afterStart - currentTime > 60 * 60) {
                toast("上班打卡不能提前1小时！");
                return;
            }
        }
        // && binds tighter than ||, so this reads (down set and still before end) or afterDown
        // set. Either case asks for confirmation before overwriting an existing record.
        if (mData.down != 0 && currentTime < mData.end || mData.afterDown != 0) {
            new TipsDialog(getContext(), "", "是否更新打卡?", () -> {
                postAttendanceTime();
            });
        } else {
            postAttendanceTime();
        }
    }

    private void setViewData() {
        tv_YTD.setText(CommonUtil.getStringTime(mCurrentTime + "","yyyy-MM-dd"));
        tv_YTD.setText(CommonUtil.getStringTime(mCurrentTime + "","yyyy-MM-dd"));

        // The strip covers three days before to three days after mCurrentTime in steps of 86400
        // seconds; the fourth slot is today.
        tv_weekOne.setText(CommonUtil.getWeek(mCurrentTime - 3 * 24 * 60 * 60 + ""));
        tv_weekTwo.setText(CommonUtil.getWeek(mCurrentTime - 2 * 24 * 60 * 60 + ""));
        tv_weekThree.setText(CommonUtil.getWeek(mCurrentTime - 24 * 60 * 60 + ""));
        tv_weekFour.setText(CommonUtil.getWeek(mCurrentTime + ""));
        tv_weekFive.setText(CommonUtil.getWeek(mCurrentTime + 24 * 60 * 60 + ""));
        tv_weekSix.setText(CommonUtil.getWeek(mCurrentTime + 2 * 24 * 60 * 60 + ""));
        tv_weekSeven.setText(CommonUtil.getWeek(mCurrentTime + 3 * 24 * 60 * 60 + ""));

        tv_one.setText(CommonUtil.getStringTime(mCurrentTime - 3 * 60 * 60 * 24 + "", "dd"));
        tv_two.setText(CommonUtil.getStringTime(mCurrentTime - 2 * 60 * 60 * 24 + "", "dd"));
        tv_three.setText(CommonUtil.getStringTime(mCurrentTime - 24 * 60 * 60 + "", "dd"));
        tv_four.setText(CommonUtil.getStringTime(mCurrentTime + "", "dd"));
        tv_five.setText(CommonUtil.getStringTime(mCurrentTime + 24 * 60 * 60 + "", "dd"));
        tv_six.setText(CommonUtil.getStringTime(mCurrentTime + 2 * 60 * 60 * 24 + "", "dd"));
        tv_seven.setText(CommonUtil.getStringTime(mCurrentTime + 3 * 60 * 60 * 24 + "", "dd"));

        ((TextView) setViewId(R.id.txv_upTime)).setText(String.format("上班时间：%s", CommonUtil.getStringTime(mData.start + "", "HH:mm")));
        ((TextView) setViewId(R.id.txv_downTime)).setText(String.format("下班时间：%s", CommonUtil.getStringTime(mData.end + "", "HH:mm")));
        ((TextView) setViewId(R.id.txv_upTime2)).setText(String.format("上班时间：%s", CommonUtil.getStringTime(mData.afterStart + "", "HH:mm")));
        ((TextView) setViewId(R.id.txv_downTime2)).setText(String.format("下班时间：%s", CommonUtil.getStringTime(mData.afterEnd + "", "HH:mm")));

        // Shares the clock-status rendering that the location listener also calls.
        setClockStatus();
    }

    private void setClockStatus() {
        // A stamp of 0 means nothing recorded, so that record row is hidden.
        ll_upTime.setVisibility(mData.up == 0 ? View.GONE : View.VISIBLE);
        ll_downTime.setVisibility(mData.down == 0 ? View.GONE : View.VISIBLE);
        ll_upTime2.setVisibility(mData.afterUp == 0 ? View.GONE : View.VISIBLE);
        ll_downTime2.setVisibility(mData.afterDown == 0 ? View.GONE : View.VISIBLE);
        long currentTime = System.currentTimeMillis()/1000;
        boolean nextDay = currentTime > mData.end;
        // A first-session clock-in later than the start is marked late in red. A 0 stamp fails
        // this test and gets the blue style, but its row is hidden anyway.
        if (mData.up > mData.start) {
            tv_upTimeBlue.setBackgroundResource(R.drawable.bg_tff0000_raduis_15);
            tv_upTime.setText(CommonUtil.setTextContent(CommonUtil.getStringTime(mData.up + "", "HH:mm:ss"), "ff0000", "(迟到)"));
        } else {
            tv_upTimeBlue.setBackgroundResource(R.drawable.bg_t109eff_raduis_30);
            tv_upTime.setText(CommonUtil.getStringTime(mData.up + "", "HH:mm:ss"));
        }
        // A clock-out recorded before the scheduled end is marked as leaving early; 0 is excluded
        // so an empty record is not flagged.
        if (mData.down!=0&&mData.down<mData.end) {
            tv_downTimeBlue.setBackgroundResource(R.drawable.bg_tff0000_raduis_15);
            tv_downTime.setText(CommonUtil.setTextContent(CommonUtil.getStringTime(mData.down + "", "HH:mm:ss"), "ff0000", "(早退)"));
        } else {
            tv_downTimeBlue.setBackgroundResource(R.drawable.bg_t109eff_raduis_30);
            tv_downTime.setText(CommonUtil.getStringTime(mData.down + "", "HH:mm:ss"));
        }

        if (mData.afterUp > mData.afterStart) {
            tv_upTimeBlue2.setBackgroundResource(R.drawable.bg_tff0000_raduis_15);
            tv_upTime2.setText(CommonUtil.setTextContent(CommonUtil.getStringTime(mData.afterUp + "", "HH:mm:ss"), "ff0000", "(迟到)"));
        } else {
            tv_upTimeBlue2.setBackgroundResource(R.drawable.bg_t109eff_raduis_30);
            tv_upTime2.setText(CommonUtil.getStringTime(mData.afterUp + "", "HH:mm:ss"));
        }
        if (mData.afterDown!=0&&mData.afterDown<mData.afterEnd) {
            tv_downTimeBlue2.setBackgroundResource(R.drawable.bg_tff0000_raduis_15);
            tv_downTime2.setText(CommonUtil.setTextContent(CommonUtil.getStringTime(mData.afterDown + "", "HH:mm:ss"), "ff0000", "(早退)"));
        } else {
            tv_downTimeBlue2.setBackgroundResource(R.drawable.bg_t109eff_raduis_30);
            tv_downTime2.setText(CommonUtil.getStringTime(mData.afterDown + "", "HH:mm:ss"));
        }
        // While the active session is on leave, the sign-in area is disabled, the leave button is
        // hidden, and the method returns before location and status are handled.
        if (!nextDay && mData.le == 1) {//是否请假
            tv_status.setText("请假中");
            ll_signIn.setBackgroundResource(R.drawable.stroke_6_f5a623);
            ll_signIn.setEnabled(false);
            setViewId(R.id.tv_leave).setVisibility(View.GONE);
            return;
        } else if (nextDay && mData.afterLe == 1) {//是否请假
            tv_status.setText("请假中");
            ll_signIn.setBackgroundResource(R.drawable.stroke_6_f5a623);
            ll_signIn.setEnabled(false);
            setViewId(R.id.tv_leave).setVisibility(View.GONE);
            return;
        } else if (mLocationClient != null) {
            //启动定位
            mLocationClient.startLocation();
        }
        // checkDistance also returns true while there is no fix or no configured point, so until
        // then the status reads as an outside-range clock-in.
        if (checkDistance()) {//是否超出考勤范围
            tv_status.setText("外勤打卡");
            return;
        }

        // The label says clock in if the active session has no clock-in yet, and clock out
        // otherwise.
        if (!nextDay) {
            tv_status.setText(String.format("%s打卡", mData.up == 0 ? "上班" : "下班"));
        } else {
            tv_status.setText(String.format("%s打卡", mData.afterUp == 0 ? "上班" : "下班"));
        }

    }

    /**
     * 获取当前考勤打卡时间
     */
    private void getAttendanceTime() {
        // On success the new schedule replaces mData and the whole screen is redrawn, including
        // clock status.
        HttpClient.getInstance().getAttendanceTime(getActivity(), true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                mData = bean.data;
                setViewData();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                toast("获取考勤信息失败");
            }
        });
    }

    /**
     * 请假
     */
    private void postLeave(Calendar calendar, String s, int type) {
        // The chosen calendar date is sent as yyyy-MM-dd, worked out from its milliseconds turned
        // into seconds. On success the schedule is fetched again so the leave state shows.
        HttpClient.getInstance().postAttendanceLeave(s, CommonUtil.getStringTime(calendar.getTimeInMillis() / 1000 + "", "yyyy-MM-dd"), type, getActivity(), true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                toast("请假成功");
                getAttendanceTime();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                toast("请假失败");
            }
        });
    }

    /**
     * 更新打卡数据
     */
    private void postAttendanceTime() {
        // Asks about leaving early if either session has a clock-in and its end is still in the
        // future (end is in seconds, so it is scaled to milliseconds). Example: up set, end 18:00,
        // now 17:30 gives the dialog. Inside, an outside-range position needs a second
        // confirmation.
        if (mData.end * 1000L > System.currentTimeMillis()&&mData.up!=0|| mData.afterEnd * 1000L > System.currentTimeMillis()&&mData.afterUp!=0) {
            new TipsDialog(getContext(), "", "是否早退打卡?", () -> {
                if (checkDistance()) {
                    new TipsDialog(getContext(), "", "不在考勤范围内,是否确定外勤打卡?", () -> attendanceTime());
                } else {
                    attendanceTime();
                }
            });
        } else {
            attendanceTime();
        }

    }

    private void attendanceTime() {
        // Sent as longitude,latitude, the same order checkDistance expects in mData.point. Without
        // a fix this is "0.0,0.0".
        String position = mLongitude + "," + mLatitude;
        //提交打卡数据
        HttpClient.getInstance().postAttendanceTime(position, 0, getActivity(), true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                toast("打卡成功");
                // Fetches the schedule again so the new stamps and status labels appear.
                getAttendanceTime();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                toast("打卡失败");
            }
        });
    }

    /**
     * 定位权限申请
     */
    private void initPermissions() {
        // requireNonNull throws if the fragment is not attached to an activity when this runs.
        new RxPermissions(Objects.requireNonNull(getActivity()))
                .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Location is set up only on a grant; on a denial the user sees a toast
                        // and the status stays in the outside-range state.
                        if (aBoolean) {
                            initLocation();
                        } else {
                            toast("请允许定位权限");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 开启定位
     */
    private void initLocation() {
        // Updates are continuous, high accuracy, every 1000 ms, for sign-in use. Location starts
        // later from setClockStatus, either here if the schedule is already loaded or after it
        // arrives.
        mLocationClient = new AMapLocationClient(getContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(false);
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(1000);
        mLocationClient.setLocationOption(option);
        if (mData != null) {
            setClockStatus();
        }
    }

    /**
     * 检测距离
     */
    private boolean checkDistance() {
        // Returns true (out of range) unless the schedule, its point and a non-zero fix all exist.
        // point is parsed as "longitude,latitude".
        if (mData != null && mData.point != null && mLongitude != 0 && mLatitude != 0) {
            String[] p = mData.point.split(",");
            double longitude = Double.parseDouble(p[0]);
            double latitude = Double.parseDouble(p[1]);

            // AMapUtils gives the straight-line distance in metres, compared directly with
            // mData.range. Example: range 200 and distance 250 gives true.
            float distance = AMapUtils.calculateLineDistance(new LatLng(mLatitude, mLongitude), new LatLng(latitude, longitude));

            if (distance > mData.range) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onStop() {
        // Stops updates while the fragment is not visible; they resume only when setClockStatus
        // runs again.
        super.onStop();
        //关闭定位
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the one-second ticks so no more UI updates are posted, then releases the location
        // client.
        mTimer.cancel();
        //销毁定位
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }
}
