/*
 * Waiting screen for an incoming video chat. It parses the "data" extra into participant names and
 * a channel id, shows the names in a grid, and plays a sound with a repeating vibration. A
 * one-second timer closes the screen after 90 ticks, or as soon as JiXianCourt reports that the
 * live session is no longer active. onIntoRoom opens LiveRoomActivity on the parsed channel and
 * finishes this screen. Sound and vibration stop when the activity leaves the foreground, and the
 * timer and player are released on destroy.
 */
package com.prinevan.jixiancourtandroidapp.ui.home.common;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ChatWaitAdapter;
import com.prinevan.multi_video_chat.openlive.ui.LiveRoomActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatWaitActivity extends AppCompatActivity {

    private String extra;
    private String nameJson;
    private String id;

    private RecyclerView recyclerView;

    private List<String> list = new ArrayList<>();
    private ChatWaitAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    private int spaceCount;


    private MediaPlayer mMediaPlayer;
    private Vibrator mVibrator;

    private Timer mTimer;
    private TimerTask mTask;
    private long time = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_wait);

        extra = getIntent().getStringExtra("data");
        Gson gson = new Gson();


        // The extra is JSON with "names" (itself a JSON array string) and "channel". Missing
        // names give an empty list. If parsing fails, nameJson and id stay null.
        try {
            JSONObject jsonObject = new JSONObject(extra);
            nameJson = jsonObject.optString("names");
            id = jsonObject.getString("channel");

        } catch (JSONException e) {
            e.printStackTrace();
        }


        list.clear();
        // Gson returns null for null or empty input. The check below swaps in an empty list so the
        // adapter never receives null.
        list = gson.fromJson(nameJson, new TypeToken<List<String>>() {
        }.getType());
        if (list == null) {
            list = new ArrayList<>();
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);


        mMediaPlayer = MediaPlayer.create(this, R.raw.hello);
        mMediaPlayer.start();

        //震动
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The pattern alternates off and on durations in milliseconds, starting with a 500 ms
        // pause. A repeat index of 0 restarts it from the beginning until cancel() runs in onPause
        // or onStop.
        long[] pattern = {500, 1000, 500, 1000, 500, 1000, 500, 1000, 500, 1000};
        mVibrator.vibrate(pattern, 0);


        // More than four names use three columns, otherwise two. For example, 5 names give a
        // 3-column grid and 4 names a 2-column grid.
        if (list.size() > 4) {
            spaceCount = 3;
        } else {
            spaceCount = 2;
        }


        gridLayoutManager = new GridLayoutManager(this, spaceCount);

        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);


        adapter = new ChatWaitAdapter(this, list);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(gridLayoutManager);


        // The guard stops a second timer from being scheduled if one already exists.
        if (mTimer == null && mTask == null) {
            mTimer = new Timer();
            mTask = new TimerTask() {
                public void run() {
                    //每一秒执行一次ui线程
                    runOnUiThread(new Runnable() {
                        public void run() {
                            time++;

                            boolean isLive = JiXianCourt.getInstance().getLiveStatus();

                            // Ticks start with no delay and repeat every 1000 ms. The 90th tick,
                            // about 89 seconds after start, closes the screen. A false live status
                            // closes it on the next tick.
                            if (!isLive | time >= 90) {
                                finish();
                            }

                        }
                    });
                }
            };

            mTimer.schedule(mTask, 0, 1000);
        }
    }

    public void onIntoRoom(View view){
        // If the extra failed to parse, id is still null and is passed on as null.
        forwardToLiveRoom(this,id);
    }


    //进入直播间
    private void forwardToLiveRoom(Context activity, String liveRoom) {
        // Passes role 1 and the channel under the key "ecHANEL". FLAG_ACTIVITY_NEW_TASK allows
        // starting from any Context. finish() takes the waiting screen off the back stack.
        Intent intent = new Intent(activity, LiveRoomActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("C_Role", 1);
        intent.putExtra("ecHANEL", liveRoom);
        activity.startActivity(intent);
        finish();

    }



    @Override
    protected void onStop() {
        super.onStop();
        mMediaPlayer.stop();
        mVibrator.cancel();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mMediaPlayer.pause();
        mVibrator.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops any later tick from calling finish() after destruction. The
        // player, already stopped in onStop, is then released.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mMediaPlayer.release();
    }
}
