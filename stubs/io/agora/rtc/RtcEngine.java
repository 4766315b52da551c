// Stand-in for io.agora.rtc.RtcEngine (Agora RTC SDK): no media; joining and leaving only report back to the handler on the main thread.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.util.Random;

public class RtcEngine {
    private static RtcEngine sInstance;
    private final IRtcEngineEventHandler mHandler;
    private final Handler mMain = new Handler(Looper.getMainLooper());

    private RtcEngine(IRtcEngineEventHandler handler) {
        mHandler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (sInstance == null) sInstance = new RtcEngine(handler);
        return sInstance;
    }

    public static synchronized void destroy() {
        sInstance = null;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    /** uid 0 asks for a generated one. */
    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        long start = SystemClock.elapsedRealtime();
        int id = uid != 0 ? uid : new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
        mMain.post(() -> mHandler.onJoinChannelSuccess(channelName, id, (int) (SystemClock.elapsedRealtime() - start)));
        return 0;
    }

    public int leaveChannel() {
        mMain.post(() -> mHandler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        return 0;
    }
}
