/*
 * Home screen model whose eight methods take no arguments and each return one ZixunApi index or
 * banner call made with the literal argument true. It extends CommonModel and is created with new,
 * so callers can also use the inherited map-taking calls on the same object.
 */
package com.selsavex.zixun.network.home;

import com.selsavex.zixun.model.home.BannerAdEntity;
import com.selsavex.zixun.model.home.DesignCaseListEntity;
import com.selsavex.zixun.model.home.DiaryListEntity;
import com.selsavex.zixun.model.home.NoteListEntity;
import com.selsavex.zixun.model.home.SpecialArticleEntity;
import com.selsavex.zixun.model.home.VideoListEntity;
import com.selsavex.zixun.model.home.WendaHomeListEntity;
import com.selsavex.zixun.model.meitu.MeituListEntity;
import com.selsavex.zixun.network.CommonModel;

import rx.Observable;

/**
 * 功能: 首页rx类进行业务处理
 */

public class HomeModel extends CommonModel {

    public Observable<BannerAdEntity> loadBannerAd() {
        // The constant true is passed as is; no home method lets a caller choose this argument.
        return getService().fetchBannerAdWithCache(true);
    }

    public Observable<SpecialArticleEntity> loadSpecialArticles() {
        return getService().fetchSpecialArticleIndex(true);
    }

    public Observable<DesignCaseListEntity> loadDesignCases() {
        return getService().fetchDesignCases(true);
    }

    public Observable<MeituListEntity> loadMeituList() {
        return getService().fetchPictureIndex(true);
    }

    public Observable<DiaryListEntity> loadDiaries() {
        return getService().fetchDiaryIndex(true);
    }

    public Observable<VideoListEntity> loadVideos() {
        return getService().fetchVideoIndex(true);
    }

    public Observable<NoteListEntity> loadNotes() {
        return getService().fetchNoteIndex(true);
    }

    public Observable<WendaHomeListEntity> loadWendaList() {
        return getService().fetchQuestionIndex(true);
    }
}
