package com.prinevan.jixiancourtandroidapp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.ui.view.SquareImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 普通点击图片浏览图片GirdView   base
 */
public class BaseImageAdapter extends BaseListAdapter {

    /**
     * Separate list filled from mList at construction; updateData on the base class replaces
     * mList's contents but leaves this list as it was, so the preview keeps the original paths.
     */
    private List<String> imageList = new ArrayList<>();
   private Context context;
    public  BaseImageAdapter(List<String> mList, Context mContext) {
        super(mList, mContext);
       this.imageList.clear();
        this.imageList.addAll(mList);
        this.context = mContext;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.common_image_item, null);
        }
        String imgUrl = (String) getItem(position);
        SquareImageView img_image = convertView.findViewById(R.id.img_image);

        JiXianCourt.getInstance().displayImage(JiXianCourt.IMAGE + imgUrl, img_image, R.mipmap.zfzwt);

        // The listener is set again on every bind because convertView is recycled and must capture
        // this row's position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PicturePreviewActivity.class);
                // The cast holds because imageList is always an ArrayList.
                intent.putExtra("image_list", (Serializable) imageList);
                // The preview opens at the tapped cell's index.
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });


        return convertView;
    }
}
