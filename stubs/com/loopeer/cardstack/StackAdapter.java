// Stand-in for com.loopeer.cardstack.StackAdapter (CardStackView library): makes and binds one card per data item.
package com.loopeer.cardstack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class StackAdapter<T> {
    private final LayoutInflater mInflater;
    final List<T> mData = new ArrayList<>();
    CardStackView mView;

    public StackAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public LayoutInflater getLayoutInflater() {
        return mInflater;
    }

    public void updateData(List<T> data) {
        mData.clear();
        if (data != null) mData.addAll(data);
        if (mView != null) mView.reload();
    }

    public abstract void bindView(T data, int position, CardStackView.ViewHolder holder);

    protected abstract CardStackView.ViewHolder onCreateView(ViewGroup parent, int viewType);
}
