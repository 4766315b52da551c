/*
 * Lays out waiting users as coloured square cells in a RecyclerView grid, one name per cell. The
 * constructor picks one random colour per user up front and stores it in colorList by index. It
 * re-draws a pick until it differs from the left neighbour and from the cell above.
 * onCreateViewHolder sets the cell size from the user count: half the screen width for up to four
 * users, a third above that. onBindViewHolder then reuses that size, so binding relies on a view
 * having been created first.
 */
package com.prinevan.jixiancourtandroidapp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 在线等待等待页面
 */


public class ChatWaitAdapter extends RecyclerView.Adapter<ChatWaitAdapter.ChatWaitVIewHolder> {

    protected final LayoutInflater mInflater;
    /**
     * Set on each onCreateViewHolder call and read in onBindViewHolder for the placement of the
     * third cell.
     */
    protected int mItemWidth;
    protected int mItemHeight;
    private List<String> userItemList;
    private List<String> colorList = new ArrayList<>();


    public ChatWaitAdapter(Context context, List<String> userItemList) {
        mInflater = ((Activity) context).getLayoutInflater();
        this.userItemList = userItemList;
        Random random = new Random();
        String color[] = {"#109EFF", "#FFC744", "#1AD83D", "#57C5E8", "#59B29C", "#ff0000",
                "#FF4081", "#50109eff", "#3F51B5"};


        //颜色动态生成，相邻的格子颜色不同
        for (int i = 0; i < userItemList.size(); i++) {

            // This first pick stays only for i == 0; later indexes overwrite s0 with a checked
            // pick.
            int j = random.nextInt(color.length);
            String s0 = color[j];
            String s1;
            String s2;
            String s3;
            // Up to four users fit two per row, so i-2 is the cell directly above.
            if (userItemList.size() <= 4) {

                if (i > 0) {
                    //s1 与 s0 不能同时存在
                    do {
                        j = random.nextInt(color.length);
                        s1 = color[j];
                    } while (isExistence(colorList.get(i - 1), s1));
                    s0 = s1;
                }
                // From the third user on, the pick must also differ from i-2, and it replaces the
                // s1 pick. For example, colours A and B at 0 and 1 mean cell 2 redraws until it is
                // neither A nor B.
                if (i > 1) {
                    do {
                        j = random.nextInt(color.length);
                        s2 = color[j];
                    } while (isExistence(colorList.get(i - 2), s2) || isExistence(colorList.get(i - 1), s2));
                    s0 = s2;
                }
            } else {

                // With more than four users there are three per row, so i-3 is the cell above.
                if (i > 0) {
                    //s1 与 s0 不能同时存在
                    do {
                        j = random.nextInt(color.length);
                        s1 = color[j];
                    } while (isExistence(colorList.get(i - 1), s1));
                    s0 = s1;
                }

                // From index 3 on, the pick must differ from both i-1 and i-3, and it replaces the
                // s1 pick.
                if (i > 2) {
                    do {
                        j = random.nextInt(color.length);
                        s3 = color[j];
                    } while (isExistence(colorList.get(i - 3), s3) || isExistence(colorList.get(i - 1), s3));
                    s0 = s3;
                }


            }
            colorList.add(s0);
        }

    }

    private boolean isExistence(String o1, String o2) {

        if (o1.equals(o2)) {
            return true;
        }

        return false;
    }

    @Override
    public ChatWaitVIewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;
        view = mInflater.inflate(R.layout.activity_chat_wait_item, parent, false);
        //动态计算item宽高
        if (userItemList.size() > 4) {
            // A screen width of 1080 gives 360-pixel cells for five users and 540-pixel cells for
            // four.
            mItemWidth = JiXianCourt.screenWidth / 3;
            mItemHeight = JiXianCourt.screenWidth / 3;
        } else {
            mItemWidth = JiXianCourt.screenWidth / 2;
            mItemHeight = JiXianCourt.screenWidth / 2;
        }
        view.getLayoutParams().height = mItemHeight;
        view.getLayoutParams().width = mItemWidth;


        return new ChatWaitVIewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatWaitVIewHolder holder, int position) {
        String userName = userItemList.get(position);

        //三个用户时，最后一个向右偏移半个格子
        if (userItemList.size() == 3 && position == userItemList.size() - 1) {
            // The new params also carry the cell size, because they replace the ones set in
            // onCreateViewHolder. For example, 540-pixel cells get a 270-pixel left margin.
            LinearLayout.LayoutParams lplist = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lplist.setMargins(mItemHeight / 2, 0, 0, 0);
            lplist.height = mItemHeight;
            lplist.width = mItemWidth;
            holder.ll_.setLayoutParams(lplist);

        }
        holder.ll_.setBackgroundColor(Color.parseColor(colorList.get(position)));
        holder.tv_name.setText(userName);

    }


    @Override
    public int getItemCount() {
        return userItemList.size();  //显示数目
    }

    class ChatWaitVIewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name;
        private LinearLayout ll_;

        public ChatWaitVIewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            ll_ = itemView.findViewById(R.id.ll_);
        }


    }


}
