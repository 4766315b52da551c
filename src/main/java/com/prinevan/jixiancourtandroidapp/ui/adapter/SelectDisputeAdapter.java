/*
 * Shows Datas titles with a checkbox each and keeps at most one item selected through the isSelect
 * flags. Each change is reported to the listener.
 */
package com.prinevan.jixiancourtandroidapp.ui.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;

import java.util.List;

/**
 * 单选框
 */

public class SelectDisputeAdapter extends BaseQuickAdapter<Datas, BaseViewHolder> {
    private OnCheckedChangeListener mOnCheckedChange;

    public SelectDisputeAdapter(OnCheckedChangeListener listener) {
        super(R.layout.common_text_right_view);
        mOnCheckedChange = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final Datas item) {

        // The checkbox state comes from the item's isSelect flag.
        CheckBox checkBox = holder.getView(R.id.checkbox);
        // Clearing the listener first stops setChecked on a recycled row from firing the previous
        // binding's handler.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isSelect);
        // Taps on the text are routed through the adapter's child click handling.
        holder.setText(R.id.tv_text, item.title)
                .addOnClickListener(R.id.tv_text)
                .setOnCheckedChangeListener(R.id.checkbox, (buttonView, isChecked) -> {
                    List<Datas> data = getData();
                    // The listener gets the item when checked and null when unchecked, and it runs
                    // before the flags below are updated.
                    mOnCheckedChange.onCheckedChange(isChecked ? item : null);
                    for (int i = 0; i < data.size(); i++) {
                        if (i == holder.getAdapterPosition()) {
                            data.get(i).isSelect = isChecked;
                        } else {
                            data.get(i).isSelect = false;
                        }
                    }
                    // Rebinding every row makes the cleared flags show as unchecked boxes.
                    notifyDataSetChanged();
                });
    }

    public interface OnCheckedChangeListener {
        void onCheckedChange(Datas data);
    }
}
