/*
 * Lets a fragment pick an avatar image from the gallery or camera through a bottom sheet, crop it
 * square under a circular overlay, upload it, and pass the returned server path to the fragment
 * itself. showPop builds the sheet, and the picker returns under request code 188 to
 * onActivityResult. Only the first picked file is uploaded. The path is delivered only if the
 * fragment implements HandlePicListener.
 */
package com.prinevan.jixiancourtandroidapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinevan.jixiancourtandroidapp.JiXianCourt;
import com.prinevan.jixiancourtandroidapp.R;
import com.prinevan.jixiancourtandroidapp.model.Bean;
import com.prinevan.jixiancourtandroidapp.net.FileImageUpload;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 头像上传BaseFragment
 */

public abstract class BaseUpLoadFragment extends BaseFragment  {
    // 回调接口
    private HandlePicListener handlePicListener;
    // 最大上传张数
    public int maxSelectNum = 1;
    /**
     * Replaced by the picker's result list on each 188 result.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    public BaseUpLoadFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 图片结果回调
        if (this instanceof HandlePicListener){
            // Set only when the subclass implements the interface; otherwise it stays null.
            handlePicListener = (HandlePicListener) this;
        }
    }

    /**
     * Receives the server path of the uploaded avatar.
     */
    public interface HandlePicListener {
        void getPicLost(String result);
    }


    private PopupWindow pop;


    //底部弹出pop的布局
    public void showPop() {
        // Uses the same sheet layout as the activity version, but reaches the window and context
        // through the host activity.
        View bottomView = View.inflate(getActivity(), R.layout.layout_bottom_dialog, null);
        TextView tvAlbum = (TextView) bottomView.findViewById(R.id.tv_album);
        TextView tvCamera = (TextView) bottomView.findViewById(R.id.tv_camera);
        TextView tvCancel = (TextView) bottomView.findViewById(R.id.tv_cancel);

        pop = new PopupWindow(bottomView, -1, -2);
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        // Dims the host window to half opacity while the sheet is open; dismissing it restores
        // full opacity.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        pop.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp1 = getActivity().getWindow().getAttributes();
            lp1.alpha = 1f;
            getActivity().getWindow().setAttributes(lp1);
        });
        //设置弹出窗体动画效果
        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        //设置窗口显示的位置
        pop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View.OnClickListener listener = v -> {
            switch (v.getId()) {
                // The picker is started from the fragment itself rather than its activity, with
                // cropping fixed at a 1:1 ratio, no drag, and no frame or grid shown.
                case R.id.tv_album:
                    //相册
                    PictureSelector.create(this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(maxSelectNum)// 最大图片选择数量
                            .minSelectNum(1)// 最小选择数量
                            .imageSpanCount(4)// 每行显示个数
                            .compress(true)// 是否压缩
                            .enableCrop(true)// 是否裁剪
                            .circleDimmedLayer(true)// 是否圆形裁剪
                            .minimumCompressSize(100)// 小于多少kb不压缩
                            .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                            .withAspectRatio(1, 1)
                            .imageFormat(".png")// 拍照保存图片格式后缀
                            .showCropFrame(false)// 是否显示裁剪矩形边框
                            .showCropGrid(false)// 是否显示裁剪矩形网格
                            .selectionMode(PictureConfig.MULTIPLE)
                            .forResult(188);
                    break;
                // The camera path applies the same square, circular-overlay crop, so both sources
                // produce the same avatar shape.
                case R.id.tv_camera:
                    //拍照
                    PictureSelector.create(this)
                            .openCamera(PictureMimeType.ofImage())
                            .imageFormat(".png")// 拍照保存图片格式后缀
                            .compress(true)// 是否压缩
                            .enableCrop(true)
                            .freeStyleCropEnabled(false)
                            .circleDimmedLayer(true)
                            .showCropFrame(false)
                            .showCropGrid(false)
                            .withAspectRatio(1, 1)
                            .minimumCompressSize(100)// 小于多少kb不压缩
                            .forResult(188);
                    break;
                default:
                    // 取消
                    break;
            }
            // Every option, cancel included, closes the sheet.
            closePopupWindow();
        };
        tvAlbum.setOnClickListener(listener);
        tvCamera.setOnClickListener(listener);
        tvCancel.setOnClickListener(listener);
    }
    /**
     * Clearing pop after dismiss makes repeat calls do nothing.
     */
    public void closePopupWindow() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("result------","执行了");
        // Results that are not OK are ignored; the superclass has already been called above.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first entry is uploaded, to an avatar endpoint built on the IMAGE
                    // base rather than HOST; success hands the server path to the listener, and
                    // failure only shows a toast.
                    FileImageUpload.upload(getActivity(), selectList.get(0).getPath(), JiXianCourt.IMAGE + "v1/avatar", new FileImageUpload.ResponseListener() {
                        @Override
                        public void onResponse(Bean result) {
                            handlePicListener.getPicLost(result.data.path);
                        }

                        @Override
                        public void onError(Response<String> response) {
                            toast("上传失败");
                        }
                    });
                    break;

            }
        }
    }

}
