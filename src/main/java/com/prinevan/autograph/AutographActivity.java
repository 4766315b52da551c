/*
 * Collects a finger-drawn signature and submits it in two network steps. getData reads the record
 * id and type from the intent. initView places a SignView in the fl_sign frame and wires the clear
 * and confirm buttons. upload writes the view's bitmap to a PNG and sends it with FileImageUpload;
 * on success, postSignature sends the returned path to the request chosen by type. Every branch
 * ends in the shared listener done.
 */
package com.prinevan.autograph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.android.volley.error.VolleyError;
import com.lzy.okgo.model.Response;
import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.net.FileImageUpload;
import com.prinevan.jixiancourtandroidapp.net.HttpClient;
import com.prinevan.jixiancourtandroidapp.net.NetClient;
import com.prinevan.jixiancourtandroidapp.ui.BaseActivity;
import com.prinevan.jixiancourtandroidapp.util.rxBus.RxBus;
import com.prinevan.jixiancourtandroidapp.util.rxBus.RxBusBaseMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 签名: the user draws a signature, which is saved as a PNG, uploaded (POST /v1/img) and posted
 * for the record "id" by "type":
 * 0 - confirming the service address (UserSendActivity; the form values come as extras),
 * 1 - signing for the case's judgment (MineCaseActivity, PUT /v1/own/judgement/{id}),
 * 2 - the mediation record (POST /v1/case/adjust/{id}),
 * none - a served document (DocumentDetailActivity, PUT /v1/own/document/{id}).
 * A signed document (0 or none) is announced with RxBus code 1010; the screen then closes.
 */
public class AutographActivity extends BaseActivity {

    /**
     * Intent extra keys copied one to one into the params for type 0; an extra the caller did not
     * put comes back from getStringExtra as null and goes into the map as a null value.
     */
    private static final String[] ADDRESS_EXTRAS = {"name", "card_type", "code", "address", "phone",
            "zipCode", "other", "elec", "elecValue"};

    /**
     * Used both in the request path of each branch and as the payload of the 1010 RxBus message.
     */
    private String id;
    /**
     * Falls back to -1 when the extra is absent, which takes the default branch of postSignature
     * and also posts 1010.
     */
    private int type;
    private SignView signView;

    public AutographActivity() {
        super(R.layout.autograph_activity);
    }

    @Override
    protected void getData(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", -1);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("签名");
        // addView without params gives the view FrameLayout's default match-parent size, so the
        // saved bitmap is as large as the fl_sign frame.
        signView = new SignView(this);
        ((FrameLayout) findViewById(R.id.fl_sign)).addView(signView);
        findViewById(R.id.btn_clear).setOnClickListener(v -> signView.clear());
        findViewById(R.id.btn_sure).setOnClickListener(v -> upload());
    }

    private void upload() {
        // signed turns true only on a move event, so a single tap with no drag still counts as
        // unsigned here.
        if (!signView.signed) {
            toast("请先签名");
            return;
        }
        // The millisecond timestamp gives each confirm its own file in the app cache directory.
        File file = new File(getCacheDir(), "autograph_" + System.currentTimeMillis() + ".png");
        // try-with-resources closes the stream before the upload starts, so the file is complete;
        // an IOException from opening, writing or closing aborts with a toast and nothing is sent.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect; ARGB_8888 keeps the
            // transparent background in the file.
            signView.toBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            toast("签名保存失败");
            return;
        }
        // On an upload error only a toast shows and the screen stays open, so the user can press
        // confirm again, which writes a new file.
        FileImageUpload.upload(this, file, JiXianCourt.HOST + "/v1/img", new FileImageUpload.ResponseListener() {
            @Override
            public void onError(Response<String> response) {
                toast("上传失败");
            }

            @Override
            public void onResponse(Bean response) {
                postSignature(response.data.path);
            }
        });
    }

    /**
     * Sends the uploaded image's path (as the full URL "pic") to the endpoint of this record type.
     */
    private void postSignature(String path) {
        Map<String, String> params = new HashMap<>();
        // response.data.path is relative; prefixing JiXianCourt.IMAGE turns it into the full image
        // URL sent as pic.
        params.put("pic", JiXianCourt.IMAGE + path);
        // One success listener shared by all four branches, so the RxBus post and finish happen
        // the same way whatever request was made.
        HttpClient.ResponseListener done = new HttpClient.ResponseListener() {
            @Override
            public void onResponse(Bean response) {
                // Only 0 and -1 post the message; an unknown type such as 5 still takes the
                // default request below but closes without posting.
                if (type == 0 || type == -1) {
                    RxBus.getInstanceBus().post(new RxBusBaseMessage(1010, id));
                }
                finish();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
        switch (type) {
            case 0:
                // Type 0 adds the address form values next to pic, so its request carries ten keys
                // against the default branch's single pic.
                for (String key : ADDRESS_EXTRAS) {
                    params.put(key, getIntent().getStringExtra(key));
                }
                HttpClient.getInstance().document(id, params, this, true, done);
                break;
            case 1:
                // NetClient's listener is typed with Bean, so it is wrapped and forwarded to done
                // to reuse the same finishing steps.
                NetClient.getInstance().document(id, params, this, true, Bean.class, new NetClient.ResponseListener<Bean>() {
                    @Override
                    public void onResponse(Bean response1) {
                        done.onResponse(response1);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
                break;
            case 2:
                // This branch sends the relative path itself; the params map with the full pic URL
                // is not used here.
                HttpClient.getInstance().uploadAutograph(id, path, this, true, done);
                break;
            default:
                HttpClient.getInstance().document(id, params, this, true, done);
                break;
        }
    }

    /**
     * Plain drawing surface: black strokes on a transparent background.
     */
    static class SignView extends View {
        /**
         * Holds every stroke since the last clear; each ACTION_DOWN starts a new subpath inside it
         * rather than a new Path.
         */
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boolean signed;

        SignView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            // Paint widths are in pixels, so the stroke looks thinner on denser screens; round
            // caps and joins smooth the ends and corners of each segment.
            paint.setStrokeWidth(8);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // ACTION_UP, ACTION_CANCEL and extra pointers fall through without changing the path;
            // getX and getY read the first pointer only.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                path.lineTo(event.getX(), event.getY());
                signed = true;
            }
            invalidate();
            // Returning true claims the gesture at ACTION_DOWN, which is what makes the view
            // receive the following ACTION_MOVE events.
            return true;
        }

        void clear() {
            path.reset();
            // Resetting signed together with the path keeps upload from accepting an empty canvas
            // after a clear.
            signed = false;
            invalidate();
        }

        Bitmap toBitmap() {
            // Uses the current laid-out size; createBitmap rejects a zero width or height, which
            // the signed check avoids because drawing needs a laid-out view.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            // draw renders the background, if any, and then onDraw, so the bitmap matches what is
            // on screen.
            draw(new Canvas(bitmap));
            return bitmap;
        }
    }
}
