/*
 * RecyclerView adapter for a chat message list. setData keeps the caller's list by reference,
 * onCreateViewHolder inflates item_jg_details into a JG_details_holder, and onBindViewHolder hands
 * the whole list and the position to that holder, which chooses the row's layout. Item clicks
 * reach the OnItemClickListener given to each holder.
 */
package com.prinevan.chat.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.im.android.api.model.Message;

import com.prinevan.jixiancourtandroidapp.R;

import java.util.List;

public class JG_details_Adapter extends RecyclerView.Adapter {
    private List<Message> mList;
    private Context MyContext;
    private OnItemClickListener mOnItemClickListener = null;
    public JG_details_Adapter(Context context) {
        MyContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View Myview = LayoutInflater.from(MyContext).inflate(R.layout.item_jg_details, parent, false);
        // The listener is handed over when a holder is created, so setOnItemClickListener must be
        // called before rows are created for them to report clicks.
        JG_details_holder myHolder = new JG_details_holder(Myview,MyContext,mOnItemClickListener);
        return  myHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JG_details_holder myHolder = (JG_details_holder)holder;
        if(mList!=null || mList.size()>0){
            myHolder.setHolderData(mList,position);
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /*
   按钮点击事件需要的方法
    */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /*
    数据更新
     */
    public void setData(List<Message> mList) {
        // Only the reference changes; the caller must notify the adapter for the list to redraw.
        this.mList = mList;
    }

    /**
     * 删除数据
     * @param postion
     */
    public void removeItem(int postion) {
        // Removes from the caller's own list; it needs setData first and a valid index, and the
        // caller must notify the adapter afterwards.
        mList.remove(postion);
    }
}
