package com.prinevan.multi_video_chat.openlive.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.agora.rtc.RtcEngine;

/**
 * Looper thread owning the Agora RtcEngine: run() creates the engine, then waitForReady() returns;
 * exit() destroys it and ends the thread.
 */
public class WorkerThread extends Thread {

    private static final String APP_ID = "YOUR_AGORA_APP_ID";

    private final Context mContext;
    private final EngineConfig mEngineConfig = new EngineConfig();
    private final MyEngineEventHandler mEngineEventHandler = new MyEngineEventHandler();
    private RtcEngine mRtcEngine;
    private Handler mHandler;
    private boolean mReady;

    public WorkerThread(Context context) {
        mContext = context;
    }

    @Override
    public void run() {
        Looper.prepare();
        mHandler = new Handler();
        try {
            mRtcEngine = RtcEngine.create(mContext, APP_ID, mEngineEventHandler.mRtcEventHandler);
        } catch (Exception e) {
            Log.e("WorkerThread", "RtcEngine.create failed", e);
        }
        synchronized (this) {
            mReady = true;
            notifyAll();
        }
        Looper.loop();
    }

    /**
     * Blocks until run() has created the engine (or failed to).
     */
    public synchronized void waitForReady() {
        while (!mReady) {
            try {
                wait();
            } catch (InterruptedException e) {
                Log.e("WorkerThread", "waitForReady interrupted", e);
            }
        }
    }

    /**
     * Destroys the engine on this thread and stops its looper, so join() returns.
     */
    public void exit() {
        mHandler.post(() -> {
            RtcEngine.destroy();
            mRtcEngine = null;
            Looper.myLooper().quit();
        });
    }

    public RtcEngine getRtcEngine() {
        return mRtcEngine;
    }

    public EngineConfig getEngineConfig() {
        return mEngineConfig;
    }

    public MyEngineEventHandler eventHandler() {
        return mEngineEventHandler;
    }
}
