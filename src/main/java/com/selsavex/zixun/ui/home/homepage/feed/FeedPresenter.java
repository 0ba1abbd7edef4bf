/*
 * Gives the home feed view eight independent loaders, one per content section. Each loader passes
 * a parameterless HomeModel observable and the caller's typed callback to the inherited execute.
 * Nothing here orders or combines the requests, so a view can fire them in any order, and each
 * callback receives only its own section's entity or an Error. Unlike the other presenters in this
 * package, its model type comes from the network package rather than from a local model class.
 */
package com.selsavex.zixun.ui.home.homepage.feed;

import com.selsavex.zixun.model.home.BannerAdEntity;
import com.selsavex.zixun.model.home.DesignCaseListEntity;
import com.selsavex.zixun.model.home.DiaryListEntity;
import com.selsavex.zixun.model.home.NoteListEntity;
import com.selsavex.zixun.model.home.SpecialArticleEntity;
import com.selsavex.zixun.model.home.VideoListEntity;
import com.selsavex.zixun.model.home.WendaHomeListEntity;
import com.selsavex.zixun.model.meitu.MeituListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.network.home.HomeModel;
import com.selsavex.zixun.ui.base.RepositoryPresenter;

public class FeedPresenter extends RepositoryPresenter<HomeModel, FeedContract.View2> {
    public FeedPresenter(FeedContract.View2 view) {
        super(view);
    }

    public void loadBanners(CommonModel.Callback2<BannerAdEntity, Error> callback) {
        execute(model.loadBannerAd(), callback);
    }

    public void loadSpecialArticles(CommonModel.Callback2<SpecialArticleEntity, Error> callback) {
        execute(model.loadSpecialArticles(), callback);
    }

    public void loadDesignCases(CommonModel.Callback2<DesignCaseListEntity, Error> callback) {
        execute(model.loadDesignCases(), callback);
    }

    /**
     * The Meitu list entity type comes from a separate model package from that of the other
     * sections.
     */
    public void loadMeitu(CommonModel.Callback2<MeituListEntity, Error> callback) {
        execute(model.loadMeituList(), callback);
    }

    public void loadDiaries(CommonModel.Callback2<DiaryListEntity, Error> callback) {
        execute(model.loadDiaries(), callback);
    }

    public void loadVideos(CommonModel.Callback2<VideoListEntity, Error> callback) {
        execute(model.loadVideos(), callback);
    }

    public void loadNotes(CommonModel.Callback2<NoteListEntity, Error> callback) {
        execute(model.loadNotes(), callback);
    }

    public void loadWendaList(CommonModel.Callback2<WendaHomeListEntity, Error> callback) {
        execute(model.loadWendaList(), callback);
    }
}
