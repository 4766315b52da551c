/*
 * Base for message row holders: findView looks up child views once at construction, and
 * setHolderData fills them each time the row is bound.
 */
package com.prinevan.chat.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jpush.im.android.api.model.Message;

import java.util.List;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * findView runs inside super(), before subclass field initializers and constructor bodies, so
     * fields it assigns must have no initializer or they would be reset afterwards.
     */
    public BaseViewHolder(View itemView) {
        super(itemView);
        findView(itemView);
    }

    //初始化控件
    public abstract void findView(View view);

    /**
     * 数保存数据
     *
     * @param mList     项目必须存在的数据列表
     * @param position  数据位置
     */
    public abstract void setHolderData(List<Message> mList, int position);
}
