// Stand-in for VolleyPlus com.android.volley.request.ImageRequest: GETs and decodes a bitmap.
package com.android.volley.request;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;

public class ImageRequest extends Request<Bitmap> {
    private final Response.Listener<Bitmap> listener;
    private final int maxSize;
    private final Bitmap.Config config;

    /** resources and resolver are not used (only http(s) URLs are loaded). */
    public ImageRequest(String url, Resources resources, ContentResolver resolver,
                        Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
                        Bitmap.Config config, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.listener = listener;
        // Width and height become one bound on the longer side, whereas Volley honours each one
        // separately and also scales the decoded bitmap to fit.
        this.maxSize = Math.max(maxWidth, maxHeight);
        this.config = config;
    }

    /** Decodes the body, halving the size until it fits maxSize (0 = full size). */
    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(response.data, 0, response.data.length, options);
        options.inSampleSize = 1;
        while (maxSize > 0 && Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = config;
        Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length, options);
        // A body that can't be decoded gives a VolleyError carrying the response, rather than
        // Volley's ParseError.
        return bitmap != null ? Response.success(bitmap) : Response.error(new VolleyError(response));
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        listener.onResponse(response);
    }
}
