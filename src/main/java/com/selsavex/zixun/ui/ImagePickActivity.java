/*
 * Image picker that lists JPEG and PNG images from MediaStore in a four-column grid, newest first,
 * with a camera tile in front. It lets the user select up to maxCount images, dropping the
 * earliest selection when the limit is reached, and returns their file paths under "urlList".
 * maxCount is parsed from the JSON open params in initListeners before the images load. loadImages
 * queries on an io thread and hands the list to showImages on the main thread, which creates the
 * adapter. Taps and camera results then change each ImageBean's selected flag, selectedImages, and
 * the tick view of any visible cell in step.
 */
package com.selsavex.zixun.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.ImageBean;
import com.selsavex.zixun.model.ImageOpenParams;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.base.BaseView;
import com.selsavex.zixun.ui.base.RepositoryPresenter;
import com.selsavex.zixun.util.CommonUtils;
import com.selsavex.zixun.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Observer;
import rx.schedulers.Schedulers;

/**
 * 图片选择器
 */

public class ImagePickActivity extends BaseActivity<RepositoryPresenter<CommonModel, BaseView>> implements View.OnClickListener, BaseView {

    private RecyclerView recyclerView;
    private TextView titleText;
    private TextView completeText;
    private View leftButton2;
    /**
     * Stays 1 when no open params are parsed; 1 also switches the title and button text to
     * single-choice wording.
     */
    private int maxCount = 1;
    private ImageAdapter adapter;
    /**
     * Path of the file handed to the camera app, read back in onActivityResult to build the new
     * image entry.
     */
    private String cameraImagePath = null;
    /**
     * Kept in selection order; created by the first tap on any tile, including the camera tile, so
     * it exists before a camera result arrives.
     */
    private ArrayList<ImageBean> selectedImages;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_head_btn:
                onBackPressed();
                break;
            case R.id.heade_right_text:
                returnResult(selectedImages);
                break;
        }
    }

    public static Intent createIntent(Context context, String params) {
        Intent intent = new Intent(context, ImagePickActivity.class);
        intent.putExtra("open_params_key", params);
        return intent;
    }

    /**
     * Produces the JSON string that createIntent carries as "open_params_key".
     */
    public static String buildOpenParams(int maxImageCount) {
        ImageOpenParams params = new ImageOpenParams();
        params.setMaxCount(maxImageCount);
        return CommonUtils.toJson(params);
    }

    private void updateTitle() {
        // For multi-select the title shows the selected count against the limit, e.g. 2 and 9,
        // with HTML from the string resource.
        if (maxCount > 1) {
            titleText.setText(Html.fromHtml(getString(
                    R.string.feed_back_image_select_title,
                    (selectedImages == null ? 0 : selectedImages.size()),
                    maxCount)));
        } else {
            titleText.setText("请选择图片");
        }
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.heade_title_text);
        completeText = (TextView) findViewById(R.id.heade_right_text);
        completeText.setText(R.string.complete);
        leftButton2 = findViewById(R.id.left_head_btn);
        leftButton2.setOnClickListener(this);
        completeText.setTextColor(getResources().getColorStateList(R.color.imagepick_complete_bg));
        completeText.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object object = adapter.getData().get(position);
                if (object instanceof ImageBean) {
                    if (selectedImages == null) {
                        selectedImages = new ArrayList<>();
                    }
                    ImageBean bean = (ImageBean) adapter.getData().get(position);
                    View v = view.findViewById(R.id.image_view1);
                    // Type 0 is the camera tile placed at index 0 by loadImages; it opens the
                    // camera instead of toggling a selection.
                    if (bean.getType() == 0) {
                        openCamera();
                    } else {
                        if (bean.isSelected()) {
                            bean.setSelected(false);
                            selectedImages.remove(bean);
                            v.setSelected(false);
                        } else {
                            // With maxCount 3 and three chosen, a fourth tap clears
                            // selectedImages.get(0), the earliest still selected, and appends the
                            // new one, so the list stays at the limit.
                            if (selectedImages.size() < maxCount) {
                                bean.setSelected(true);
                                selectedImages.add(bean);
                                v.setSelected(true);
                            } else if (!selectedImages.isEmpty()) {
                                ImageBean temp = selectedImages.get(0);
                                temp.setSelected(false);
                                int pos = adapter.getData().indexOf(temp);
                                // findViewByPosition returns null for a cell scrolled off screen;
                                // then only the bean's flag is cleared, and convertImage shows the
                                // right state when that cell is bound again.
                                View existView = recyclerView.getLayoutManager().findViewByPosition(pos);
                                if (existView != null) {
                                    View existV = existView.findViewById(R.id.image_view1);
                                    existV.setSelected(false);
                                }
                                selectedImages.remove(temp);
                                bean.setSelected(true);
                                selectedImages.add(bean);
                                v.setSelected(true);
                            }
                        }
                        updateTitle();
                        // The finish button is enabled only while something is selected.
                        completeText.setEnabled(selectedImages.size() > 0);
                    }
                }
            }
        });
    }

    private void openCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The file is named after the current milliseconds; when getPersistentFile returns null
        // the camera is not opened.
        File file = FileUtils.getPersistentFile(String.valueOf(System.currentTimeMillis()));
        if (file != null) {
            cameraImagePath = file.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            // 9878 is the request code that onActivityResult matches to handle the photo.
            startActivityForResult(intent, 9878);
        }
    }

    @Override
    protected void initListeners() {
        // Gives the base class an empty presenter of its own, typed on CommonModel.
        presenter2 = new RepositoryPresenter<CommonModel, BaseView>(this) {
        };

        // When parsing yields null, maxCount keeps its default of 1.
        ImageOpenParams imageOpenParams = CommonUtils.fromJson(openParams, ImageOpenParams.class);
        if (imageOpenParams != null) {
            maxCount = imageOpenParams.getMaxCount();
        }
        updateTitle();
        completeText.setText(maxCount == 1 ? R.string.confirm : R.string.complete);
        loadImages();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9878:
                    // Copying the photo to the gallery runs on an io thread without waiting for
                    // it; a failure is only printed.
                    addSubscription(Observable.fromCallable(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            try {
                                FileUtils.saveImageFileToGallery(ImagePickActivity.this, cameraImagePath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    }).subscribeOn(Schedulers.io()).subscribe());

                    ImageBean imageBean = new ImageBean();
                    imageBean.setUri(String.format("file://%s", cameraImagePath));
                    imageBean.setType(1);
                    imageBean.setSelected(true);
                    selectedImages.add(imageBean);

                    // Drops the oldest selections until the limit holds; with maxCount 1 and one
                    // image chosen, the photo makes two and the loop removes the older one.
                    while (selectedImages.size() > maxCount) {
                        ImageBean temp = selectedImages.get(0);
                        temp.setSelected(false);
                        selectedImages.remove(temp);
                        int pos = adapter.getData().indexOf(temp);
                        View existView = recyclerView.getLayoutManager().findViewByPosition(pos);
                        if (existView != null) {
                            View existV = existView.findViewById(R.id.image_view1);
                            existV.setSelected(false);
                        }
                    }
                    // Inserted at position 1, right after the camera tile at 0, already shown as
                    // selected.
                    adapter.addData(1, imageBean);
                    updateTitle();
                    completeText.setEnabled(selectedImages.size() > 0);
                    break;
            }
        }
    }

    private void returnResult(List<ImageBean> images) {
        Intent intent = new Intent();
        if (images != null) {
            ArrayList<String> urlList = new ArrayList<>();
            for (ImageBean bean : images) {
                if (bean.getUri().startsWith("file://")) {
                    urlList.add(bean.getUri().substring("file://".length()));
                } else {
                    urlList.add(bean.getUri());
                }
            }
            // urlList is present only once selectedImages exists, yet RESULT_OK is set either way.
            intent.putExtra("urlList", urlList);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadImages() {
        addSubscription(Observable.fromCallable(new Callable<ArrayList<ImageBean>>() {
            @Override
            public ArrayList<ImageBean> call() throws Exception {
                ArrayList<ImageBean> images = new ArrayList<>();
                // 选择png和jpeg两种格式
                Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // Both placeholders filter on MIME type, and sorting by DATE_MODIFIED is
                // ascending, oldest first.
                Cursor cursor = MediaStore.Images.Media.query(getContentResolver(), queryUri, null, String.format("%s=? or %s=?", MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.MIME_TYPE), new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);

                // With no matching images the result holds only the camera tile.
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String uri = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        ImageBean imageBean = new ImageBean();
                        imageBean.setUri(String.format("file://%s", uri));
                        imageBean.setType(1);
                        images.add(imageBean);
                    }
                    cursor.close();
                }
                // Reversing the ascending query order puts the newest images first.
                Collections.reverse(images);
                ImageBean camera = new ImageBean();
                camera.setType(0);
                // The camera tile always sits at index 0, which is why a captured photo is
                // inserted at 1.
                images.add(0, camera);
                return images;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<ImageBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(final ArrayList<ImageBean> images) {
                //全拿出来形成列表
                showImages(images);
            }
        }));
    }

    private void showImages(ArrayList<ImageBean> images) {
        adapter = new ImageAdapter(images);
        recyclerView.setAdapter(adapter);
    }

    public static final class ImageAdapter extends BaseMultiItemQuickAdapter<ImageBean, BaseViewHolder> {

        /**
         * Item type 1 uses the image cell layout and type 0 the camera cell layout, matching the
         * types set in loadImages.
         */
        public ImageAdapter(List data) {
            super(data);
            addItemType(1, R.layout.image_pick_layout);
            addItemType(0, R.layout.camera_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, ImageBean item) {
            convertImage(helper, item);
        }

        protected void convertImage(BaseViewHolder helper, ImageBean item) {
            // Worked out once per adapter as a quarter of the screen width, matching the four grid
            // columns; 1080 px gives 270 px cells, which also serve as the decode size.
            if (itemWidth == 0) {
                itemWidth = mContext.getResources().getDisplayMetrics().widthPixels / 4;
            }
            switch (helper.getItemViewType()) {
                case 1:
                    JiaSimpleDraweeView imageView = helper.getView(R.id.image_view);
                    imageView.setImageUrl(item.getUri(), itemWidth, itemWidth);
                    View hook = helper.getView(R.id.image_view1);
                    hook.setVisibility(item.getType() == 0 ? View.GONE : View.VISIBLE);
                    // The tick view reflects the bean's flag on every bind, so recycled cells
                    // never keep another image's selection.
                    hook.setSelected(item.isSelected());
                    break;
                case 0:
                    break;
            }
        }

        private int itemWidth;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_pick;
    }
}
