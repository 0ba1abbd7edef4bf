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

import okhttp3.t;
import okhttp3.x;

/**
 * 基础RxPresenter
 */

public class RepositoryPresenter<Repository extends CommonModel, View extends BaseView> extends BasePresenter<Repository, View> {

    View view;

    public RepositoryPresenter(View view) {
        super(view);
        this.view = (View) mView;
        initRepository();
    }


    /**
     * Builds the repository from the first generic argument of the direct superclass, e.g.
     * CommonModel for SimplePresenter. A failure is only printed, which leaves mModel null.
     */
    void initRepository() {
        try {
            if (mModel == null) {
                // Locking on the class keeps two instances of the same presenter type from
                // creating the model at the same time.
                synchronized (this.getClass()) {
                    if (mModel == null) {
                        Type superClass = this.getClass().getGenericSuperclass();
                        // Works only when the direct superclass is parameterized; a raw subclass
                        // fails the cast and lands in the catch.
                        Class<Repository> type = (Class<Repository>) ((ParameterizedType) superClass).getActualTypeArguments()[0];
                        mModel = type.newInstance();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onDetach() {

    }

    protected void addSubscription(rx.j subscription) {
        subscriptions.a(subscription);
    }

    /**
     * 批量上传图片
     */
    public void uploadImages(final ArrayList<String> list, final CommonModel.Callback2<ImageModelEntity, Error> callback, final ArrayList<File> files) {
        // The form is shared by every compressed file; compressFile adds one part to it per file
        // that compresses.
        final t.a_2 builder = new t.a_2().a(t.e);
        final Map<String, String> nameMap = new HashMap<>();
        // Each path is compressed; e() gathers the results so the upload step runs once after all
        // files are done.
        addSubscription(rx.c_2.a(list).c(new rx.b.f() {
            @Override
            public Object call(Object o) {
                String s = (String) o;
                return compressFile(s);
            }

            private String compressFile(String s) {
                String originName = new File(s).getName();
                try {
                    File fileToUpload = FileUtils.compressImage(s);
                    if (fileToUpload != null) {
                        if (files != null) {
                            files.add(fileToUpload);
                        }
                        builder.a("file", fileToUpload.getName(), x.create(t.e, fileToUpload));
                        // Maps the compressed file name back to the original name so handleResult
                        // can put the original names back.
                        nameMap.put(fileToUpload.getName(), originName);
                    }
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }).e().b(new rx.b.f() {
            @Override
            public Object call(Object o) {
                return uploadWhenComplete((String) o);
            }

            private rx.c_2<ImageModelEntity> uploadWhenComplete(String o) {
                rx.c_2<ImageModelEntity> imagesRx = null;
                t requestBody = builder.a();
                // Uploads only when every path produced a part; if any compression failed this
                // returns a null observable.
                if (requestBody.a() == list.size()) {
                    String url = "http://images.example/api/image/upload?time=" + System.currentTimeMillis();
                     imagesRx = mModel.getService().uploadImages(url, requestBody);
                }
                return imagesRx;
            }
        }).b(rx.f.a_2.b()).a(rx.a.b.a_2.a()).b(new rx.i() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.hideProgress();
                    if (callback != null) {
                        // The callback always receives a null error, so callers can't see the
                        // cause.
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
                if(imageModelEntity.result!=null&&nameMap!=null){
                    for (ImageModelEntity.ImageModel imageModel:imageModelEntity.result){
                       if(imageModel!=null){
                           // The server echoes the uploaded name; it is replaced only when a
                           // matching original name exists.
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
     * Subscribes on rx.f.a_2.b() and delivers on rx.a.b.a_2.a(); the true flag is passed to that
     * delivery step. Results are dropped when the view is null.
     */
    protected <Result> void execute(rx.c_2<Result> request, final CommonModel.Callback2<Result, Error> callback) {
        addSubscription(request.b(rx.f.a_2.b())
                .a(rx.a.b.a_2.a(), true)
                .b(new NetworkSubscriber<Result>(null) {
                    @Override
                    public void onNext(Result result) {
                        if (result==null||view==null) {
                            return;
                        }
                        view.hideProgress();
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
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
