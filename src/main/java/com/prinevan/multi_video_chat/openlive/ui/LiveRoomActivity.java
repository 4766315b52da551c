package com.prinevan.multi_video_chat.openlive.ui;

import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * 直播间 (remote hearing / mediation video): joins the channel "ecHANEL" as client role "C_Role"
 * (1 broadcaster, 2 audience). A broadcaster sees their own camera in the corner; the latest user
 * to join fills the screen. "退出" leaves the channel and closes the room.
 */
public class LiveRoomActivity extends BaseActivity {

    private int cRole;
    private String channel;
    private FrameLayout fl_remote;
    private int remoteUid;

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
        super.onDestroy();
    }
}
