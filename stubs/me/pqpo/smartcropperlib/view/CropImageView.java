// Stand-in for me.pqpo.smartcropperlib.view.CropImageView (SmartCropper): shows a bitmap and crops it to its crop points (the whole image).
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private Bitmap mBitmap;
    private Point[] mCropPoints;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageToCrop(Bitmap bitmap) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
        mCropPoints = bitmap == null ? null : new Point[]{new Point(0, 0), new Point(bitmap.getWidth(), 0),
                new Point(bitmap.getWidth(), bitmap.getHeight()), new Point(0, bitmap.getHeight())};
    }

    /** The bounding box of the crop points, cut out of the bitmap. */
    public Bitmap crop() {
        if (mBitmap == null) return null;
        int l = Integer.MAX_VALUE, t = Integer.MAX_VALUE, r = 0, b = 0;
        for (Point p : mCropPoints) {
            l = Math.min(l, p.x);
            t = Math.min(t, p.y);
            r = Math.max(r, p.x);
            b = Math.max(b, p.y);
        }
        return Bitmap.createBitmap(mBitmap, l, t, r - l, b - t);
    }
}
