/*
 * Shows each image path in the list as a square thumbnail, loaded from the JiXianCourt.IMAGE
 * prefix plus the path. A tap opens PicturePreviewActivity with every current path and the tapped
 * index.
 */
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
     * Separate list filled from mList at construction and refilled from the adapter's current
     * items on each tap, so the preview gets the paths shown after updateData.
     */
    private List<String> imageList = new ArrayList<>();
   private Context context;
    /**
     * The raw BaseListAdapter type makes getItem return Object, so getView casts each item to
     * String.
     */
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

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageList.clear();
                for (int i = 0; i < getCount(); i++) {
                    imageList.add((String) getItem(i));
                }
                Intent intent = new Intent(context, PicturePreviewActivity.class);
                // The keys image_list and position are the ones PicturePreviewActivity reads. The
                // cast to Serializable holds because imageList is an ArrayList.
                intent.putExtra("image_list", (Serializable) imageList);
                // getView sets a new listener on every bind, so position is the index this
                // convertView was last bound for.
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });


        return convertView;
    }
}
