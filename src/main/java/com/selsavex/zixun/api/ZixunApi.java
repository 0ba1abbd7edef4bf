/*
 * Declares the server's HTTP endpoints for Retrofit, which turns this interface into a working
 * client; each method binds one path, its parameters and a response model type. Most methods
 * return an RxJava 1 Observable, so no request goes out until a caller subscribes. The few that
 * return Call can be executed synchronously or enqueued, once per Call instance. Paths that start
 * with "/" resolve against the host root and drop any path in the base URL; methods taking @Url
 * replace the base URL entirely when given an absolute one. Several methods share a path but parse
 * the reply into different model types.
 */
package com.selsavex.zixun.api;

import com.selsavex.zixun.model.AdEntity;
import com.selsavex.zixun.model.ArticleDetailEntity;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.CircleIconListEntity;
import com.selsavex.zixun.model.CollectedStatusEntity;
import com.selsavex.zixun.model.CommentItemEntity;
import com.selsavex.zixun.model.GoldEntity;
import com.selsavex.zixun.model.ImageModelEntity;
import com.selsavex.zixun.model.LoginEntity;
import com.selsavex.zixun.model.ReplyCommentEntity;
import com.selsavex.zixun.model.SpecailDetailEntity;
import com.selsavex.zixun.model.SpecailListEntity;
import com.selsavex.zixun.model.StrategyEntity;
import com.selsavex.zixun.model.VerifyCodeEntity;
import com.selsavex.zixun.model.VersionUpEntity;
import com.selsavex.zixun.model.article.ArticleDetailInfo;
import com.selsavex.zixun.model.article.ArticleListEntity;
import com.selsavex.zixun.model.bank.BankCardBindSvrEntity;
import com.selsavex.zixun.model.bank.BankSearchSvrEntity;
import com.selsavex.zixun.model.city.CityListEntity;
import com.selsavex.zixun.model.city.GeoCityEntity;
import com.selsavex.zixun.model.coin.CoinAboutLevelSvrEntity;
import com.selsavex.zixun.model.coin.CoinDetailSvrEntity;
import com.selsavex.zixun.model.coin.CoinIntroSvrEntity;
import com.selsavex.zixun.model.community.CommunityDetailEntity;
import com.selsavex.zixun.model.community.NoteBannerResultEntity;
import com.selsavex.zixun.model.diary.DiaryDetailResultEntity;
import com.selsavex.zixun.model.diary.ZMDiaryListResultEntity;
import com.selsavex.zixun.model.forum.ForumPostResponseEntity;
import com.selsavex.zixun.model.home.BannerAdEntity;
import com.selsavex.zixun.model.home.ChannelListEntity;
import com.selsavex.zixun.model.home.CheckDecorationEntity;
import com.selsavex.zixun.model.home.DecorationProgressEntity;
import com.selsavex.zixun.model.home.DesignCaseListEntity;
import com.selsavex.zixun.model.home.DiaryListEntity;
import com.selsavex.zixun.model.home.HomePageEntity;
import com.selsavex.zixun.model.home.InformationListEntity;
import com.selsavex.zixun.model.home.NoteListEntity;
import com.selsavex.zixun.model.home.PromotionEntity;
import com.selsavex.zixun.model.home.SpecialArticleEntity;
import com.selsavex.zixun.model.home.UnInterestModel;
import com.selsavex.zixun.model.home.VideoListEntity;
import com.selsavex.zixun.model.home.WendaHomeListEntity;
import com.selsavex.zixun.model.home.daren.AccountCategoryEntity;
import com.selsavex.zixun.model.home.qijiahao.QiJiaHaoEntity;
import com.selsavex.zixun.model.home.qijiahao.RecmdUserEntity;
import com.selsavex.zixun.model.home.topic.TopicListEntity;
import com.selsavex.zixun.model.meitu.FreePlaceEntity;
import com.selsavex.zixun.model.meitu.LabelListEntity;
import com.selsavex.zixun.model.meitu.MeituDetailInfo;
import com.selsavex.zixun.model.meitu.MeituListEntity;
import com.selsavex.zixun.model.post.AttentionEntity;
import com.selsavex.zixun.model.post.AuditReasonListEntity;
import com.selsavex.zixun.model.post.PostDetailEntity;
import com.selsavex.zixun.model.post.PostFootEntity;
import com.selsavex.zixun.model.post.PostListEntity;
import com.selsavex.zixun.model.post.TopListEntity;
import com.selsavex.zixun.model.post.VideoSignEntity;
import com.selsavex.zixun.model.post.VoteResponseEntity;
import com.selsavex.zixun.model.qa.QABannerResult;
import com.selsavex.zixun.model.qa.QAListResult;
import com.selsavex.zixun.model.qjaccount.InfoAnswerResultEntity;
import com.selsavex.zixun.model.qjaccount.InfoQuestionResultEntity;
import com.selsavex.zixun.model.qjaccount.InfoUserResultEntity;
import com.selsavex.zixun.model.quanzi.CommunityCategoryEntity;
import com.selsavex.zixun.model.quanzi.CommunityItemBean;
import com.selsavex.zixun.model.quanzi.CommunityListEntity;
import com.selsavex.zixun.model.quanzi.DailyNewNoteEntity;
import com.selsavex.zixun.model.quanzi.InteractUnreadEntity;
import com.selsavex.zixun.model.quanzi.MessageListEntity;
import com.selsavex.zixun.model.raiders.RaidersListHeaderEntity;
import com.selsavex.zixun.model.raiders.RaidersStageListEntity;
import com.selsavex.zixun.model.task_center.AuthenticResult;
import com.selsavex.zixun.model.task_center.CoinEntity;
import com.selsavex.zixun.model.task_center.CoinResult;
import com.selsavex.zixun.model.task_center.DrawOutQuestionResult;
import com.selsavex.zixun.model.task_center.MedalResult;
import com.selsavex.zixun.model.task_center.SignTipsEntity;
import com.selsavex.zixun.model.task_center.TaskCenterDetailEntity;
import com.selsavex.zixun.model.task_center.TaskTipsEntity;
import com.selsavex.zixun.model.topic.TopicFilterListEntity;
import com.selsavex.zixun.model.user.BalanceEntity;
import com.selsavex.zixun.model.user.MeDataEntity;
import com.selsavex.zixun.model.user.MeReservationListEntity;
import com.selsavex.zixun.model.user.UserLabelEntity;
import com.selsavex.zixun.model.usercenter.MessageUnReadEntity;
import com.selsavex.zixun.model.warm.WarmHomeListEntity;
import com.selsavex.zixun.model.wenda.AnswerCategoryEntity;
import com.selsavex.zixun.model.wenda.AnswerListEntity;
import com.selsavex.zixun.model.wenda.AskInfoEntity;
import com.selsavex.zixun.model.wenda.PayFeeParamEntity;
import com.selsavex.zixun.model.wenda.QuestionCheckEntity;
import com.selsavex.zixun.model.wenda.QuestionDetailEntity;
import com.selsavex.zixun.model.wenda.QuestionListEntity;
import com.selsavex.zixun.model.wenda.QuestionSearchMainListEntity;
import com.selsavex.zixun.model.wenda.QuestionWritingEntity;
import com.selsavex.zixun.model.wenda.ReplierCategoryListEntity;
import com.selsavex.zixun.model.wenda.ReplierListEntity;
import com.selsavex.zixun.model.wenda.ReplyDetailEntity;
import com.selsavex.zixun.model.wenda.ReplyIdsEntity;
import com.selsavex.zixun.model.wenda.WaitAnswerListEntity;
import com.selsavex.zixun.model.wenda.WendaCategoryListEntity;
import com.selsavex.zixun.model.wenda.WendaEntity;
import com.selsavex.zixun.model.wenda.WendaIndexEntity;
import com.selsavex.zixun.model.wenda.WendaListEntity;
import com.selsavex.zixun.model.withdraw.WithdrawPageSvrEntity;
import com.selsavex.zixun.model.withdraw.record.WithdrawRecordSvrEntity;
import com.selsavex.zixun.ui.register.beans.CheckCodePassWordCEntity;

import java.util.HashMap;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Every method carries exactly one HTTP-method annotation and no body, since Retrofit supplies the
 * implementation. Adding an endpoint therefore needs only a new annotated method here and a
 * response model the configured converter can fill.
 */
public interface ZixunApi {
    //问答列表页
    @GET("/question/recommend")
    Observable<WendaEntity> fetchRecommendedQuestionList();

    /**
     * The raw HashMap body is serialized as it stands by the converter registered on the Retrofit
     * builder, and nothing here checks its keys. The caller must put in every field the server
     * expects.
     */
    @POST("question/list")
    Observable<QAListResult> fetchQuestionList(@Body HashMap param);

    //问答列表页广告
    @GET("ad/question")
    Observable<QABannerResult> fetchQuestionAd();

    /**
     * needCache goes out as a header whose text is "true" or "false"; nothing in this interface
     * reads it. The query values are appended in order, so pageIndex 2 and pageSize 20 give
     * /question/popular?pageIndex=2&pageSize=20 at the host root, because of the leading slash.
     */
    @GET("/question/popular")
    Observable<WendaListEntity> fetchPopularQuestions(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Header("needCache") boolean needCache);

    /**
     * The reply is parsed into WendaListEntity, the same model as fetchPopularQuestions, so one
     * list adapter can show both results.
     */
    @POST("answer-category/search")
    Observable<WendaListEntity> searchAnswerCategory(@Body HashMap<String, Object> param);

    /**
     * Declares no parameters, so the whole area list arrives in a single response with no paging.
     */
    @GET("city/area/all")
    Observable<CityListEntity> fetchAllCityAreas();

    /**
     * Returns Call instead of Observable, so a caller can run it with execute() on a worker thread
     * or with enqueue(). A Call runs only once; retrying needs clone().
     */
    @POST("city/geo")
    Call<GeoCityEntity> fetchGeoCity(@Body HashMap<String, Object> param);
    /**
     * 回答详情-兄弟回答
     */
    @POST("answer/siblings")
    Observable<ReplyIdsEntity> fetchSiblingAnswers(@Body HashMap param);

    /**
     * 回答详情/{id}
     */
    @GET("answer/{id}")
    Observable<ReplyDetailEntity> fetchAnswerDetail(@Path("id") String answerId, @Query("sort") String sort);

    /**
     * 问答分类列表
     */
    @GET("/label/category")
    Observable<WendaCategoryListEntity> fetchWendaCategories( @Header("needCache") boolean needCache);

    /**
     * The "index/..." GET endpoints each take only the needCache header and return one home-feed
     * section, each with its own model type.
     */
    @GET("index/question")
    Observable<WendaHomeListEntity> fetchQuestionIndex(@Header("needCache") boolean needCache);

    /**
     * Parsed into MeituListEntity, the same model that search3DPictures, searchSinglePictures and
     * searchMultiPictures return.
     */
    @GET("index/picture")
    Observable<MeituListEntity> fetchPictureIndex(@Header("needCache") boolean needCache);

    /**
     * 话题列表
     */
    @POST("special/list")
    Observable<TopicListEntity> fetchTopicList(@Body HashMap<String, Object> param);

    /**
     * Same path and body shape as fetchTopicList, but the reply is parsed into SpecailListEntity,
     * so the caller picks a method by the model it needs.
     */
    @POST("special/list")
    Observable<SpecailListEntity> fetchSpecialList(@Body HashMap<String, Object> param);

    /**
     * 互动消息未读数量
     */
    @POST("message/interact/unread ")
    Observable<InteractUnreadEntity> fetchInteractUnread(@Body HashMap param);

    /**
     * 消息列表
     */
    @POST("message/interact/list")
    Observable<MessageListEntity> fetchInteractList(@Body HashMap param);

    /**
     * The body is typed HashMap<String, Object>. Compared with a raw HashMap this only adds
     * compile-time typing of the keys; serialization is the same.
     */
    @POST("pay/wx-pay-info")
    Observable<PayFeeParamEntity> fetchWxPayInfo(@Body HashMap<String, Object> param);

    /**
     * Reports a payment made with the parameters of fetchWxPayInfo.
     */
    @POST("pay/submit")
    Observable<BaseEntity> submitPayFee(@Body HashMap param);

    /**
     * 等待回答列表
     */
    @POST("user/wait-reply-questions")
    Observable<WaitAnswerListEntity> fetchWaitAnswerList(@Body HashMap<String, Object> param);

    /**
     * 问答搜索页热门问题
     */
    @GET("question/hot-list")
    Observable<QuestionSearchMainListEntity> fetchHotQuestions();

    /**
     * 问题搜索
     */
    @POST("question/search")
    Observable<QuestionSearchMainListEntity> searchQuestions(@Body HashMap param);

    /**
     * 问答搜索页回答分类
     */
    @GET("answer-category")
    Observable<AnswerCategoryEntity> fetchAnswerCategory(@Query("label") String label);

    /**
     * 问题推荐回答
     */
    @POST("question/answer-list")
    Observable<AnswerListEntity> fetchAnswerList(@Body HashMap param);

    /**
     * 是否关注该用户
     */
    @POST("subscribe/has-attention")
    Observable<AttentionEntity> checkHasAttention(@Body HashMap param);

    /**
     * 回答者分类
     */
    @GET("answer-user/category")
    Observable<ReplierCategoryListEntity> fetchReplierCategories();

    /**
     * Returns only BaseEntity, so the caller learns whether the deletion succeeded but receives no
     * updated comment data.
     */
    @POST("comment/del")
    Observable<BaseEntity> deleteComment(@Body HashMap param);

    /**
     * 邀请回答列表
     */
    @POST("answer-user/invite/list")
    Observable<ReplierListEntity> fetchInviteList(@Body HashMap param);

    /**
     * 更新回答计数接口
     */
    @POST("answer-point/add")
    Observable<BaseEntity> addAnswerPoint(@Body HashMap param);

    /**
     * 邀请回答
     */
    @POST("answer-user/invite")
    Observable<BaseEntity> inviteReplier(@Body HashMap param);

    /**
     * 忽略问题
     */
    @GET("question/ignore/{id}")
    Observable<BaseEntity> ignoreQuestion(@Path("id") String id);

    /**
     * 推荐问答列表-相关推荐更多
     */
    @GET("recommend/question/{id}")
    Observable<QuestionListEntity> fetchRecommendedQuestions(@Path("id") String id);

    /**
     * 邀请回答-搜索回答者
     */
    @POST("answer-user/search")
    Observable<ReplierListEntity> searchReplierList(@Body HashMap param);

    /**
     * 问题详情
     */
    @GET("question/{id}")
    Observable<QuestionDetailEntity> fetchQuestionDetail(@Path("id") String questionId);

    /**
     * Returns QuestionCheckEntity, while addQuestion returns BaseEntity and takes a model object.
     * The check and the submission are separate round-trips with different body types.
     */
    @POST("question/similar-check")
    Observable<QuestionCheckEntity> checkSimilarQuestion(@Body HashMap param);

    /**
     * 问答结构-等待回答的问题列表(问答结构等待回复)
     */
    @POST("user/wait-reply-questions")
    Observable<QuestionListEntity> fetchWaitReplyQuestionList(@Body HashMap param);

    /**
     * 问答落地页
     */
    @GET("/question/home")
    Observable<WendaIndexEntity> fetchWendaHome(@Header("needCache") boolean needCache);

    /**
     * 推荐回答者列表
     */
    @GET("answer-user/recommend")
    Observable<RecmdUserEntity> fetchRecommendedRepliers();

    /**
     * 人气回答者
     */
    @GET("answer-user/popularity")
    Observable<RecmdUserEntity> fetchPopularRepliers();

    /**
     * 热门回答者
     */
    @GET("answer-user/hot")
    Observable<RecmdUserEntity> fetchHotRepliers();

    /**
     * 搜索 回答者
     */
    @POST("answer-user/search")
    Observable<RecmdUserEntity> searchRepliers(@Body HashMap param);

    /**
     * 按关键词搜索 回答者
     */
    @POST("answer-user/search/by-key")
    Observable<RecmdUserEntity> searchRepliersByKey(@Body HashMap param);

    /**
     * 关注回答者
     */
    @POST("user/attention/user-list")
    Observable<RecmdUserEntity> fetchAttentionUsers(@Body HashMap param);

    /**
     * A null userId makes Retrofit leave the query parameter out entirely rather than sending an
     * empty value.
     */
    @GET("answer-user/basic-info")
    Observable<InfoUserResultEntity> fetchUserBasicInfo(@Query("userId") String userId);

    /**
     * The three user/history-* endpoints take the same raw-map body style but each parses into its
     * own model. Notes reuse PostListEntity, shared with the note searches.
     */
    @POST("user/history-notes")
    Observable<PostListEntity> fetchUserHistoryNotes(@Body HashMap param);

    @POST("user/history-answers")
    Observable<InfoAnswerResultEntity> fetchUserHistoryAnswers(@Body HashMap param);

    @POST("user/history-questions")
    Observable<InfoQuestionResultEntity> fetchUserHistoryQuestions(@Body HashMap param);

    /**
     * 更新头像
     */
    @POST("user/face-image/update")
    Observable<BaseEntity> updateFaceImage(@Body HashMap body);

    /**
     * addComment and postComment declare the same path, body type and reply model, so either one
     * produces the same request.
     */
    @POST("comment/add")
    Observable<CommentItemEntity> addComment(@Body HashMap param);

    @POST("comment/add")
    Observable<CommentItemEntity> postComment(@Body HashMap param);

    /**
     * Reply lists come back as ReplyCommentEntity, separate from the CommentItemEntity used for
     * single comments.
     */
    @POST("comment/reply/list")
    Observable<ReplyCommentEntity> fetchCommentReplyList(@Body HashMap param);

    /**
     * Same path and body as updateFaceImage, but returned as a Call so the upload can run outside
     * an Rx chain, for example synchronously on a background thread.
     */
    @POST("user/face-image/update")
    Call<BaseEntity> updateFaceImageCall(@Body HashMap body);

    /**
     * 关注用户
     */
    @POST("subscribe/attention")
    Observable<CoinEntity> attentUser(@Body HashMap param);

    /**
     * 取消关注用户
     */
    @POST("subscribe/attention/cancel")
    Observable<CoinEntity> cancelAttention(@Body HashMap param);

    /**
     * Parsed into CommentItemEntity, the model addComment also returns, so one parser serves a new
     * comment and a fetched one.
     */
    @POST("comment/detail")
    Observable<CommentItemEntity> fetchCommentDetail(@Body HashMap param);

    /**
     * This path has no leading slash, so it is appended to the base URL's path. loginAccount's
     * "/api/user/login-account" resolves at the host root instead, and the two land side by side
     * only when the base URL has no path.
     */
    @POST("api/user/login")
    Observable<LoginEntity> login(@Body HashMap<String, Object> param);

    @GET("bind-device")
    Observable<BaseEntity> bindDevice();

    /**
     * Returns LoginEntity, the same model as login and registerUser, so a refreshed user record
     * parses like a fresh sign-in.
     */
    @GET("user/detail")
    Observable<LoginEntity> fetchUserDetail();

    @GET("index/video")
    Observable<VideoListEntity> fetchVideoIndex(@Header("needCache") boolean needCache);

    /**
     * The id is URL-encoded into the path segment. A null id makes Retrofit throw
     * IllegalArgumentException when the request is built.
     */
    @GET("article/{id}")
    Observable<ArticleDetailInfo> fetchArticleDetail(@Path("id") String articleId);

    @POST("article/list")
    Observable<ArticleListEntity> fetchArticleList(@Body HashMap param);

    @GET("channel/all")
    Observable<ChannelListEntity> fetchAllChannels();

    @POST("vote/user/poll")
    Observable<VoteResponseEntity> submitUserPoll(@Body HashMap param);

    /**
     * collectItem, fetchCollectStatus and cancelCollect share the collect/ prefix and raw-map
     * bodies. Only the status call returns a dedicated model.
     */
    @POST("collect")
    Observable<BaseEntity> collectItem(@Body HashMap param);

    /**
     * Both ad/banner methods hit the same path. This one sends a channel_type query and no cache
     * header; fetchBannerAdWithCache sends the header and no query.
     */
    @GET("ad/banner")
    Observable<BannerAdEntity> fetchBannerAd(@Query("channel_type") int channel_type);

    @GET("ad/banner")
    Observable<BannerAdEntity> fetchBannerAdWithCache(@Header("needCache") boolean needCache);

    @GET("ad/note/banner")
    Observable<NoteBannerResultEntity> fetchNoteBannerAd();

    /**
     * Returned as a Call, like fetchGeoCity, so the request can be executed directly without
     * subscribing.
     */
    @POST("ad/start")
    Call<AdEntity> startAd(@Body HashMap<String, Object> param);

    /**
     * Sends a ChannelListEntity, the same model fetchAllChannels returns, so a channel list read
     * from the server can be posted back after edits.
     */
    @POST("channel/post")
    Observable<BaseEntity> postChannel(@Body ChannelListEntity listEntity);

    /**
     * These POSTs take a model object instead of a map; the converter serializes its fields, so
     * renaming a field changes the request.
     */
    @POST("uninteresting")
    Observable<BaseEntity> submitUninterested(@Body UnInterestModel uninterestModel);

    @POST("user/label/submit")
    Observable<BaseEntity> submitUserLabel(@Body UserLabelEntity listEntity);

    @POST("question/add")
    Observable<BaseEntity> addQuestion(@Body QuestionWritingEntity listEntity);

    /**
     * Same path as fetchAnswerDetail without the sort query. When fetchAnswerDetail is given a
     * null sort, both produce the identical request.
     */
    @GET("answer/{id}")
    Observable<ReplyDetailEntity> fetchAnswer(@Path("id") String answerId);

    @GET("special/{id}")
    Observable<SpecailDetailEntity> fetchSpecialDetail(@Path("id") String specialId);

    /**
     * Pairs with support: the same raw-map body presumably identifies the target. support returns
     * CoinEntity, while cancelling returns only BaseEntity.
     */
    @POST("support/cancel")
    Observable<BaseEntity> cancelSupport(@Body HashMap param);

    /**
     * comment/list and comment/new-list both parse into ArticleDetailEntity, so a screen can
     * switch between them without changing its parsing.
     */
    @POST("comment/list")
    Observable<ArticleDetailEntity> fetchCommentList(@Body HashMap<String, Object> param);

    @GET("special/category")
    Observable<TopicFilterListEntity> fetchSpecialCategories();

    @GET("special/related")
    Observable<SpecailListEntity> fetchSpecialRelated(@Query("id") String specialId);

    /**
     * Returns GoldEntity, unlike the generic support call, which returns CoinEntity.
     */
    @POST("comment/support")
    Observable<GoldEntity> commentSupport(@Body HashMap param);

    @POST("support")
    Observable<CoinEntity> support(@Body HashMap param);

    @POST("comment/new-list")
    Observable<ArticleDetailEntity> fetchNewCommentList(@Body HashMap param);

    @GET("message/getBalance")
    Observable<BalanceEntity> fetchBalance();

    @POST("oppose")
    Observable<BaseEntity> oppose(@Body HashMap param);

    /**
     * The leading slash sends this to the host root, unlike login's relative path.
     */
    @POST("/api/user/login-account")
    Observable<LoginEntity> loginAccount(@Body HashMap<String, Object> param);

    /**
     * sendMobileCode and fetchCaptcha both return VerifyCodeEntity; the captcha request is a bare
     * GET with no parameters.
     */
    @POST("api/user/sendMobileCode")
    Observable<VerifyCodeEntity> sendMobileCode(@Body HashMap<String, Object> param);

    @GET("api/user/captcha")
    Observable<VerifyCodeEntity> fetchCaptcha();

    /**
     * Takes the needCache header like the home-feed GETs, even though it reads message counts.
     */
    @GET("message/unread")
    Observable<MessageUnReadEntity> fetchUnreadMessages(@Header("needCache") boolean needCache);

    @GET("qeeka/account/category")
    Observable<AccountCategoryEntity> fetchAccountCategories();

    @POST("qeeka/account/channel/home")
    Observable<QiJiaHaoEntity> fetchAccountChannelHome(@Body HashMap param);

    /**
     * The third method on question/search, after searchQuestions and the reply type
     * QuestionListEntity here. The same request can be read into whichever model the calling
     * screen uses.
     */
    @POST("question/search")
    Observable<QuestionListEntity> searchQuestionList(@Body HashMap param);

    @GET("diary/category")
    Observable<LabelListEntity> fetchDiaryCategories();

    @GET("index/diary")
    Observable<DiaryListEntity> fetchDiaryIndex(@Header("needCache") boolean needCache);

    @GET("user/task/about-level")
    Observable<CoinAboutLevelSvrEntity> fetchTaskAboutLevel();

    /**
     * Registration replies with LoginEntity, so a new account can be treated as signed in from the
     * same response shape.
     */
    @POST("api/user/register")
    Observable<LoginEntity> registerUser(@Body HashMap param);

    @POST("api/user/getPwdByMobile")
    Observable<VerifyCodeEntity> requestPasswordByMobile(@Body HashMap param);

    /**
     * The reply model comes from the register UI package rather than the model packages, unlike
     * every other return type here.
     */
    @POST("api/user/validate-password")
    Observable<CheckCodePassWordCEntity> validatePassword(@Body HashMap param);

    @POST("api/user/forget-password")
    Observable<VerifyCodeEntity> forgetPassword(@Body HashMap param);

    @POST("api/user/reset-password")
    Observable<BaseEntity> resetPassword(@Body HashMap param);

    @GET("user/task/coin-level")
    Observable<CoinIntroSvrEntity> fetchCoinLevel();

    /**
     * Each map entry becomes a query parameter via toString(); for example {"page": 1} gives
     * ?page=1. A null value makes Retrofit throw IllegalArgumentException when the call is built.
     */
    @GET("decoration/treasure")
    Observable<StrategyEntity> fetchDecorationTreasure(@QueryMap HashMap<String, Object> param);

    @POST("collect/status")
    Observable<CollectedStatusEntity> fetchCollectStatus(@Body HashMap param);

    @POST("collect/cancel")
    Observable<BaseEntity> cancelCollect(@Body HashMap param);

    @POST
    Observable<ImageModelEntity> postCustomRequest(@Url String url, @Body MultipartBody body);

    @GET
    Observable<InformationListEntity> fetchInformationPage(@Url String url, @Header("needCache") boolean needCache, @Query("page_index") int pageIndex);

    @GET("api/user/logout")
    Observable<BaseEntity> logout();

    @POST
    Observable<VersionUpEntity> checkVersionUpdate(@Body HashMap<String, Object> param, @Url String url);

    @GET("index/article")
    Observable<SpecialArticleEntity> fetchSpecialArticleIndex(@Header("needCache") boolean needCache);

    @GET("index")
    Observable<HomePageEntity> fetchHomePage(@Header("needCache") boolean needCache);

    @GET("community-new/icon")
    Observable<CircleIconListEntity> fetchCommunityIcons(@Header("needCache") boolean needCache);

    @GET("new-note/recommend/latest")
    Observable<ForumPostResponseEntity> fetchLatestRecommendedNotes();

    @POST("new-note/search/hot")
    Observable<PostListEntity> searchHotNotes(@Body HashMap<String, Object> param);

    /**
     * The id is passed as a query value, not a path segment as in fetchNoteDetail, so a null id is
     * dropped instead of rejected.
     */
    @GET("community-new/detail")
    Observable<CommunityDetailEntity> fetchCommunityDetail(@Query("id") String id);

    @POST("new-note/search/by/community/recommend")
    Observable<PostListEntity> searchRecommendedNotesByCommunity(@Body HashMap<String, Object> param);

    @POST("new-note/search/by/community")
    Observable<PostListEntity> searchNotesByCommunity(@Body HashMap<String, Object> param);

    /**
     * A null commentId leaves the commentId query out, giving a plain note fetch.
     */
    @GET("new-note/{id}")
    Observable<PostDetailEntity> fetchNoteDetail(@Path("id") String id, @Query("commentId") String commentId);

    /**
     * Creating a note returns PostListEntity, the model of the note searches, not a single-note
     * model.
     */
    @POST("new-note/create")
    Observable<PostListEntity> createNote(@Body HashMap<String, Object> param);

    @GET("community-new/bbs/data")
    Observable<PostFootEntity> fetchCommunityBbsData();

    @GET("community-new/list")
    Observable<CommunityListEntity> fetchCommunityList();

    @GET("community-new/get-by-second")
    Observable<CommunityItemBean> fetchCommunityBySecond(@Query("id") String id);

    @GET("index/note")
    Observable<NoteListEntity> fetchNoteIndex(@Header("needCache") boolean needCache);

    @GET("community-new/category")
    Observable<CommunityCategoryEntity> fetchCommunityCategories();

    @POST("new-note/search")
    Observable<PostListEntity> searchNotes(@Body HashMap param);

    @POST("promotion/obtain/check")
    Observable<PromotionEntity> checkPromotionObtain();

    @POST("answer/add")
    Observable<BaseEntity> addAnswer(@Body HashMap<String, Object> param);

    /**
     * The new-note moderation calls from here to setNoteDown each take a raw map and, apart from
     * the two listings, return only BaseEntity as a success status.
     */
    @POST("new-note/search/wait-audit")
    Observable<PostListEntity> fetchWaitAuditNotes(@Body HashMap param);

    @POST("new-note/search/top")
    Observable<TopListEntity> fetchTopNotes(@Body HashMap param);

    @POST("new-note/audit")
    Observable<BaseEntity> auditNote(@Body HashMap param);

    @POST("new-note/set-lock")
    Observable<BaseEntity> setNoteLock(@Body HashMap param);

    @POST("new-note/set-top ")
    Observable<BaseEntity> setNoteTop(@Body HashMap param);

    @GET("new-note/audit/reasons")
    Observable<AuditReasonListEntity> fetchAuditReasons();

    @POST("new-note/set-recommend")
    Observable<BaseEntity> setNoteRecommend(@Body HashMap param);

    @POST("new-note/move")
    Observable<BaseEntity> moveNote(@Body HashMap param);

    @POST("new-note/set-down")
    Observable<BaseEntity> setNoteDown(@Body HashMap param);

    /**
     * Deletion is declared as a GET with the id in the path, so it carries no body and is driven
     * purely by the URL.
     */
    @GET("new-note/delete/{id}")
    Observable<BaseEntity> deleteNote(@Path("id") String id);

    /**
     * The timestamp is passed as a String, so its format is whatever the caller builds. A null
     * leaves the query out.
     */
    @GET("new-note/increase-statistics")
    Observable<DailyNewNoteEntity> increaseNoteStatistics(@Query("timestamp") String timestamp);

    @GET("strategy/category")
    Observable<RaidersStageListEntity> fetchStrategyCategories();

    @GET("index/case")
    Observable<DesignCaseListEntity> fetchDesignCases(@Header("needCache") boolean needCache);

    /**
     * The id here is an int, so it cannot be null or omitted and is always sent, with 0 if unset.
     */
    @GET("strategy/category/detail")
    Observable<RaidersListHeaderEntity> fetchStrategyCategoryDetail(@Query("id") int id);

    @POST("strategy/article/search")
    Observable<ArticleListEntity> searchStrategyArticles(@Body HashMap param);

    @GET("warm-home/list")
    Observable<WarmHomeListEntity> fetchWarmHomeList();

    @POST("picture/3d/search")
    Observable<MeituListEntity> search3DPictures(@Body HashMap param);

    @GET("picture/single/category")
    Observable<LabelListEntity> fetchSinglePictureCategories(@Header("needCache") boolean needCache);

    @GET("picture/3d/category")
    Observable<LabelListEntity> fetch3DPictureCategories(@Header("needCache") boolean needCache);

    /**
     * Related articles are parsed into VideoListEntity, the model of the video index, not
     * ArticleListEntity.
     */
    @POST("article/related")
    Observable<VideoListEntity> fetchRelatedArticles(@Body HashMap param);

    @POST("picture/single/search")
    Observable<MeituListEntity> searchSinglePictures(@Body HashMap param);

    @POST("picture/multi/search")
    Observable<MeituListEntity> searchMultiPictures(@Body HashMap param);

    @GET("picture/multi/category")
    Observable<LabelListEntity> fetchMultiPictureCategories(@Header("needCache") boolean needCache);

    @GET("picture/{id}")
    Observable<MeituDetailInfo> fetchPictureDetail(@Path("id") String id);

    @GET("picture/free-number")
    Observable<FreePlaceEntity> fetchFreeNumber();

    @POST("video/upload-sign")
    Observable<VideoSignEntity> requestVideoUploadSign();

    /**
     * The decoration/schedule trio reads, changes and checks the same progress. Only the change
     * call takes a body.
     */
    @GET("decoration/schedule")
    Observable<DecorationProgressEntity> fetchDecorationProgress();

    @POST("decoration/schedule/change")
    Observable<BaseEntity> changeDecorationSchedule(@Body HashMap param);

    @POST("diary/search")
    Observable<ZMDiaryListResultEntity> searchDiaries(@Body HashMap param);

    @POST("vote/create")
    Observable<VoteResponseEntity> createVote(@Body HashMap<String, Object> param);

    @GET("decoration/schedule/check")
    Observable<CheckDecorationEntity> checkDecorationSchedule();

    @POST("diary/detail")
    Observable<DiaryDetailResultEntity> fetchDiaryDetail(@Body HashMap param);

    @GET("user/data")
    Observable<MeDataEntity> fetchUserData();

    @GET("user/reservation")
    Observable<MeReservationListEntity> fetchReservationList();

    @GET("user/my-ask/info")
    Observable<AskInfoEntity> fetchAskInfo();

    /**
     * The user/task endpoints run from here to the end of the interface. They cover coins,
     * sign-in, verification, bank cards and cash withdrawal, mixing bodyless GETs and raw-map
     * POSTs.
     */
    @POST("user/task/coin-history")
    Observable<CoinDetailSvrEntity> fetchCoinHistory(@Body HashMap param);

    @POST("user/task/operate")
    Observable<CoinResult> operateTask(@Body HashMap param);

    /**
     * The leading slash sends this to the host root, unlike the other user/task paths, which are
     * relative to the base URL.
     */
    @POST("/user/task/sign-status")
    Observable<BaseEntity> checkSignStatus(@Body HashMap param);

    @POST("question/quality-answer")
    Observable<AnswerListEntity> fetchQualityAnswers(@Body HashMap param);

    @GET("user/task/verify-result")
    Observable<AuthenticResult> fetchVerifyResult();

    @POST("user/task/verify")
    Observable<BaseEntity> commitApproveVerify(@Body HashMap param);

    @GET("user/task/sign-tips")
    Observable<SignTipsEntity> fetchSignTips();

    @GET("user/task/task-tips")
    Observable<TaskTipsEntity> fetchTaskTips();

    /**
     * checkBankCard, bindBankCard and unbindBankCardAccount share raw-map bodies. Only the check
     * and bind calls return card-specific models.
     */
    @POST("user/task/bank-check")
    Observable<BankSearchSvrEntity> checkBankCard(@Body HashMap param);

    @POST("user/task/bank-bind")
    Observable<BankCardBindSvrEntity> bindBankCard(@Body HashMap param);

    @POST("user/task/bank-unbind")
    Observable<BaseEntity> unbindBankCardAccount(@Body HashMap param);

    @GET("user/task/honor")
    Observable<MedalResult> fetchHonorMedal();

    @GET("user/task/cash-center")
    Observable<WithdrawPageSvrEntity> requestCashCenter();

    /**
     * Returns only BaseEntity, so any updated balance must come from a later requestCashCenter or
     * requestCashHistory call.
     */
    @POST("user/task/cash-charge")
    Observable<BaseEntity> doingCashCharge(@Body HashMap param);

    /**
     * Declared as a POST with no body, so Retrofit sends an empty request body to fetch the
     * history.
     */
    @POST("user/task/cash-history")
    Observable<WithdrawRecordSvrEntity> requestCashHistory();

    @GET("user/task/cash-faq")
    Observable<DrawOutQuestionResult> fetchCashQuestion();

    /**
     * Returns the task-center detail in one response with no parameters or cache header.
     */
    @GET("user/task/center")
    Observable<TaskCenterDetailEntity> fetchTaskCenter();
}
