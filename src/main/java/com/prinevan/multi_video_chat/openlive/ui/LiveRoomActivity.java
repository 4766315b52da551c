package com.prinevan.multi_video_chat.openlive.ui;

import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.android.volley.error.VolleyError;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * 直播间 (remote hearing / mediation video): joins the channel "ecHANEL" as client role "C_Role"
 * (1 broadcaster, 2 audience). A broadcaster sees their own camera in the corner; the latest user
 * to join fills the screen. "退出" leaves the channel and closes the room. Court staff record the
 * room while they are in it; their leaving ends the hearing (channel = case id) or the mediation
 * ("ad" + case id).
 */
public class LiveRoomActivity extends BaseActivity {

    private int cRole;
    private String channel;
    private FrameLayout fl_remote;
    private int remoteUid;
    private boolean staff;
    private final HttpClient.ResponseListener ignore = new HttpClient.ResponseListener() {
        @Override
        public void onResponse(Bean response) {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    };

    private final IRtcEngineEventHandler handler = new IRtcEngineEventHandler() {
        @Override
        public void onUserJoined(int uid, int elapsed) {
            runOnUiThread(() -> showRemote(uid));
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            runOnUiThread(() -> {
                if (uid == remoteUid) {
                    fl_remote.removeAllViews();
                    remoteUid = 0;
                }
            });
        }
    };

    public LiveRoomActivity() {
        super(R.layout.openlive_activity_live_room, false);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        cRole = getIntent().getIntExtra("C_Role", Constants.CLIENT_ROLE_BROADCASTER);
        channel = getIntent().getStringExtra("ecHANEL");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fl_remote = findViewById(R.id.fl_remote);
        findViewById(R.id.btn_leave).setOnClickListener(v -> finish());

        // The worker is normally started once the camera permission is granted; a room opened
        // from a push may come first.
        ((JiXianCourt) getApplication()).initWorkerThread();
        event().addEventHandler(handler);

        RtcEngine engine = rtcEngine();
        engine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        engine.setClientRole(cRole);
        engine.enableVideo();
        if (cRole == Constants.CLIENT_ROLE_BROADCASTER) {
            SurfaceView local = RtcEngine.CreateRendererView(getApplicationContext());
            local.setZOrderMediaOverlay(true);
            ((FrameLayout) findViewById(R.id.fl_local)).addView(local);
            engine.setupLocalVideo(new VideoCanvas(local, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        }
        engine.joinChannel(null, channel, "", 0);
        staff = "1".equals(JiXianCourt.getInstance().getRole());
        if (staff) {
            HttpClient.getInstance().postStartRecording(channel, this, false, ignore);
        }
    }

    private void showRemote(int uid) {
        SurfaceView remote = RtcEngine.CreateRendererView(getApplicationContext());
        fl_remote.removeAllViews();
        fl_remote.addView(remote);
        rtcEngine().setupRemoteVideo(new VideoCanvas(remote, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        remoteUid = uid;
    }

    @Override
    protected void onDestroy() {
        rtcEngine().leaveChannel();
        event().removeEventHandler(handler);
        if (staff && isFinishing()) {
            if (channel.startsWith("ad")) {
                HttpClient.getInstance().putEndLive(channel.substring(2), this, false, ignore);
            } else {
                HttpClient.getInstance().putOpenCourtNotice(channel, this, false, ignore);
            }
            HttpClient.getInstance().postEndRecording(channel, this, false, ignore);
        }
        super.onDestroy();
    }
}
