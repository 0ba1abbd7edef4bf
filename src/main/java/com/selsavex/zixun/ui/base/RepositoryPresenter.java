/*
 * Base presenter that creates its model reflectively and runs Rx requests on the io scheduler,
 * delivering results to a view and a CommonModel.Callback2 on the main thread. The constructor
 * stores the view and then builds the model, so subclasses can use model once construction
 * finishes. execute serves single requests, while uploadImages compresses a list of images, posts
 * them as one multipart form and maps the returned names back to the originals. Every subscription
 * goes into the inherited subscriptions collection, and non-null results and errors hide the
 * view's progress before the callback runs.
 */
package com.selsavex.zixun.ui.base;

import android.text.TextUtils;

import com.selsavex.core.mvp.BasePresenter;
import com.selsavex.core.network.subscriber.NetworkSubscriber;
import com.selsavex.zixun.model.ImageModelEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 基础RxPresenter
 */

public class RepositoryPresenter<Repository extends CommonModel, View extends BaseView> extends BasePresenter<Repository, View> {

    /**
     * Typed view reference, set from the parent's view in the constructor; the callbacks below
     * check it for null before use.
     */
    protected View view;

    public RepositoryPresenter(View view) {
        super(view);
        this.view = (View) super.view;
        initRepository();
    }


    /**
     * Builds the repository from the first generic argument of the direct superclass, e.g.
     * CommonModel for SimplePresenter. A failure is only printed, which leaves model null.
     */
    void initRepository() {
        try {
            // Skips creation when model is already set; the class-level lock serializes the check
            // across instances of the same presenter class.
            if (model == null) {
                synchronized (this.getClass()) {
                    if (model == null) {
                        Type superClass = this.getClass().getGenericSuperclass();
                        // Works only when the direct superclass is parameterized and the type has
                        // a no-argument constructor; otherwise the exception lands in the catch
                        // below.
                        Class<Repository> type = (Class<Repository>) ((ParameterizedType) superClass).getActualTypeArguments()[0];
                        model = type.newInstance();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onAttach() {

    }

    /**
     * Adds to the subscriptions collection inherited from BasePresenter.
     */
    protected void addSubscription(rx.Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * 批量上传图片
     */
    public void uploadImages(final ArrayList<String> list, final CommonModel.Callback2<ImageModelEntity, Error> callback, final ArrayList<File> files) {
        // Shared by the compression steps, which run one path at a time in list order, and read
        // once when the upload is built.
        final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Maps each compressed file name to the original file name, used to rename the server's
        // results in handleResult.
        final Map<String, String> nameMap = new HashMap<>();
        // Each path is compressed; last() gathers the results so the upload step runs once after all
        // files are done.
        addSubscription(rx.Observable.from(list).map(new rx.functions.Func1() {
            @Override
            public Object call(Object o) {
                String s = (String) o;
                return compressFile(s);
            }

            // Adds the compressed file as a "file" form part and records its names; it always
            // returns null, and a failed compression only prints the exception and adds no part.
            private String compressFile(String s) {
                String originName = new File(s).getName();
                try {
                    File fileToUpload = FileUtils.compressImage(s);
                    if (fileToUpload != null) {
                        if (files != null) {
                            files.add(fileToUpload);
                        }
                        builder.addFormDataPart("file", fileToUpload.getName(), RequestBody.create(MultipartBody.FORM, fileToUpload));
                        nameMap.put(fileToUpload.getName(), originName);
                    }
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }).last().flatMap(new rx.functions.Func1() {
            // Reached once, because last() waits for every path and emits only the final value; an
            // empty list makes last() signal an error instead, which ends in onError.
            @Override
            public Object call(Object o) {
                return uploadWhenComplete((String) o);
            }

            private rx.Observable<ImageModelEntity> uploadWhenComplete(String o) {
                rx.Observable<ImageModelEntity> imagesRx = null;
                MultipartBody requestBody = builder.build();
                // Uploads only when every path produced a part, e.g. three paths with one failed
                // compression give two parts and no request; the timestamp makes each URL differ.
                if (requestBody.size() == list.size()) {
                    String url = com.selsavex.zixun.config.ServerUrls.imageUploadUrl + "?time=" + System.currentTimeMillis();
                     imagesRx = model.getService().postCustomRequest(url, requestBody);
                }
                return imagesRx;
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.hideProgress();
                    if (callback != null) {
                        callback.onError(null);
                    }
                }

            }

            @Override
            public void onNext(Object o) {
                handleResult((ImageModelEntity) o);
            }

            private void handleResult(ImageModelEntity imageModelEntity) {
                if (imageModelEntity == null || view == null) {
                    return;
                }
                // The server reports each file under its compressed name; e.g. a part sent as
                // c.jpg for /x/a.jpg is renamed back to a.jpg.
                if(imageModelEntity.result!=null&&nameMap!=null){
                    for (ImageModelEntity.ImageModel imageModel:imageModelEntity.result){
                       if(imageModel!=null){
                           String originName = nameMap.get(imageModel.originName);
                           if(!TextUtils.isEmpty(originName)){
                               imageModel.originName = originName;
                           }
                       }
                    }
                }
                view.hideProgress();
                if (callback != null) {
                    callback.onSuccess(imageModelEntity);
                }
            }
        }));
    }

    /**
     * Subscribes on Schedulers.io() and delivers on AndroidSchedulers.mainThread(); the true flag is passed to that
     * delivery step. Results are dropped when the view is null.
     */
    protected <Result> void execute(rx.Observable<Result> request, final CommonModel.Callback2<Result, Error> callback) {
        // In RxJava 1 the true flag is delayError, so an error is delivered only after values
        // already queued for the main thread.
        addSubscription(request.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread(), true)
                .subscribe(new NetworkSubscriber<Result>(null) {
                    @Override
                    public void onNext(Result result) {
                        // Null results are dropped without hiding progress or calling back.
                        if (result==null||view==null) {
                            return;
                        }
                        view.hideProgress();
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                    @Override
                    public void handleError(Throwable t) {
                        // The parent handles the throwable first; the callback then receives a
                        // null Error rather than the throwable.
                        super.handleError(t);
                        if (view != null) {
                            view.hideProgress();
                            if (callback != null) {
                                callback.onError(null);
                            }
                        }
                    }
                }));
    }

}
