/*
 * Serves the post-upload screen: community list, vote creation, post list and a multi-image
 * upload. Most methods forward to PostModel through execute. uploadImages instead runs its own
 * RxJava chain on an io thread: it compresses each image into one shared multipart form, posts the
 * form once, and delivers the result on the main thread. There, names are mapped back through a
 * shared name map.
 */
package com.selsavex.zixun.ui.post.presenter;

import android.text.TextUtils;

import com.selsavex.zixun.model.ImageModelEntity;
import com.selsavex.zixun.model.post.PostContentEntity;
import com.selsavex.zixun.model.post.PostListEntity;
import com.selsavex.zixun.model.post.VoteResponseEntity;
import com.selsavex.zixun.model.quanzi.CommunityListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.RepositoryPresenter;
import com.selsavex.zixun.ui.community.SimpleContract;
import com.selsavex.zixun.ui.post.PostModel;
import com.selsavex.zixun.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class PostUploadPresenter extends RepositoryPresenter<PostModel, SimpleContract.SimpleContractView> {
    public PostUploadPresenter(SimpleContract.SimpleContractView view) {
        super(view);
    }

    public void loadCommunityList(final CommonModel.Callback2<CommunityListEntity, Error> callback) {
        execute(model.getInstance(), callback);
    }

    /**
     * Vote creation goes through getService().createVote with the raw map.
     */
    public void submitVote( HashMap map, CommonModel.Callback2<VoteResponseEntity, Error> callback) {
        execute(model.getService().createVote(map), callback);
    }

    public void loadPostList(HashMap map, CommonModel.Callback2<PostListEntity, Error> callback) {
        execute(model.getPostList(map), callback);
    }

    /**
     * If files is not null, it receives every compressed file. Each content item gets setFileName
     * with its compressed name. builder and nameMap are created fresh per call, filled in the map
     * step and read afterwards.
     */
    public void uploadImages( final List<PostContentEntity> contents,
                              CommonModel.Callback2<ImageModelEntity, Error> callback,
                              final ArrayList<File> files) {
        final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        final HashMap<String, String> nameMap = new HashMap<>();
        // last() makes flatMap run once, after every item has passed through map. An empty
        // contents list makes last() emit NoSuchElementException, which goes to onError.
        addSubscription(Observable.from(contents)
                .map(new Func1<PostContentEntity, PostContentEntity>() {
                    // Compresses each image and adds it as a form part; the emitted value is unused.
                    @Override
                    public PostContentEntity call(PostContentEntity entity) {
                        // The original name is taken from the path before compression so it can
                        // later replace the compressed name in the response.
                        String originalName = new File(entity.getUrl()).getName();
                        try {
                            File file = FileUtils.compressImage(entity.getUrl());
                            // A null file or an IOException skips this item. The form then holds
                            // fewer parts than contents, and the size check below fails.
                            if (file != null) {
                                if (files != null) {
                                    files.add(file);
                                }
                                builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
                                // handleResult looks up each returned originName here by
                                // compressed name.
                                nameMap.put(file.getName(), originalName);
                                entity.setFileName(file.getName());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                }).last().flatMap(new Func1<PostContentEntity, Observable<ImageModelEntity>>() {
                    // Uploads only when every image has been added as a part.
                    @Override
                    public Observable<ImageModelEntity> call(PostContentEntity entity) {
                        Observable<ImageModelEntity> observable = null;
                        MultipartBody body = builder.build();
                        // body.size() counts parts. For example, three items that all compress
                        // give 3 parts, which equals contents.size(), so the request is built. If
                        // one item fails, 2 parts do not match 3.
                        if (body.size()
                                == contents.size()) {
                            // The current time in milliseconds is appended as the time parameter,
                            // so each upload URL differs.
                            String url = "http://upload.example/api/image/upload?time" +
                                    "=" + System.currentTimeMillis();
                            observable = model.getService().postCustomRequest(url, body);
                        }
                        return observable;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    // The Subscriber is raw, so the value is cast here.
                    @Override
                    public void onNext(Object o) {
                        handleResult((ImageModelEntity) o);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from any step end here. The callback gets null rather than an
                        // Error, and nothing runs when view is null.
                        if (view != null) {
                            view.hideProgress();
                            if (callback != null) {
                                callback.onError(null);
                            }
                        }
                    }

                    // Nothing happens when the entity or view is null; progress stays shown and
                    // the callback is not called. Otherwise each originName found in nameMap is
                    // replaced with its original name, for example c1.jpg mapped to IMG_1.jpg.
                    // Missing or empty lookups keep the returned name.
                    public void handleResult(ImageModelEntity o) {
                        ImageModelEntity entity = o;
                        if (entity != null) {
                            if (view != null) {
                                ArrayList<ImageModelEntity.ImageModel> models = entity.result;
                                if (models != null && nameMap != null) {
                                    for (ImageModelEntity.ImageModel model : models) {
                                        if (model != null) {
                                            String value = nameMap.get(model.originName);
                                            if (!TextUtils.isEmpty(value)) {
                                                model.originName = value;
                                            }
                                        }
                                    }
                                }
                                view.hideProgress();
                                if (callback != null) {
                                    callback.onSuccess(entity);
                                }
                            }
                        }
                    }
                }));
    }
}
