package com.prinevan.jixiancourtandroidapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.HashSet;
import java.util.List;

/** 
 * ListView  GridView 的适配器  抽象基类  
 */

public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mList;
	protected LayoutInflater inflater;
	protected HashSet<Integer> tags = new HashSet<>();

	public BaseListAdapter(List<T> mList, Context mContext) {
		super();

		this.mList = mList;
		this.mContext = mContext;

		inflater = LayoutInflater.from(mContext);

	}

	/**
	 * 更新数据
	 */
	public void updateData(List<T> mList){
		// The held list is emptied and refilled, unless the given list is the one this adapter
		// already holds.
		if (mList != this.mList) {
			this.mList.clear();
			this.mList.addAll(mList);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return null == mList ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {

		return null == mList ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * function: 获取适配数据
	 * @return List<T>
	 */
	public List<T> getData(){
		return mList;
	}

	/**
	 * function: 添加数据
	 * @param	item
	 */
	public void add(T item){
		// Null items are ignored. Neither add method refreshes the view; callers must call
		// notifyDataSetChanged.
		if(item != null){
			mList.add(item);
		}

	}

	/**
	 * function: 添加数据
	 * @param	items
	 */
	public void add(List<T> items){
		if(items != null){
			mList.addAll(items);
		}

	}

	/**
	 * 替换数据列表并刷新
	 * @param	items
	 */
	public void update(List<T> items){
		if(items != null){
			// Stores the caller's list itself; a null argument keeps the old list but still
			// refreshes.
			mList = items;
		}
		notifyDataSetChanged();
	}

	/**
	 * 清空列表
	 */
	public void clean(){
		// Does not refresh the view.
		mList.clear();
	}

}
