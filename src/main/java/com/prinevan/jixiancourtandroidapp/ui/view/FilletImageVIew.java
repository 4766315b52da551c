/*
 * Image view that clips its drawing to a rounded rectangle with a 12-pixel corner radius. onLayout
 * caches the view's size, and onDraw uses those cached values to build the clip path before the
 * normal image drawing runs.
 */
package com.prinevan.jixiancourtandroidapp.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class FilletImageVIew extends AppCompatImageView {
    float width, height;
    /**
     * Corner radius in pixels. Each corner is a quadratic curve whose control point is the square
     * corner of the view.
     */
    private int fillet = 12;

    public FilletImageVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public FilletImageVIew(Context context) {
        this(context, null);
        init(context, null);
    }

    public FilletImageVIew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (Build.VERSION.SDK_INT < 18) {
            // Below API 18, Canvas.clipPath is not supported under hardware acceleration, so the
            // view draws in software there.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached here because onDraw reads these fields. Before the first layout both are 0, so no
        // clip is applied.
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The view must have room for two corners per side; for example, a 20×100 view is under 24
        // wide, so it draws unclipped.
        if (width >= 2 * fillet && height >= 2 * fillet) {
            Path clipPath = new Path();
            clipPath.moveTo(fillet, 0);
            clipPath.lineTo(width - fillet, 0);
            clipPath.quadTo(width, 0, width, fillet);
            clipPath.lineTo(width, height - fillet);
            clipPath.quadTo(width, height, width - fillet, height);
            clipPath.lineTo(fillet, height);
            clipPath.quadTo(0, height, 0, height - fillet);
            clipPath.lineTo(0, fillet);
            clipPath.quadTo(0, 0, fillet, 0);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);

    }
}
