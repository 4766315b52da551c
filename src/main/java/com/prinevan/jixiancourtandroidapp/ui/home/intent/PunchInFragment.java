/*
 * Runs an attendance punch screen for a morning session (start, end, up, down) and an afternoon
 * one (afterStart, afterEnd, afterUp, afterDown), all compared as epoch seconds. Startup requests
 * location permission, binds the views and fetches the day's record. The first successful fetch
 * stores it in data, draws it through setViewData and schedules one Timer that ticks the clock
 * every second and restarts AMap location every two seconds. Each fix updates mLatitude and
 * mLongitude, which checkDistance and the punch request read. Punch and leave requests refetch the
 * record on success, and onStop and onDestroy halt location, the timer and the leave popup.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.intent;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.jmrtc.JMRTCInternalUse;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.model.dto.Data;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseFragment;
import com.prinevan.jixiancourtandroidapp.ui.home.LocationActivity;
import com.prinevan.jixiancourtandroidapp.ui.view.ChoseDaysPW;
import com.prinevan.jixiancourtandroidapp.ui.view.TipsDialog;
import com.prinevan.jixiancourtandroidapp.util.CommonUtil;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.ToastManage;
import com.lzy.okgo.utils.HttpUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds the fetched record in data and the latest fix in mLatitude and mLongitude; every handler
 * reads these shared fields, and the click handlers return early while data is still null.
 */
public class PunchInFragment extends BaseFragment {

    private TextView tv_help;
    private TextView tv_YTD, tv_weekOne, tv_weekTwo, tv_weekThree, tv_weekFour, tv_weekFive, tv_weekSix, tv_weekSeven;
    private TextView tv_one, tv_two, tv_three, tv_four, tv_five, tv_six, tv_seven, tv_time;
    private TextView tv_status;
    private TextView tv_tipsTime, tv_upTime, tv_upTimeBlue, tv_upTimeRed, tv_downTime, tv_downTimeRed, tv_downTimeBlue;
    private LinearLayout ll_signIn, ll_upTime, ll_downTime;
    /**
     * Leave-day picker popup, created lazily on the first leave tap and then reused.
     */
    private ChoseDaysPW mChoseDaysPW;
    private LinearLayout ll_upTime2, ll_downTime2;
    private TextView tv_tipsTime2, tv_upTime2, tv_upTimeBlue2, tv_upTimeRed2, tv_downTime2, tv_downTimeRed2, tv_downTimeBlue2;
    /**
     * Epoch seconds, seeded by getData and refreshed by each timer tick once the timer runs, so
     * the sign-in click reads a value at most about a second old.
     */
    private long currentTime;//当前时间
    /**
     * One Timer carries both the one-second clock task and the two-second location restart, so
     * cancelling it in onDestroy stops both.
     */
    private Timer timer = new Timer();
    /**
     * Day record from the last successful fetch; null until the first response arrives, and left
     * as it is when a fetch fails.
     */
    private Data data;


    public PunchInFragment() {
        super(R.layout.fragment_punch_in);
    }

    @Override
    protected void getData(Bundle paramBundle) {
        currentTime = System.currentTimeMillis() / 1000;
    }

    @Override
    protected void initView(Bundle paramBundle) {
        // Permission is requested first because initLocation, which builds mLocationClient, runs
        // only from the grant callback; the data fetch below does not wait for it.
        initPermissions();
        initView();
        // Type 0 marks the first load, the only one that schedules the timers.
        getAttendanceTime(0);//初始化各项数据

    }

    private void initPermissions() {

        // requireNonNull makes a detached fragment fail here at once rather than inside
        // RxPermissions.
        RxPermissions rxPermission = new RxPermissions(Objects.requireNonNull(getActivity()));

        // Both location permissions are requested together, so onNext receives one combined grant
        // result.
        rxPermission
                .request("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"//请求
                )
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // A refusal leaves mLatitude and mLongitude at 0, which checkDistance
                        // reads as out of range, and only shows the prompt asking the user to
                        // allow location.
                        if (aBoolean) {
                            initLocation();
                        } else {
                            ToastManage.s(JMRTCInternalUse.getApplicationContext(), "请允许定位权限");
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

    private void initLocation() {
        // Builds the client with an application-level context from JMRTCInternalUse, and the
        // listener below receives every fix. Nothing here starts locating: the timer scheduled
        // after the first fetch calls startLocation.
        mLocationClient = new AMapLocationClient(JMRTCInternalUse.getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);


        //初始化AMapLocationClientOption对象
        AMapLocationClientOption mLocationOption = null;

        //声明AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //持续定位，不只获取一次
        mLocationOption.setOnceLocation(false);

        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);

        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // The two-second interval matches the period of the timer task that restarts location.
        mLocationOption.setInterval(2000);

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * Binds every view once and wires the three click handlers; display state is applied later by
     * setViewData and the timer task.
     */
    private void initView() {
        tv_help = setViewId(R.id.tv_help);
        // The help text stays visible until setViewData hides it at its end, so it shows only
        // while no record has been drawn.
        tv_help.setVisibility(View.VISIBLE);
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
        tv_upTimeRed = setViewId(R.id.tv_upTimeRed);
        tv_downTime = setViewId(R.id.tv_downTime);
        ll_upTime2 = setViewId(R.id.ll_upTime2);
        ll_downTime2 = setViewId(R.id.ll_downTime2);
        tv_tipsTime2 = setViewId(R.id.tv_tipsTime2);
        tv_upTime2 = setViewId(R.id.tv_upTime2);
        tv_upTimeBlue2 = setViewId(R.id.tv_upTimeBlue2);
        tv_upTimeRed2 = setViewId(R.id.tv_upTimeRed2);
        tv_downTime2 = setViewId(R.id.tv_downTime2);
        tv_downTimeBlue2 = setViewId(R.id.tv_downTimeBlue2);
        tv_downTimeRed2 = setViewId(R.id.tv_downTimeRed2);

        ll_signIn = setViewId(R.id.ll_signIn);
        ll_downTime = setViewId(R.id.ll_downTime);
        tv_downTimeBlue = setViewId(R.id.tv_downTimeBlue);
        tv_downTimeRed = setViewId(R.id.tv_downTimeRed);
        ll_signIn.setOnClickListener(v -> {
            if (data == null) {
                return;
            }
            // Asks to update an existing punch when the morning clock-out is set and the morning
            // has not ended, or whenever afterEnd is non-zero; otherwise it goes straight to
            // postAttendanceTime. Example: down set and currentTime one hour before end gives the
            // update prompt.
            if ((0d != data.down && currentTime < data.end) || 0d != data.afterEnd) {
                new TipsDialog(getContext(), "", "是否更新打卡?", () -> postAttendanceTime());
            } else {
                postAttendanceTime();
            }
        });
        setViewId(R.id.tv_leave).setOnClickListener(v -> {
            // Reads a fresh time here, shadowing the field, rather than the tick-updated
            // currentTime.
            long currentTime = System.currentTimeMillis() / 1000;
            if (data == null) {
                return;
            }
            // Leave is allowed only while the afternoon clock-out is unset and the time is not
            // between end and afterStart. Example: end T, afterStart T+7200 and now T+3600 fail
            // both comparisons, so the off-duty message shows.
            if (0 == data.afterDown &&
                    (data.end >= currentTime || currentTime >= data.afterStart)) {

                // An active morning leave blocks a second request before the picker opens.
                if (data.le == 1) {
                    toast("您已经在请假中！");
                    return;
                }
                initPw();
            } else {
                toast("您已下班无法请假！");
            }
        });
        setViewId(R.id.txv_check).setOnClickListener(v -> {
            // Opens LocationActivity, adding the record as the data extra only when one has been
            // fetched.
            Intent intent = new Intent(getContext(), LocationActivity.class);
            if (data != null)
                intent.putExtra("data", data);
            startActivity(intent);
        });
    }

    /**
     * Draws a fetched record: a seven-day strip centred on today, both sessions' scheduled times,
     * the punch times with late or early marks, then the leave overrides. Later blocks overwrite
     * tv_status and the sign-in button, so the block order decides what finally shows.
     */
    private void setViewData(Data data) {
        tv_YTD.setText(CommonUtil.getStringTime(currentTime + "", "yyyy-MM-dd"));
        // Strip offsets are whole days of 86400 seconds, from -3 to +3; with currentTime 1000000
        // the first cell uses 740800 and the last uses 1259200.
        tv_weekOne.setText(CommonUtil.getWeek((currentTime - 60 * 60 * 24 * 3) + ""));
        tv_weekTwo.setText(CommonUtil.getWeek((currentTime - 60 * 60 * 24 * 2) + ""));
        tv_weekThree.setText(CommonUtil.getWeek((currentTime - 60 * 60 * 24) + ""));
        tv_weekFour.setText(CommonUtil.getWeek(currentTime + ""));
        tv_weekFive.setText(CommonUtil.getWeek((currentTime + 60 * 60 * 24) + ""));
        tv_weekSix.setText(CommonUtil.getWeek((currentTime + 60 * 60 * 24 * 2) + ""));
        tv_weekSeven.setText(CommonUtil.getWeek((currentTime + 60 * 60 * 24 * 3) + ""));
        tv_one.setText(CommonUtil.getStringTime((currentTime - 60 * 60 * 24 * 3) + "", "dd"));
        tv_two.setText(CommonUtil.getStringTime((currentTime - 60 * 60 * 24 * 2) + "", "dd"));
        tv_three.setText(CommonUtil.getStringTime((currentTime - 60 * 60 * 24) + "", "dd"));
        tv_four.setText(CommonUtil.getStringTime(currentTime + "", "dd"));
        tv_five.setText(CommonUtil.getStringTime((currentTime + 60 * 60 * 24) + "", "dd"));
        tv_six.setText(CommonUtil.getStringTime((currentTime + 60 * 60 * 24 * 2) + "", "dd"));
        tv_seven.setText(CommonUtil.getStringTime((currentTime + 60 * 60 * 24 * 3) + "", "dd"));
        ((TextView) setViewId(R.id.txv_upTime)).setText("上班时间：" + CommonUtil.getStringTime(data.start + "", "HH:mm"));
        ((TextView) setViewId(R.id.txv_downTime)).setText("下班时间：" + CommonUtil.getStringTime(data.end + "", "HH:mm"));
        ((TextView) setViewId(R.id.txv_upTime2)).setText("上班时间：" + CommonUtil.getStringTime(data.afterStart + "", "HH:mm"));
        ((TextView) setViewId(R.id.txv_downTime2)).setText("下班时间：" + CommonUtil.getStringTime(data.afterEnd + "", "HH:mm"));

        //判断上班打卡时间是否为0
        if (0d == data.up) {
            // An unset morning clock-in makes the button offer clock-in, or a field punch when
            // checkDistance reports the user outside the range; the countdown tip shows and the
            // punch rows stay hidden.
            tv_status.setText(checkDistance() ? "外勤打卡" : "上班打卡");
            tv_tipsTime.setVisibility(View.VISIBLE);
            ll_upTime.setVisibility(View.GONE);
            ll_downTime.setVisibility(View.INVISIBLE);
        } else {
            tv_status.setText(checkDistance() ? "外勤打卡" : "下班打卡");
            tv_tipsTime.setVisibility(View.GONE);
            ll_upTime.setVisibility(View.VISIBLE);
            ll_signIn.setBackgroundResource(R.drawable.stroke_6_109eff);
            // A clock-in later than start gets the late suffix, passed with colour ff0000.
            if (data.up > data.start) {
                tv_upTime.setText(CommonUtil.setTextContent(CommonUtil.getStringTime(data.up + "", "HH:mm:ss"), "ff0000", "(迟到)"));
            } else {
                tv_upTime.setText(CommonUtil.getStringTime(data.up + "", "HH:mm:ss"));
            }
            //判断下班打卡时间是否为0,
            if (0d == data.down) {
                ll_downTime.setVisibility(View.INVISIBLE);
            } else {
                ll_downTime.setVisibility(View.VISIBLE);
                //判断是否早退
                if (data.down < data.end) {
                    // A clock-out before end is marked as early leave, with the red label shown
                    // instead of the blue one.
                    tv_downTimeRed.setVisibility(View.VISIBLE);
                    tv_downTimeBlue.setVisibility(View.GONE);
                    tv_downTime.setText(CommonUtil.setTextContent(CommonUtil.getStringTime(data.down + "", "HH:mm:ss"), "ff0000", "(早退)"));
                } else {
                    tv_downTimeRed.setVisibility(View.GONE);
                    tv_downTimeBlue.setVisibility(View.VISIBLE);
                    tv_downTime.setText(CommonUtil.getStringTime(data.down + "", "HH:mm:ss"));
                }
            }
        }
        // The afternoon block mirrors the morning one and runs after it, so its status text
        // replaces the morning's.
        if (0 == data.afterUp) {
            tv_status.setText(checkDistance() ? "外勤打卡" : "上班打卡");
            tv_tipsTime2.setVisibility(View.VISIBLE);
            ll_upTime2.setVisibility(View.GONE);
            ll_downTime2.setVisibility(View.INVISIBLE);
        } else {
            tv_status.setText(checkDistance() ? "外勤打卡" : "下班打卡");
            tv_tipsTime2.setVisibility(View.GONE);
            ll_upTime2.setVisibility(View.VISIBLE);
            ll_signIn.setBackgroundResource(R.drawable.stroke_6_109eff);
            if (data.afterUp > data.afterStart) {
                tv_upTime2.setText(CommonUtil.setTextContent(CommonUtil.getStringTime(data.afterUp + "", "HH:mm:ss"), "ff0000", "(迟到)"));
            } else {
                tv_upTime2.setText(CommonUtil.getStringTime(data.afterUp + "", "HH:mm:ss"));
            }
            //判断下班打卡时间是否为0,
            if (0d == data.afterDown) {
                ll_downTime2.setVisibility(View.INVISIBLE);
            } else {
                ll_downTime2.setVisibility(View.VISIBLE);
                //判断是否早退
                if (data.afterDown < data.afterEnd) {
                    // During an afternoon leave an early clock-out still gets the early suffix but
                    // shows the blue label instead of the red one.
                    tv_downTimeRed2.setVisibility(data.afterLe == 1 ? View.GONE : View.VISIBLE);
                    tv_downTimeBlue2.setVisibility(data.afterLe == 1 ? View.VISIBLE : View.GONE);
                    tv_downTime2.setText(CommonUtil.setTextContent(CommonUtil.getStringTime(data.afterDown + "", "HH:mm:ss"), "ff0000", "(早退)"));
                } else {
                    tv_downTimeRed2.setVisibility(View.GONE);
                    tv_downTimeBlue2.setVisibility(View.VISIBLE);
                    tv_downTime2.setText(CommonUtil.getStringTime(data.afterDown + "", "HH:mm:ss"));
                }
            }
        }

        long without = System.currentTimeMillis() / 1000;

        // Morning leave: status shows on leave, the button takes the f5a623 stroke and is
        // disabled, the leave button hides, and punch rows show only for punches already made.
        if (data.le == 1) {
            tv_status.setText("请假中");
            ll_signIn.setBackgroundResource(R.drawable.stroke_6_f5a623);
            ll_signIn.setEnabled(false);
            setViewId(R.id.tv_leave).setVisibility(View.GONE);
            ll_upTime.setVisibility(data.up == 0 ? View.GONE : View.VISIBLE);
            ll_downTime.setVisibility(data.down == 0 ? View.GONE : View.VISIBLE);
        } else {
            if (data.up != 0)
                ll_upTime.setVisibility(View.VISIBLE);
            if (data.down != 0)
                ll_downTime.setVisibility(View.VISIBLE);
            setViewId(R.id.tv_leave).setVisibility(View.VISIBLE);
        }
        // The afternoon leave check runs last, so its branches decide the final enabled state and
        // background of the sign-in button and the leave button's visibility, whatever the morning
        // check set.
        if (data.afterLe == 1) {
            tv_status.setText("请假中");
            ll_signIn.setBackgroundResource(R.drawable.stroke_6_f5a623);
            ll_signIn.setEnabled(false);
            setViewId(R.id.tv_leave).setVisibility(View.GONE);
            ll_upTime2.setVisibility(View.GONE);
            ll_downTime2.setVisibility(View.GONE);

        } else {
            ll_signIn.setEnabled(true);
            ll_signIn.setBackgroundResource(R.drawable.stroke_6_109eff);
            setViewId(R.id.tv_leave).setVisibility(View.VISIBLE);
            // With no afternoon leave, a made afternoon clock-in sets clock-in status and a made
            // clock-out then overrides it with clock-out status.
            if (data.afterUp != 0)
                tv_status.setText(checkDistance() ? "外勤打卡" : "上班打卡");
            if (data.afterDown != 0)
                tv_status.setText(checkDistance() ? "外勤打卡" : "下班打卡");
            if (data.afterUp != 0)
                ll_upTime2.setVisibility(View.VISIBLE);
            if (data.afterDown != 0)
                ll_downTime2.setVisibility(View.VISIBLE);
        }

        tv_help.setVisibility(View.GONE);
    }

    /**
     * Checks for an early clock-out before punching: a session counts when its end is still ahead
     * and its clock-in is already made. Example: up set and end ten minutes ahead asks to confirm
     * early leave, then, if checkDistance reports outside, asks again to confirm a field punch.
     * The range prompt appears only on this early path; the other path posts directly.
     */
    private void postAttendanceTime() {

        // end is in seconds, so it is scaled by 1000 to compare with the millisecond clock; &&
        // binds tighter than ||, giving one test per session.
        if (data.end * 1000 > System.currentTimeMillis() && 0 != data.up ||
                data.afterEnd * 1000 > System.currentTimeMillis() && 0 != data.afterUp) {
            new TipsDialog(getContext(), "", "是否早退打卡?", () -> {
                if (checkDistance()) {
                    new TipsDialog(getContext(), "", "不在考勤范围内,是否确定外勤打卡?", this::attendanceTime);
                } else {
                    attendanceTime();
                }
            });
        } else {
            attendanceTime();
        }
    }

    private void attendanceTime() {
        // Sent as longitude,latitude, the same order data.point uses; before any fix both values
        // are 0.0.
        String lngLat = mLongitude + "," + mLatitude;

        HttpClient.getInstance().postAttendanceTime(lngLat, 0, getActivity(), true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                toast("打卡成功");
                // Refetching with type 1 redraws the record without scheduling the timers again.
                getAttendanceTime(1);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                toast("打卡失败");
            }
        });
    }

    /**
     * Returns true for outside the range, and also when there is no record, no point or no fix
     * yet, so a missing position is treated as a field punch.
     */
    private boolean checkDistance() {
        boolean outside = true;
        if (data != null) {
            if (null != data.point && 0d != mLongitude && 0d != mLatitude) {
                // point holds longitude then latitude, comma separated; with 120.1,30.2 lng_a is
                // 120.1 and lat_a is 30.2.
                String[] point = data.point.split(",");

                double lng_a = Double.parseDouble(point[0]);
                double lat_a = Double.parseDouble(point[1]);
                LatLng latLng_a = new LatLng(lat_a, lng_a);
                LatLng latLng_b = new LatLng(mLatitude, mLongitude);
                // calculateLineDistance gives metres, compared against data.range; a distance of
                // 150 with range 100 counts as outside.
                outside = (AMapUtils.calculateLineDistance(latLng_b, latLng_a) > data.range);
            }
        }
        return outside;
    }

    private boolean distance = false;
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    /**
     * Latest fix coordinates, written by the listener and 0 until the first successful fix.
     */
    private double mLongitude;
    private double mLatitude;
    //声明定位回调监听器
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Runs for each fix the timer's startLocation calls trigger; error code 0 means
            // success, anything else is only logged.
            if (aMapLocation != null) {
                long curTime = System.currentTimeMillis() / 1000;
                if (aMapLocation.getErrorCode() == 0) {


                    mLatitude = aMapLocation.getLatitude();
                    mLongitude = aMapLocation.getLongitude();
                    // without a point every fix is out of range, as setViewData already shows
                    if (null == data.point)
                        return;
                    String[] point = data.point.split(",");

                    double lng_a = Double.parseDouble(point[0]);
                    double lat_a = Double.parseDouble(point[1]);
                    LatLng latLng_a = new LatLng(lat_a, lng_a);
                    LatLng latLng_b = new LatLng(mLatitude, mLongitude);
                    float distance = AMapUtils.calculateLineDistance(latLng_b, latLng_a);

                    // During a morning leave the coordinates are stored but tv_status keeps the
                    // leave text from setViewData.
                    if (data.le == 1)//请假
                        return;

                    // During an afternoon leave it calls startLocation again and leaves the status
                    // untouched.
                    if (data.afterLe == 1) {
                        mLocationClient.startLocation();
                        return;
                    }
                    // Picks the session by time: before end the morning punches decide the text,
                    // before afterEnd the afternoon ones do, and after afterEnd the status is not
                    // changed here.
                    if (curTime < data.end) {//上班时间
                        if (0d == data.up)
                            tv_status.setText(distance > data.range ? "外勤打卡" : "上班打卡");
                        else
                            tv_status.setText(distance > data.range ? "外勤打卡" : "下班打卡");

                    } else if (curTime < data.afterEnd) {//下午
                        if (0d == data.afterUp)
                            tv_status.setText(distance > data.range ? "外勤打卡" : "上班打卡");
                        else
                            tv_status.setText(distance > data.range ? "外勤打卡" : "下班打卡");
                    }


                } else {
                    //定位失败
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }

        }
    };


    /**
     * Creates the leave picker once, anchored on rl_root with postLeave as its callback, then
     * shows it.
     */
    private void initPw() {
        if (mChoseDaysPW == null) {
            mChoseDaysPW = new ChoseDaysPW(getContext(), setViewId(R.id.rl_root), this::postLeave);
        }
        mChoseDaysPW.show();
    }

    /**
     * Submits the chosen days string; failures are ignored without a message, so the screen stays
     * as it was.
     */
    private void postLeave(String times) {
        HttpClient.getInstance().postAttendanceLeave(times, "", 0, getActivity(), true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                toast("请假成功");
                getAttendanceTime(1);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Fetches the day's record, stores it and redraws. Only type 0 schedules the clock task (after
     * one second, every second) and the location restart (after three seconds, every two); a
     * failed fetch leaves data unchanged and schedules nothing.
     */
    private void getAttendanceTime(int type) {
        HttpClient.getInstance().getAttendanceTime(getActivity(), true, new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean bean) {
                data = bean.data;
                setViewData(bean.data);
                if (type == 0) {
                    timer.schedule(task, 1000, 1000);
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // null when location permission was refused
                            if (null != mLocationClient)
                                mLocationClient.startLocation();
                        }
                    }, 3000, 2000);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Clock task posted to the UI thread through HttpUtils.runOnUiThread because it touches views;
     * it updates currentTime and the clock, then the countdown or lateness text for each session
     * not yet clocked in.
     */
    TimerTask task = new TimerTask() {
        public void run() {

            HttpUtils.runOnUiThread(() -> {
                currentTime = System.currentTimeMillis() / 1000;
                tv_time.setText(CommonUtil.getStringTime(currentTime + "", "HH:mm:ss"));
                // Morning text only changes while clock-in is missing and the morning has not
                // ended.
                if (0d == data.up && currentTime < data.end) {
                    if (currentTime < data.start) {//上班打卡
                        ll_signIn.setBackgroundResource(R.drawable.stroke_6_109eff);
                        tv_upTimeRed.setVisibility(View.GONE);
                        tv_upTimeBlue.setVisibility(View.VISIBLE);
                        tv_tipsTime.setText(",距离上班时间还有" + (data.start - currentTime) / 60 + "分钟");
                        // Integer division: with start 5400 seconds away the minutes are 90, over
                        // 60, so the text shows 1 hour; at 3600 seconds away it shows 60 minutes.
                        if ((data.start - currentTime) / 60 > 60) {
                            tv_tipsTime.setText(",距离上班时间还有" + (data.start - currentTime) / 60 / 60 + "小时");
                        } else {
                            tv_tipsTime.setText(",距离上班时间还有" + (data.start - currentTime) / 60 + "分钟");
                        }
                        tv_tipsTime.setTextColor(0xff2d2d2d);

                    } else {//迟到
                        // Red late styling is skipped while either session is on leave.
                        if (data.le != 1 && data.afterLe != 1) {
                            ll_signIn.setBackgroundResource(R.drawable.stroke_6_ff0000);
                            tv_upTimeRed.setVisibility(View.VISIBLE);
                            tv_upTimeBlue.setVisibility(View.GONE);
                        }

                        if (currentTime < data.end)//未到下班时间
                            if ((currentTime - data.start) / 60 > 60) {
                                tv_tipsTime.setText(",已迟到" + (currentTime - data.start) / 60 / 60 + "小时");
                            } else {
                                tv_tipsTime.setText(",已迟到" + (currentTime - data.start) / 60 + "分钟");
                            }
                        tv_tipsTime.setTextColor(0xff2d2d2d);
                    }
                }

                // The afternoon block has no time bound and runs after the morning one, so its
                // background choice for the sign-in button is what remains after each tick.
                if (0d == data.afterUp) {
                    if (currentTime < data.afterStart) {//下午上班打卡
                        ll_signIn.setBackgroundResource(R.drawable.stroke_6_109eff);
                        tv_upTimeRed2.setVisibility(View.GONE);
                        tv_upTimeBlue2.setVisibility(View.VISIBLE);
                        tv_tipsTime2.setText(",距离上班时间还有" + (data.afterStart - currentTime) / 60 + "分钟");
                        if ((data.afterStart - currentTime) / 60 > 60) {
                            tv_tipsTime2.setText(",距离上班时间还有" + (data.afterStart - currentTime) / 60 / 60 + "小时");
                        } else {
                            tv_tipsTime2.setText(",距离上班时间还有" + (data.afterStart - currentTime) / 60 + "分钟");
                        }
                        tv_tipsTime2.setTextColor(0xff2d2d2d);

                    } else {//迟到
                        if (data.afterLe != 1) {
                            ll_signIn.setBackgroundResource(R.drawable.stroke_6_ff0000);
                            tv_upTimeRed2.setVisibility(View.VISIBLE);
                            tv_upTimeBlue2.setVisibility(View.GONE);
                        }

                        // Lateness follows the same rule: 3700 seconds past afterStart is 61
                        // minutes, shown as 1 hour.
                        if ((currentTime - data.afterStart) / 60 > 60) {
                            tv_tipsTime2.setText(",已迟到" + (currentTime - data.afterStart) / 60 / 60 + "小时");
                        } else {
                            tv_tipsTime2.setText(",已迟到" + (currentTime - data.afterStart) / 60 + "分钟");
                        }
                        tv_tipsTime2.setTextColor(0xff2d2d2d);

                    }
                }


            });
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // Stops locating while hidden; the timer keeps calling startLocation, so location resumes
        // at its next run.
        if (null != mLocationClient)
            mLocationClient.stopLocation();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops both the clock and the location restarts before the client is
        // destroyed.
        timer.cancel();
        if (null != mLocationClient)
            mLocationClient.onDestroy();
        if (null != mChoseDaysPW) {
            mChoseDaysPW.dismiss();
        }
    }

}
