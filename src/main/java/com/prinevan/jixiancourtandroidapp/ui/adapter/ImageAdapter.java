/*
 * Shows picked image paths in a RecyclerView grid, followed by an add cell while fewer than
 * selectMax images are held. Tapping the add cell calls onAddPicClickListener. Each image cell has
 * a delete control that removes the path from the held list in place and reports the new list
 * through OnItemClickListener. The list passed to setList is stored as given, so deletions change
 * that same list and getList returns it.
 */
package com.prinevan.jixiancourtandroidapp.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.ui.view.SquareImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择适配器
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    /**
     * TYPE_CAMERA marks the trailing add cell and TYPE_PICTURE an image cell. Both use the same
     * layout, and onBindViewHolder fills them differently.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    protected OnItemClickListener mItemClickListener;
    /**
     * Capacity that decides whether the add cell shows; setSelectMax changes it without a refresh.
     */
    private int selectMax = 9;

    //图片
    private List<String> list = new ArrayList<>();
    private onAddPicClickListener mOnAddPicClickListener;
    private LayoutInflater mInflater;
    private Context context;
    private int imageId;

    public ImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener, int imageId) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
        this.imageId = imageId;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<String> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            // With selectMax 9, three paths give four items, the fourth being the add cell; nine
            // paths give nine items.
            if (list.size() < selectMax) {
                return list.size() + 1;
            } else {
                return list.size();
            }

        } else {
            // With no list, only the add cell is shown.
            return 1;
        }

    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        if (isShowAddItem(position)) {
            viewType = TYPE_CAMERA;
        } else {
            viewType = TYPE_PICTURE;
        }
        return viewType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_filter_image, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SquareImageView mImg;
        LinearLayout ll_del;
        TextView tv_duration;
        TextView tv_success;

        public ViewHolder(View view) {
            super(view);
            mImg = (SquareImageView) view.findViewById(R.id.fiv);
            ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
            tv_duration = (TextView) view.findViewById(R.id.tv_duration);
            tv_success = (TextView) view.findViewById(R.id.tv_success);
        }
    }

    /**
     * The add cell is the index just past the last path, which exists only while getItemCount has
     * added it.
     */
    private boolean isShowAddItem(int position) {
        int size = list == null ? 0 : list.size();
        return position == size;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //未达到上限时，最后一项显示继续添加的图标
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.mImg.setImageResource(imageId);
            // The add cell gets its listener on the image view rather than on the whole item.
            holder.mImg.setOnClickListener(view -> mOnAddPicClickListener.onAddPicClick());
            holder.ll_del.setVisibility(View.GONE);
        } else {
            holder.ll_del.setVisibility(View.GONE);
            Log.e("imageUrl------", list.get(position));
            JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE + list.get(position), holder.mImg, R.mipmap.zfzwt);
            holder.ll_del.setVisibility(View.VISIBLE);
            holder.ll_del.setOnClickListener((view) -> {
                // The current adapter position is read at tap time, because the bound position
                // goes stale once earlier items are removed.
                int index = holder.getAdapterPosition();
                // 这里有时会返回-1造成数据下标越界
                if (index != RecyclerView.NO_POSITION) {
                    list.remove(index);
                    notifyItemRemoved(index);
                    if (list.size() == selectMax - 1) {
                        // the list was full: the add cell comes back after the last image
                        notifyItemInserted(list.size());
                    }
                    // Rebinds the cells that shifted up so their content matches their position.
                    // For example, deleting index 2 of 9 leaves 8 paths, inserts the add cell at 8
                    // and refreshes from 2.
                    notifyItemRangeChanged(index, list.size());
                    mItemClickListener.onItemDelClick(list);
                }
            });
            if (mItemClickListener != null) {
                // The click reports the position at tap time, not the one captured at bind.
                holder.itemView.setOnClickListener((view) -> {
                    int adapterPosition = holder.getAdapterPosition();
                    mItemClickListener.onItemClick(adapterPosition, view);
                });
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);

        void onItemDelClick(List<String> list);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * 添加图片
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }


}
