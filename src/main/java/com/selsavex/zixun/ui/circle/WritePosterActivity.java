/*
 * Runs a screen for writing a community post with text and up to nine images in a four-column
 * grid. It is opened with JSON open params and, when not editing, refills its images and text from
 * a saved draft. Submitting uploads the images beyond the adapter's uploadedCount through the
 * presenter, then posts the text, community, optional topic and image list. The adapter's item
 * list and uploadedCount are shared by the restore, pick, preview and submit paths: the first
 * uploadedCount items are kept as they are and the rest are uploaded. The draft is written in
 * onDestroy unless the screen is in edit mode or the post has succeeded.
 */
package com.selsavex.zixun.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.R;
import com.selsavex.zixun.network.ResultCallback;
import com.selsavex.zixun.utils.AppUtils;
import com.selsavex.zixun.utils.LoginUtils;
import com.selsavex.zixun.model.GoldEntity;
import com.selsavex.zixun.model.ImageEntity;
import com.selsavex.zixun.model.ImageModelEntity;
import com.selsavex.zixun.model.WritePosterOpenParams;
import com.selsavex.zixun.model.community.Community;
import com.selsavex.zixun.model.community.CommunityListEntity;
import com.selsavex.zixun.ui.ImagePickActivity;
import com.selsavex.zixun.ui.ShowLargeImageActivity;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.login.LoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as click listener for the header and community row, as popup and dialog listener, and as
 * image grid listener for picking and previewing.
 */
public class WritePosterActivity extends BaseActivity<WritePosterPresenter> implements View.OnClickListener, CommunityPopup.Listener,CommunitySelectDialog.Listener, ImagePickAdapter.Listener{

    private CommunityPopup communityPopup;
    /**
     * Community the post is sent to; checkInput refuses to submit while it is empty.
     */
    private String circleId;
    private String topId;
    private TextView titleText;
    private TextView submitText;
    View backButton;
    private EditText contentEdit;
    ImageView arrowImage;
    private TextView circleTitleText;
    private TextView countText;
    private ImagePickAdapter imageAdapter;
    /**
     * Images sent as image_list, rebuilt on each submit as the kept items followed by the newly
     * uploaded ones.
     */
    private final ArrayList<ImageEntity> selectedImages = new ArrayList<ImageEntity>(9);
    private RecyclerView imageRecycler;
    private boolean editMode;
    /**
     * Same order as the titles given to the popup, so a popup index selects an element of this
     * list.
     */
    private List<Community> communities;
    /**
     * Set after a successful non-edit post so that onDestroy does not save the posted text back as
     * a draft.
     */
    private boolean posted;
    private View communityLayout;

    @Override
    protected void initView() {
        titleText = ((TextView) findViewById(R.id.heade_title_text));
        submitText = ((TextView) findViewById(R.id.heade_right_text));
        backButton = findViewById(R.id.left_head_btn);
        circleTitleText = ((TextView) findViewById(R.id.text_view));
        arrowImage = ((ImageView) findViewById(R.id.image_view));
        contentEdit = ((EditText) findViewById(R.id.edit_text));
        countText = ((TextView) findViewById(R.id.text_view1));
        imageRecycler = ((RecyclerView) findViewById(R.id.recycle_view));

        contentEdit.addTextChangedListener(contentWatcher);

        communityLayout = findViewById(R.id.linear_layout);
        // Stays disabled until the community list has loaded and the popup exists, so the row
        // cannot be tapped while communityPopup is still null.
        communityLayout.setEnabled(false);

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_right_arrow);
        // Tints the arrow with the dark text color before showing it.
        drawable = AppUtils.tintDrawable(drawable, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.color_333333)));
        arrowImage.setImageDrawable(drawable);

        submitText.setText(getString(R.string.submit));
        titleText.setText(getString(R.string.upload_poster));
        backButton.setOnClickListener(this);
        submitText.setOnClickListener(this);
        communityLayout.setOnClickListener(this);
        imageRecycler.setDrawingCacheEnabled(false);
        // Without item animations, the grid redraws directly after the ranged notifications in
        // initData and appendPickedImages.
        imageRecycler.setItemAnimator(null);
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        imageAdapter = new ImagePickAdapter(this);
        imageAdapter.listener = this;
        imageRecycler.setAdapter(imageAdapter);
    }

    @Override
    protected void initData() {
        // The presenter must exist before getCommunityList below.
        presenter = new WritePosterPresenter(this);
        WritePosterOpenParams params = AppUtils.fromJson(openParams, WritePosterOpenParams.class);

        // Unparsable or missing open params leave nothing to edit, so the screen closes.
        if(params == null){
            finish();
            return;
        }
        circleTitleText.setText(params.getCircleTitle());
        if(!TextUtils.isEmpty(params.getTopId())){
            topId = params.getTopId();
        }
        if(!TextUtils.isEmpty(params.getCircleId())){
            circleId = params.getCircleId();
        }
        editMode = params.isEdit();
        // Only the draft's images and content are used from here on; topic, circle title and
        // community stay as taken from the open params above.
        if(!editMode && !TextUtils.isEmpty(getDraft())){
            params = AppUtils.fromJson(getDraft(),WritePosterOpenParams.class);
        }
        // Only edit mode sets uploadedCount from the restored images. With 9 images, items 0 to 7
        // are notified as a range and item 8 on its own, the same split appendPickedImages makes
        // when the grid fills.
        if(params != null && params.getImages() != null && params.getImages().size() > 0){
            int s = params.getImages().size();
            if(editMode){
                imageAdapter.uploadedCount = s;
            }
            imageAdapter.getItems().addAll(params.getImages());
            if(s < 9){
                imageAdapter.notifyItemsAdded(0,s);
            }else if(s == 9){
                imageAdapter.notifyItemsAdded(0,8);
                imageAdapter.notifyItemAdded(8);
            }
        }
        if(params != null && !TextUtils.isEmpty(params.getContent())){
            contentEdit.setText(params.getContent());
            contentEdit.setSelection(params.getContent().length());
        }
        // An empty record list or an error leaves the community row disabled.
        presenter.getCommunityList(new ResultCallback.ResultListener<CommunityListEntity, Error>() {
            @Override
            public void onSuccess(CommunityListEntity models) {
                if(models.getRecords() != null && models.getRecords().size() > 0){
                    communities = models.getRecords();
                    communityPopup = new CommunityPopup(WritePosterActivity.this);
                    communityPopup.setListener(WritePosterActivity.this);
                    ArrayList<String> titles = new ArrayList<String>();
                    for(Community model : models.getRecords()){
                        titles.add(model.getTitle());
                    }
                    communityPopup.setCommunityNames(titles);
                    communityLayout.setEnabled(true);
                }
            }

            @Override
            public void onError(Error error) {

            }
        });
    }

    /**
     * Pairs with buildOpenParams, whose JSON is passed as the extra.
     */
    public static Intent getStartIntent(Context context,String openParams){
        Intent intent = new Intent(context,WritePosterActivity.class);
        intent.putExtra("open_params_key",openParams);
        return intent;
    }

    /**
     * Skipped in edit mode and after a successful post; otherwise the current text (if any) and
     * all grid images, kept and local, are saved as JSON.
     */
    public void saveDraft(){
        if(editMode || posted){
            return;
        }

        WritePosterOpenParams params = new WritePosterOpenParams();
        // Content is stored only when the content text is non-empty. If it is empty, the
        // draft keeps the images but no text.
        if(contentEdit.getText().length() > 0){
            params.setContent(contentEdit.getText().toString());
        }
        params.setImages(imageAdapter.getItems());

        LoginUtils.savePosterDraft(AppUtils.toJson(params));
    }

    public String getDraft(){
        return LoginUtils.getPosterDraft();
    }

    /**
     * Builds the JSON that initData parses back into WritePosterOpenParams.
     */
    public static String buildOpenParams(String topId,String circleId,String circleTitle,
                                         ArrayList<ImageEntity> images,String content,boolean editMode){
        WritePosterOpenParams params = new WritePosterOpenParams();
        params.setTopId(topId);
        params.setCircleId(circleId);
        params.setCircleTitle(circleTitle);
        params.setImages(images);
        params.setContent(content);
        params.setEdit(editMode);
        return AppUtils.toJson(params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.write_poster_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_head_btn:
                onBackPressed();
                break;
            case R.id.heade_right_text:
                // Without a user id the login screen opens instead of submitting.
                if(TextUtils.isEmpty(LoginUtils.getUserId())){
                    LoginActivity.start((Context) this);
                    return;
                }
                submit();
                break;
            case R.id.linear_layout:
                // The popup is anchored at the bottom of another layout view.
                communityPopup.showAtLocation(findViewById(R.id.linear_layout1), Gravity.BOTTOM,0,0);
                break;
        }
    }

    /**
     * Runs only when checkInput passes; the submit button stays disabled until an upload error or
     * a post result re-enables it.
     */
    void submit() {
        if(checkInput()){
            submitText.setEnabled(false);
            showLoading();
            //生成需要上传图片的列表
            if(selectedImages.size() > 0){
                selectedImages.clear();
            }
            //没更改过选择的图片
            selectedImages.addAll(imageAdapter.getItems().subList(0,imageAdapter.uploadedCount));
            if(imageAdapter.uploadedCount < imageAdapter.getItems().size()){
                List<ImageEntity> filesToCompress = imageAdapter.getItems().subList(imageAdapter.uploadedCount,imageAdapter.getItems().size());

                final ArrayList<String> pathList = new ArrayList<String>();
                for(ImageEntity entity : filesToCompress){
                    String path = entity.getUrl();
                    if(path != null && path.startsWith("file://")){
                        pathList.add(path.substring("file://".length()));
                    }
                }
                //压缩
                final ArrayList<File> compressedFiles = new ArrayList<>();
                // compressedFiles is handed to uploadImages; toImageEntities later pairs its
                // entries by index with the returned results.
                presenter.uploadImages(pathList,new ResultCallback.ResultListener<ImageModelEntity, Error>() {
                    @Override
                    public void onSuccess(ImageModelEntity models) {
                        // Only response code "000" with a non-empty result counts as success; the
                        // new entities follow the kept ones in selectedImages.
                        if(models.response_code.equals("000") && models.result != null && models.result.size() > 0){
                            selectedImages.addAll(toImageEntities(compressedFiles,models.result));
                            postContent();
                        }else{
                            Toast.makeText(MyApp.getAppContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Error error) {
                        // A shorter compressed list than the path list means some images could not
                        // be compressed, which gets its own message.
                        if(compressedFiles.size() != pathList.size()){
                            Toast.makeText(MyApp.getAppContext(),"选择图片中有无法压缩的图片，请重新选择",Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(MyApp.getAppContext(),"图片上传失败",Toast.LENGTH_SHORT).show();
                        }
                        submitText.setEnabled(true);
                    }
                },compressedFiles);
            }else{
                postContent();
            }
        }
    }

    /**
     * Sends the map from buildRequestMap, so selectedImages must already hold the final image
     * list.
     */
    private void postContent(){
        showLoading();
        presenter.submitPoster(buildRequestMap(),new ResultCallback.ResultListener<GoldEntity, Error>() {
            @Override
            public void onSuccess(GoldEntity models) {
                submitText.setEnabled(true);
                if(!editMode){
                    // Clearing the draft and setting posted keeps onDestroy from saving the text
                    // again after finish.
                    LoginUtils.savePosterDraft("");
                    posted = true;
                }
                // A positive gold amount shows the coin toast, any other amount the plain success
                // toast; either way the caller receives RESULT_OK.
                if(models.getGold() > 0){
                    showGoldToast(models.getGold());
                }else{
                    ToastUtils.showWithIcon(getString(R.string.send_success),ContextCompat.getDrawable(getContext(),R.drawable.ic_send_sucess));
                }
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Error error) {
                submitText.setEnabled(true);
            }
        });
    }

    /**
     * Posts the toast to the submit view's queue, so it runs after the current callback, which
     * calls finish right after.
     */
    public void showGoldToast(final int amount){
        if(amount > 0 && submitText != null){
            submitText.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showWithIcon(String.format("已发送，装修币+%d",amount),(Drawable) null);
                }
            });
        }
    }


    /**
     * Keeps the counter and the submit button in step with the text: empty text shows 0/5000 and
     * disables submitting.
     */
    TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(s != null && s.length() > 0){
                countText.setText(String.format("%d/%d",s.length(),5000));
                submitText.setEnabled(true);
            }else{
                countText.setText(String.format("%d/%d",0,5000));
                submitText.setEnabled(false);
            }
        }
    };

    /**
     * Text is checked before community, so only the first missing input is reported.
     */
    private boolean checkInput(){
        boolean result = false;
        if(TextUtils.isEmpty(contentEdit.getText())){
            ToastUtils.show("请输入帖子内容");
        }else if(TextUtils.isEmpty(circleId)){
            ToastUtils.show("请选择圈子");
        }else{
            result = true;
        }
        return result;
    }

    /**
     * Example: text "hi", community "7", no topic and no images gives only content and
     * community_id; topic_id and image_list are added only when present.
     */
    public HashMap buildRequestMap(){
       HashMap map = new HashMap();
        map.put("content",contentEdit.getText().toString());
        map.put("community_id",circleId);
        if(!TextUtils.isEmpty(topId)){
            map.put("topic_id",topId);
        }
        if(selectedImages.size() > 0){
            map.put("image_list",selectedImages);
        }
        return map;
    }

    /**
     * The topic is cleared so a topic id from the open params is not sent with a community chosen
     * here. An index outside the loaded list is ignored.
     */
    @Override
    public void onCommunitySelected(String community, int index) {
        if(communities != null && index < communities.size()){
            circleId = communities.get(index).getId();
            topId = null;
            circleTitleText.setText(communities.get(index).getTitle());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled: 1000 appends picked images, 1001 replaces the grid with the
        // preview's list, 101 runs submit again.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 1000:
                    appendPickedImages(data);
                    break;
                case 1001:
                    if(data != null){
                        ArrayList<ImageEntity> imageEntities = data.getParcelableArrayListExtra("extra_img_list");
                        if(imageEntities != null){
                            selectedImages.clear();
                            selectedImages.addAll(imageEntities);
                            int uploaded = 0;
                            for(ImageEntity entity : imageEntities){
                                String url = entity.getUrl();
                                // Counts non-file URLs, never above the old uploadedCount.
                                // Example: uploadedCount 3, and the preview returns remote,
                                // remote, local, local; the count is 2, so the two local images
                                // will be uploaded.
                                if(uploaded < imageAdapter.uploadedCount && url != null && !url.startsWith("file://")){
                                    uploaded++;
                                }
                            }
                            imageAdapter.uploadedCount = uploaded;
                            imageAdapter.getItems().clear();
                            imageAdapter.getItems().addAll(imageEntities);
                            imageAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 101:
                    submit();
                    break;
            }
        }
    }

    @Override
    public void openImagePicker() {
        // Asks the picker only for the slots left of nine; with 6 images it may return up to 3.
        Intent intent = ImagePickActivity.getStartIntent(this, ImagePickActivity.buildOpenParams(9 - imageAdapter.getItems().size()));
        startActivityForResult(intent,1000);
    }

    private void appendPickedImages(Intent data) {
        ArrayList<String> urlList = data.getStringArrayListExtra("urlList");
        if (urlList == null || urlList.size() == 0) {
            return;
        }
        int oldSize = imageAdapter.getItems().size();
        int addSize = urlList.size();
        for (int i = 0; i < addSize; i++) {
            ImageEntity imageEntity = new ImageEntity();
            imageEntity.setUrl(String.format("file://%s", urlList.get(i)));
            imageAdapter.getItems().add(imageEntity);
        }
        // Example: 2 items plus 3 picked gives 5 and notifies range 2 to 4; 6 plus 3 gives 9,
        // notifies a range of 2 from 6, then item 8 on its own.
        if(imageAdapter.getItems().size() < 9){
            imageAdapter.notifyItemsAdded(oldSize,addSize);
        }else{
            imageAdapter.notifyItemsAdded(oldSize,addSize - 1);
            imageAdapter.notifyItemAdded(8);
        }
    }

    @Override
    public void onPickerClosed() {

    }

    @Override
    public void previewImage(int position) {
        // Opens the viewer on the whole grid list at the tapped page; its edited list returns
        // under request code 1001.
        Intent intent = ShowLargeImageActivity.getStartIntent(this, imageAdapter.getItems());
        intent.putExtra("extra_page_index",position);
        startActivityForResult(intent,1001);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the draft while the views are still readable; saveDraft itself skips edit mode and
        // posted screens.
        saveDraft();
    }

    /**
     * Pairs file i with result i, taking width and height from the file and the URL from the
     * server result, so the results must be at least as many as the files.
     */
    private ArrayList<ImageEntity> toImageEntities(ArrayList<File> files,ArrayList<ImageModelEntity.ImageModel> imageModels){
        ArrayList<ImageEntity> imageEntities = new ArrayList<ImageEntity>(9);
        File file;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the bounds, so no pixels are loaded; one options object is reused and
        // overwritten for each file.
        options.inJustDecodeBounds = true;
        for(int i=0,count = files.size();i<count;i++){
            file = files.get(i);
            BitmapFactory.decodeFile(file.getAbsolutePath(),options);
            ImageEntity entity = new ImageEntity();
            entity.setWidth(options.outWidth);
            entity.setHeight(options.outHeight);
            entity.setUrl(imageModels.get(i).fileUrl);
            imageEntities.add(entity);
        }
        return imageEntities;
    }
}
