/*
 * Lets a subclass screen collect images through a bottom sheet that opens the gallery or camera,
 * shows them in a grid, and hands the results back through listener interfaces that the subclass
 * itself implements. Tapping the grid's add tile calls showPop, and the picker returns under
 * request code 188 to onActivityResult. From there the picks go one of three ways: the first is
 * sent to a cropper (request 1010), the list is passed on as raw media, or each file is uploaded
 * in turn. Each successful upload appends its server path to a comma-joined string, and the
 * listener gets that string once the success count equals the number picked. Deleting a grid item
 * rewrites the comma-joined paths stored for that type in the shared app instance.
 */
package com.prinevan.jixiancourtandroidapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.prinevan.jixiancourtandroidapp.ui.adapter.FullyGridLayoutManager;
import com.prinevan.jixiancourtandroidapp.ui.adapter.ImageAdapter;
import com.prinevan.jixiancourtandroidapp.ui.adapter.PicturePreviewActivity;
import com.prinevan.jixiancourtandroidapp.ui.home.CropperActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.model.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片上传BaseActivity
 */

public abstract class BaseUpLoadActivity extends BaseActivity  {
    // 回调接口
    private HandlePicListener handlePicListener;
    /**
     * Set in onCreate only when the subclass implements FileHandlePicListener, and used only when
     * isFile is true.
     */
    private FileHandlePicListener fileHandlePicListener;
    // 最大上传张数
    public int maxSelectNum = 9;
    /**
     * Holds the picks from the latest picker result and is cleared and refilled on each 188
     * result; its size is the count that size must reach before the joined string is delivered.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    // 保存选取照片的String值
    private String imgStr = "";
    // 计数器
    private int size = 0;

    /**
     * Type 5 limits both the grid and the gallery to a single image.
     */
    protected int mType;
    /**
     * Set true by any successful upload and not reset anywhere in this class.
     */
    boolean is;
    // Adapter
    protected ImageAdapter adapter;
    // 展示图片的集合
    private List<String> image = new ArrayList<>();
    /**
     * Loop cursor for the upload loop, kept as a field.
     */
    private int index;
    /**
     * Explicit Activity reference for use inside anonymous listeners, where this would mean the
     * listener object.
     */
    private Activity activity = this;
    public BaseUpLoadActivity(int contentLayoutId) {
        super(contentLayoutId);
    }
    // 是否直接回调所选文件列表
    public boolean isFile = false;
    // 是否是身份证，需要先裁剪
    protected boolean isIdCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 图片结果回调
        if (this instanceof HandlePicListener){
            // A subclass opts in by implementing the interface; otherwise the field stays null.
            handlePicListener = (HandlePicListener) this;
        }
        if (this instanceof FileHandlePicListener){
            fileHandlePicListener = (FileHandlePicListener) this;
        }
    }

    /**
     * Receives either a comma-joined list of uploaded server paths or a single cropped image path.
     */
    public interface HandlePicListener {
        void getPicLost(String result);
    }

    /**
     * Receives the picked media as they are, without upload, when isFile is true.
     */
    public interface FileHandlePicListener {
        void getPicLost(List<LocalMedia> list);
    }
    // 初始化Adapter
    protected void initWidget(RecyclerView recyclerView, int spanCount, int layout, ImageAdapter.onAddPicClickListener onAddPicClickListener, final int type) {
        // Builds the grid with a caller-supplied add-tile listener; type picks the slot in the
        // app-wide store that deletions write to.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false));
        adapter = new ImageAdapter(this, onAddPicClickListener, layout);
        adapter.setList(image);
        adapter.setSelectMax(this.maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Opens a full-screen preview at the tapped position, passing the adapter's
                // current list as a Serializable extra.
                Intent intent =new Intent(activity, PicturePreviewActivity.class);
                intent.putExtra("image_list", (Serializable)adapter.getList());
                intent.putExtra("position", position);
                startActivity(intent);
            }

            @Override
            public void onItemDelClick(List<String> imageList) {
                String images = "";
                // Type 0 means deletions are not written back to the shared store.
                if (type == 0){
                    return;
                }
                // Joins the remaining paths with commas, e.g. [a, b, c] gives "a,b,c" and [a]
                // gives "a"; a null or empty list stores an empty string.
                if (imageList != null && !imageList.isEmpty()){
                    for (String image : imageList) {
                        if (imageList.size() == 1){
                            images = image;
                        }else {
                            images += (images.isEmpty() ? "" : ",") + image;
                        }

                    }
                }
                // Overwrites the whole stored value for this type rather than removing one entry.
                JiXianCourt.getInstance().setImage(type, images);
            }
        });
    }

    // 重载initWidget
    protected void initWidget(RecyclerView recyclerView, int spanCount, int layout, final int type) {
        // Works like the other overload but uses this class's own add listener, so tapping add
        // opens showPop, and it writes deletions back for every type, 0 included.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false));
        adapter = new ImageAdapter(this, onAddPicClickListener, layout);
        adapter.setList(image);
        adapter.setSelectMax(this.maxSelectNum);
        // Type 5 caps the grid at one image, matching the single pick the gallery allows for that
        // type.
        if (mType == 5){
            adapter.setSelectMax(1);
        }
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Intent intent =new Intent(activity, PicturePreviewActivity.class);
                intent.putExtra("image_list", (Serializable)adapter.getList());
                intent.putExtra("position", position);
                startActivity(intent);
            }

            @Override
            public void onItemDelClick(List<String> imageList) {
                String images = "";
                if (imageList != null && !imageList.isEmpty()){
                    for (String image : imageList) {
                        if (imageList.size() == 1){
                            images = image;
                        }else {
                            images += (images.isEmpty() ? "" : ",") + image;
                        }

                    }
                }
                JiXianCourt.getInstance().setImage(type, images);
            }
        });
    }
    private PopupWindow pop;
    /**
     * Default add-tile handler that the four-argument initWidget passes to the adapter.
     */
    public ImageAdapter.onAddPicClickListener onAddPicClickListener = new ImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            showPop();
        }
    };


    //底部弹出pop的布局
    public void showPop() {
        View bottomView = View.inflate(activity, R.layout.layout_bottom_dialog, null);
        TextView tvAlbum = (TextView) bottomView.findViewById(R.id.tv_album);
        TextView tvCamera = (TextView) bottomView.findViewById(R.id.tv_camera);
        TextView tvCancel = (TextView) bottomView.findViewById(R.id.tv_cancel);

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the transparent background
        // together with outside touch and focus lets a tap outside or the back key dismiss the
        // sheet.
        pop = new PopupWindow(bottomView, -1, -2);
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        // Dims the screen behind the sheet to half opacity; the dismiss listener restores full
        // opacity however the sheet closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        pop.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp12 = getWindow().getAttributes();
            lp12.alpha = 1f;
            getWindow().setAttributes(lp12);
        });
        //设置弹出窗体动画效果
        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        //设置窗口显示的位置
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // One handler serves all three options, and every tap, cancel included, closes the sheet
        // afterwards.
        View.OnClickListener listener = v -> {
            switch (v.getId()) {
                // The gallery allows one pick for type 5 and otherwise up to maxSelectNum, leaving
                // files under 100 KB uncompressed.
                case R.id.tv_album:
                    //相册
                    PictureSelector.create(activity)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(mType == 5 ? 1 : maxSelectNum)// 最大图片选择数量
                            .minSelectNum(1)// 最小选择数量
                            .imageSpanCount(4)// 每行显示个数
                            .compress(true)// 是否压缩
                            .minimumCompressSize(100)// 小于多少kb不压缩
                            .imageFormat(".png")// 拍照保存图片格式后缀
                            .selectionMode(PictureConfig.MULTIPLE)
                            .forResult(188);
                    break;
                // The camera yields one photo under the same code 188, so onActivityResult treats
                // it like a one-item gallery result.
                case R.id.tv_camera:
                    //拍照
                    PictureSelector.create(activity)
                            .openCamera(PictureMimeType.ofImage())
                            .imageFormat(".png")// 拍照保存图片格式后缀
                            .compress(true)// 是否压缩
                            .minimumCompressSize(100)// 小于多少kb不压缩
                            .forResult(188);
                    break;
                default:
                    // 取消
                    break;
            }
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results skip all handling but still reach the superclass below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    size = 0;
                    // Resets the counter, the joined string and the list so an earlier batch does
                    // not mix into this one.
                    imgStr = "";
                    selectList.clear();
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    selectList.addAll(list);
                    // For ID cards only the first pick goes to the cropper, and its output comes
                    // back under 1010.
                    if (isIdCard){
                        Intent intent = new Intent(this, CropperActivity.class);
                        intent.putExtra("image", selectList.get(0).getPath());
                        startActivityForResult(intent, 1010);
                    }else {
                        // 处理图片
                        if (isFile) {
                            // 文件
                            fileHandlePicListener.getPicLost(selectList);
                        } else {
                            // 图片
                            for (index = 0; index < selectList.size(); index++) {
                                // Each pick is uploaded on its own, and the joined string is built
                                // in the order the responses arrive.
                                final LocalMedia media = selectList.get(index);
                                FileImageUpload.upload(this, media.getPath(), JiXianCourt.HOST + "/v1/img", new FileImageUpload.ResponseListener() {
                                    @Override
                                    public void onResponse(Bean result) {

                                        is = true;
                                        media.setUpload(true);
                                        // E.g. with three picks the listener fires on the third
                                        // success with "p1,p2,p3"; a failed upload only shows a
                                        // toast and is not counted, so in that case the total is
                                        // never reached.
                                        size++;
                                        Log.e("成功------", result.data.path);
                                        // The first path starts the string, and later ones are
                                        // appended after a comma.
                                        if (TextUtils.isEmpty(imgStr)){
                                            imgStr = result.data.path;
                                        }else {
                                            imgStr = imgStr + "," + result.data.path;
                                        }
                                        Log.e("size------", size + "/" + selectList.size());
                                        if (size == selectList.size()){
                                            handlePicListener.getPicLost(imgStr);
                                        }
                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                        toast("上传失败");
                                    }
                                });
                                if (is){
                                    Log.e("-----", "执行2");
                                }
                            }
                        }
                    }
                    break;
                case 1010:
                    // The cropper returns the cropped image path in the extra named image, and it
                    // goes to the listener without being uploaded.
                    String cropper = data.getStringExtra("image");
                    handlePicListener.getPicLost(cropper);
                    break;
            }
        }
        // Runs for every result, so the superclass also sees request codes this class ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
