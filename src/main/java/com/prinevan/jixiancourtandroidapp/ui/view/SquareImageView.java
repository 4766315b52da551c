/*
 * Image view that is always measured as a square whose side equals the width it was given.
 */
package com.prinevan.jixiancourtandroidapp.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * @description: 宽与高相等的imageview
 */
public class SquareImageView extends AppCompatImageView{

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();//获取测量宽度
        // First measures with the default sizes to learn the width. It then passes that width as
        // an exact spec for both dimensions to the base measure, so a 300-pixel width gives 300 by
        // 300 whatever height the parent offered.
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);//设置新的宽高（使得宽高相等）// 高度和宽度一样
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
