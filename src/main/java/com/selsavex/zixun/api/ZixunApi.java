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

import okhttp3.t;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.c_2;

/**
 * Retrofit endpoint declarations for the app's backend. A path that begins with "/" is resolved
 * against the host root and drops any path segment in the base URL; a path without it is appended
 * to the base URL's path. Keep each prefix as it is, because adding or removing the slash changes
 * which URL is actually requested.
 */
public interface ZixunApi {
    //问答列表页
    @GET("/question/recommend")
    c_2<WendaEntity> fetchRecommendedQuestionList();

    /**
     * The raw HashMap body is serialized by the configured converter. Its keys become the JSON
     * field names, so they must match what the server expects.
     */
    @POST("question/list")
    c_2<QAListResult> fetchQuestionList(@Body HashMap param);

    //问答列表页广告
    @GET("ad/question")
    c_2<QABannerResult> fetchQuestionAd();

    /**
     * needCache is sent as an ordinary HTTP header whose value is "true" or "false". Anything that
     * reads it has to look at the header; Retrofit itself does not cache.
     */
    @GET("/question/popular")
    c_2<WendaListEntity> fetchPopularQuestions(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize, @Header("needCache") boolean needCache);

    /**
     * The body map is serialized as JSON. A null value is usually omitted or written as null,
     * depending on the converter settings.
     */
    @POST("answer-category/search")
    c_2<WendaListEntity> searchAnswerCategory(@Body HashMap<String, Object> param);

    @GET("city/area/all")
    c_2<CityListEntity> fetchAllCityAreas();

    /**
     * This returns a plain Call instead of the reactive type, so the caller decides whether to run
     * it with execute() or enqueue(). Nothing runs until one of them is called, and a Call can run
     * only once unless clone() is used.
     */
    @POST("city/geo")
    Call<GeoCityEntity> fetchGeoCity(@Body HashMap<String, Object> param);
    /**
     * 回答详情-兄弟回答
     */
    @POST("answer/siblings")
    c_2<ReplyIdsEntity> fetchSiblingAnswers(@Body HashMap param);

    /**
     * 回答详情/{id}
     */
    @GET("answer/{id}")
    c_2<ReplyDetailEntity> fetchAnswerDetail(@Path("id") String answerId, @Query("sort") String sort);

    /**
     * 问答分类列表
     */
    @GET("/label/category")
    c_2<WendaCategoryListEntity> fetchWendaCategories( @Header("needCache") boolean needCache);

    /**
     * The needCache header is set on each index fetch so the HTTP layer can choose whether to
     * serve a stored copy.
     */
    @GET("index/question")
    c_2<WendaHomeListEntity> fetchQuestionIndex(@Header("needCache") boolean needCache);

    @GET("index/picture")
    c_2<MeituListEntity> fetchPictureIndex(@Header("needCache") boolean needCache);

    /**
     * 话题列表
     */
    @POST("special/list")
    c_2<TopicListEntity> fetchTopicList(@Body HashMap<String, Object> param);

    /**
     * This shares "special/list" with fetchTopicList. The same response is just parsed into a
     * different entity, so both model classes must stay compatible with the server's JSON.
     */
    @POST("special/list")
    c_2<SpecailListEntity> fetchSpecialList(@Body HashMap<String, Object> param);

    /**
     * 互动消息未读数量
     */
    @POST("message/interact/unread ")
    c_2<InteractUnreadEntity> fetchInteractUnread(@Body HashMap param);

    /**
     * 消息列表
     */
    @POST("message/interact/list")
    c_2<MessageListEntity> fetchInteractList(@Body HashMap param);

    /**
     * The response carries the parameters for a payment request. The body map decides which order
     * is paid for.
     */
    @POST("pay/wx-pay-info")
    c_2<PayFeeParamEntity> fetchWxPayInfo(@Body HashMap<String, Object> param);

    /**
     * 等待回答列表
     */
    @POST("user/wait-reply-questions")
    c_2<WaitAnswerListEntity> fetchWaitAnswerList(@Body HashMap<String, Object> param);

    /**
     * 问答搜索页热门问题
     */
    @GET("question/hot-list")
    c_2<QuestionSearchMainListEntity> fetchHotQuestions();

    /**
     * 问题搜索
     */
    @POST("question/search")
    c_2<QuestionSearchMainListEntity> searchQuestions(@Body HashMap param);

    /**
     * 问答搜索页回答分类
     */
    @GET("answer-category")
    c_2<AnswerCategoryEntity> fetchAnswerCategory(@Query("label") String label);

    /**
     * 问题推荐回答
     */
    @POST("question/answer-list")
    c_2<AnswerListEntity> fetchAnswerList(@Body HashMap param);

    /**
     * 是否关注该用户
     */
    @POST("subscribe/has-attention")
    c_2<AttentionEntity> checkHasAttention(@Body HashMap param);

    /**
     * 回答者分类
     */
    @GET("answer-user/category")
    c_2<ReplierCategoryListEntity> fetchReplierCategories();

    /**
     * Deletion is done by POST, with the target identified by the body map.
     */
    @POST("comment/del")
    c_2<BaseEntity> deleteComment(@Body HashMap param);

    /**
     * 邀请回答列表
     */
    @POST("answer-user/invite/list")
    c_2<ReplierListEntity> fetchInviteList(@Body HashMap param);

    /**
     * 更新回答计数接口
     */
    @POST("answer-point/add")
    c_2<BaseEntity> addAnswerPoint(@Body HashMap param);

    /**
     * 邀请回答
     */
    @POST("answer-user/invite")
    c_2<BaseEntity> inviteReplier(@Body HashMap param);

    /**
     * 忽略问题
     */
    @GET("question/ignore/{id}")
    c_2<BaseEntity> ignoreQuestion(@Path("id") String id);

    /**
     * 推荐问答列表-相关推荐更多
     */
    @GET("recommend/question/{id}")
    c_2<QuestionListEntity> fetchRecommendedQuestions(@Path("id") String id);

    /**
     * 邀请回答-搜索回答者
     */
    @POST("answer-user/search")
    c_2<ReplierListEntity> searchReplierList(@Body HashMap param);

    /**
     * 问题详情
     */
    @GET("question/{id}")
    c_2<QuestionDetailEntity> fetchQuestionDetail(@Path("id") String questionId);

    /**
     * The body holds the draft question text to be checked against existing questions.
     */
    @POST("question/similar-check")
    c_2<QuestionCheckEntity> checkSimilarQuestion(@Body HashMap param);

    /**
     * 问答结构-等待回答的问题列表(问答结构等待回复)
     */
    @POST("user/wait-reply-questions")
    c_2<QuestionListEntity> fetchWaitReplyQuestionList(@Body HashMap param);

    /**
     * 问答落地页
     */
    @GET("/question/home")
    c_2<WendaIndexEntity> fetchWendaHome(@Header("needCache") boolean needCache);

    /**
     * 推荐回答者列表
     */
    @GET("answer-user/recommend")
    c_2<RecmdUserEntity> fetchRecommendedRepliers();

    /**
     * 人气回答者
     */
    @GET("answer-user/popularity")
    c_2<RecmdUserEntity> fetchPopularRepliers();

    /**
     * 热门回答者
     */
    @GET("answer-user/hot")
    c_2<RecmdUserEntity> fetchHotRepliers();

    /**
     * 搜索 回答者
     */
    @POST("answer-user/search")
    c_2<RecmdUserEntity> searchRepliers(@Body HashMap param);

    /**
     * 按关键词搜索 回答者
     */
    @POST("answer-user/search/by-key")
    c_2<RecmdUserEntity> searchRepliersByKey(@Body HashMap param);

    /**
     * 关注回答者
     */
    @POST("user/attention/user-list")
    c_2<RecmdUserEntity> fetchAttentionUsers(@Body HashMap param);

    /**
     * userId is sent as a query parameter, and a null value leaves it out.
     */
    @GET("answer-user/basic-info")
    c_2<InfoUserResultEntity> fetchUserBasicInfo(@Query("userId") String userId);

    @POST("user/history-notes")
    c_2<PostListEntity> fetchUserHistoryNotes(@Body HashMap param);

    @POST("user/history-answers")
    c_2<InfoAnswerResultEntity> fetchUserHistoryAnswers(@Body HashMap param);

    @POST("user/history-questions")
    c_2<InfoQuestionResultEntity> fetchUserHistoryQuestions(@Body HashMap param);

    /**
     * 更新头像
     */
    @POST("user/face-image/update")
    c_2<BaseEntity> updateFaceImage(@Body HashMap body);

    /**
     * The created comment is returned so it can be shown without fetching it again.
     */
    @POST("comment/add")
    c_2<CommentItemEntity> addComment(@Body HashMap param);

    /**
     * This hits the same endpoint as addComment with the same types. Either method can be used,
     * and a change to one should be mirrored in the other.
     */
    @POST("comment/add")
    c_2<CommentItemEntity> postComment(@Body HashMap param);

    /**
     * Replies to one comment, selected by the body map.
     */
    @POST("comment/reply/list")
    c_2<ReplyCommentEntity> fetchCommentReplyList(@Body HashMap param);

    /**
     * This is the same endpoint as updateFaceImage, but it returns a Call for callers that need a
     * blocking or one-shot request.
     */
    @POST("user/face-image/update")
    Call<BaseEntity> updateFaceImageCall(@Body HashMap body);

    /**
     * 关注用户
     */
    @POST("subscribe/attention")
    c_2<CoinEntity> attentUser(@Body HashMap param);

    /**
     * 取消关注用户
     */
    @POST("subscribe/attention/cancel")
    c_2<CoinEntity> cancelAttention(@Body HashMap param);

    /**
     * A single comment, looked up through the body map and not through the path.
     */
    @POST("comment/detail")
    c_2<CommentItemEntity> fetchCommentDetail(@Body HashMap param);

    /**
     * Login, register and password calls share the "api/user/" prefix. Note that loginAccount uses
     * a leading slash while this one does not.
     */
    @POST("api/user/login")
    c_2<LoginEntity> login(@Body HashMap<String, Object> param);

    /**
     * A GET with no parameters. Any device identity has to travel in headers added outside this
     * interface.
     */
    @GET("bind-device")
    c_2<BaseEntity> bindDevice();

    @GET("user/detail")
    c_2<LoginEntity> fetchUserDetail();

    @GET("index/video")
    c_2<VideoListEntity> fetchVideoIndex(@Header("needCache") boolean needCache);

    /**
     * The article id is placed into the path after URL encoding.
     */
    @GET("article/{id}")
    c_2<ArticleDetailInfo> fetchArticleDetail(@Path("id") String articleId);

    @POST("article/list")
    c_2<ArticleListEntity> fetchArticleList(@Body HashMap param);

    @GET("channel/all")
    c_2<ChannelListEntity> fetchAllChannels();

    @POST("vote/user/poll")
    c_2<VoteResponseEntity> submitUserPoll(@Body HashMap param);

    @POST("collect")
    c_2<BaseEntity> collectItem(@Body HashMap param);

    /**
     * The int is written in decimal as channel_type. This overload sends no needCache header.
     */
    @GET("ad/banner")
    c_2<BannerAdEntity> fetchBannerAd(@Query("channel_type") int channel_type);

    /**
     * This is the same path as fetchBannerAd, but it sends the cache header instead of
     * channel_type. The server therefore receives no channel_type on this call.
     */
    @GET("ad/banner")
    c_2<BannerAdEntity> fetchBannerAdWithCache(@Header("needCache") boolean needCache);

    @GET("ad/note/banner")
    c_2<NoteBannerResultEntity> fetchNoteBannerAd();

    /**
     * Like the geo lookup, this returns a Call. The caller may run it synchronously, and it must
     * not do so on the main thread.
     */
    @POST("ad/start")
    Call<AdEntity> startAd(@Body HashMap<String, Object> param);

    /**
     * The object is serialized whole by the converter, and every field of the entity becomes part
     * of the JSON body.
     */
    @POST("channel/post")
    c_2<BaseEntity> postChannel(@Body ChannelListEntity listEntity);

    /**
     * Same as above: the model's fields make up the whole body.
     */
    @POST("uninteresting")
    c_2<BaseEntity> submitUninterested(@Body UnInterestModel uninterestModel);

    /**
     * The label entity is sent as the full request body.
     */
    @POST("user/label/submit")
    c_2<BaseEntity> submitUserLabel(@Body UserLabelEntity listEntity);

    /**
     * The question draft is serialized and sent as the entire body.
     */
    @POST("question/add")
    c_2<BaseEntity> addQuestion(@Body QuestionWritingEntity listEntity);

    /**
     * This uses the same path as fetchAnswerDetail, but without the sort query. Retrofit sends no
     * sort parameter at all here; it does not send an empty one.
     */
    @GET("answer/{id}")
    c_2<ReplyDetailEntity> fetchAnswer(@Path("id") String answerId);

    /**
     * The special id is put into the path. fetchSpecialRelated passes it as a query parameter
     * instead.
     */
    @GET("special/{id}")
    c_2<SpecailDetailEntity> fetchSpecialDetail(@Path("id") String specialId);

    @POST("support/cancel")
    c_2<BaseEntity> cancelSupport(@Body HashMap param);

    @POST("comment/list")
    c_2<ArticleDetailEntity> fetchCommentList(@Body HashMap<String, Object> param);

    @GET("special/category")
    c_2<TopicFilterListEntity> fetchSpecialCategories();

    @GET("special/related")
    c_2<SpecailListEntity> fetchSpecialRelated(@Query("id") String specialId);

    @POST("comment/support")
    c_2<GoldEntity> commentSupport(@Body HashMap param);

    @POST("support")
    c_2<CoinEntity> support(@Body HashMap param);

    @POST("comment/new-list")
    c_2<ArticleDetailEntity> fetchNewCommentList(@Body HashMap param);

    @GET("message/getBalance")
    c_2<BalanceEntity> fetchBalance();

    @POST("oppose")
    c_2<BaseEntity> oppose(@Body HashMap param);

    /**
     * This path has a leading slash, so it is resolved from the host root and not under the base
     * URL's path.
     */
    @POST("/api/user/login-account")
    c_2<LoginEntity> loginAccount(@Body HashMap<String, Object> param);

    @POST("api/user/sendMobileCode")
    c_2<VerifyCodeEntity> sendMobileCode(@Body HashMap<String, Object> param);

    @GET("api/user/captcha")
    c_2<VerifyCodeEntity> fetchCaptcha();

    @GET("message/unread")
    c_2<MessageUnReadEntity> fetchUnreadMessages(@Header("needCache") boolean needCache);

    @GET("qeeka/account/category")
    c_2<AccountCategoryEntity> fetchAccountCategories();

    @POST("qeeka/account/channel/home")
    c_2<QiJiaHaoEntity> fetchAccountChannelHome(@Body HashMap param);

    /**
     * This shares "question/search" with searchQuestions, but parses the response as a
     * QuestionListEntity.
     */
    @POST("question/search")
    c_2<QuestionListEntity> searchQuestionList(@Body HashMap param);

    @GET("diary/category")
    c_2<LabelListEntity> fetchDiaryCategories();

    @GET("index/diary")
    c_2<DiaryListEntity> fetchDiaryIndex(@Header("needCache") boolean needCache);

    @GET("user/task/about-level")
    c_2<CoinAboutLevelSvrEntity> fetchTaskAboutLevel();

    @POST("api/user/register")
    c_2<LoginEntity> registerUser(@Body HashMap param);

    @POST("api/user/getPwdByMobile")
    c_2<VerifyCodeEntity> requestPasswordByMobile(@Body HashMap param);

    @POST("api/user/validate-password")
    c_2<CheckCodePassWordCEntity> validatePassword(@Body HashMap param);

    @POST("api/user/forget-password")
    c_2<VerifyCodeEntity> forgetPassword(@Body HashMap param);

    @POST("api/user/reset-password")
    c_2<BaseEntity> resetPassword(@Body HashMap param);

    @GET("user/task/coin-level")
    c_2<CoinIntroSvrEntity> fetchCoinLevel();

    /**
     * Every map entry becomes a query parameter on the GET. Retrofit rejects null keys and null
     * values at request time, so callers must leave those entries out.
     */
    @GET("decoration/treasure")
    c_2<StrategyEntity> fetchDecorationTreasure(@QueryMap HashMap<String, Object> param);

    @POST("collect/status")
    c_2<CollectedStatusEntity> fetchCollectStatus(@Body HashMap param);

    @POST("collect/cancel")
    c_2<BaseEntity> cancelCollect(@Body HashMap param);

    /**
     * No path is given here, so the full target comes from the url argument and replaces the base
     * URL entirely. A relative value is still resolved against the base URL. The body goes out as
     * the given object exactly as built, with no converter applied.
     */
    @POST
    c_2<ImageModelEntity> postCustomRequest(@Url String url, @Body t body);

    /**
     * The caller supplies the whole URL. Retrofit appends page_index as a query parameter, joining
     * with "&" if the URL already has a query string. The needCache header travels with the
     * request just as it does on the fixed-path fetches.
     */
    @GET
    c_2<InformationListEntity> fetchInformationPage(@Url String url, @Header("needCache") boolean needCache, @Query("page_index") int pageIndex);

    @GET("api/user/logout")
    c_2<BaseEntity> logout();

    /**
     * The URL is also caller-supplied here. Parameter order does not matter to Retrofit, because
     * each argument is bound by its annotation and not by its position.
     */
    @POST
    c_2<VersionUpEntity> checkVersionUpdate(@Body HashMap<String, Object> param, @Url String url);

    @GET("index/article")
    c_2<SpecialArticleEntity> fetchSpecialArticleIndex(@Header("needCache") boolean needCache);

    @GET("index")
    c_2<HomePageEntity> fetchHomePage(@Header("needCache") boolean needCache);

    @GET("community-new/icon")
    c_2<CircleIconListEntity> fetchCommunityIcons(@Header("needCache") boolean needCache);

    @GET("new-note/recommend/latest")
    c_2<ForumPostResponseEntity> fetchLatestRecommendedNotes();

    @POST("new-note/search/hot")
    c_2<PostListEntity> searchHotNotes(@Body HashMap<String, Object> param);

    /**
     * The community id is sent as a query parameter, not as a path segment.
     */
    @GET("community-new/detail")
    c_2<CommunityDetailEntity> fetchCommunityDetail(@Query("id") String id);

    @POST("new-note/search/by/community/recommend")
    c_2<PostListEntity> searchRecommendedNotesByCommunity(@Body HashMap<String, Object> param);

    @POST("new-note/search/by/community")
    c_2<PostListEntity> searchNotesByCommunity(@Body HashMap<String, Object> param);

    /**
     * commentId is a query parameter. If it is passed as null, Retrofit leaves the parameter out
     * of the URL completely.
     */
    @GET("new-note/{id}")
    c_2<PostDetailEntity> fetchNoteDetail(@Path("id") String id, @Query("commentId") String commentId);

    @POST("new-note/create")
    c_2<PostListEntity> createNote(@Body HashMap<String, Object> param);

    @GET("community-new/bbs/data")
    c_2<PostFootEntity> fetchCommunityBbsData();

    @GET("community-new/list")
    c_2<CommunityListEntity> fetchCommunityList();

    @GET("community-new/get-by-second")
    c_2<CommunityItemBean> fetchCommunityBySecond(@Query("id") String id);

    @GET("index/note")
    c_2<NoteListEntity> fetchNoteIndex(@Header("needCache") boolean needCache);

    @GET("community-new/category")
    c_2<CommunityCategoryEntity> fetchCommunityCategories();

    @POST("new-note/search")
    c_2<PostListEntity> searchNotes(@Body HashMap param);

    /**
     * A POST with no body parameter. Retrofit sends an empty request body.
     */
    @POST("promotion/obtain/check")
    c_2<PromotionEntity> checkPromotionObtain();

    @POST("answer/add")
    c_2<BaseEntity> addAnswer(@Body HashMap<String, Object> param);

    @POST("new-note/search/wait-audit")
    c_2<PostListEntity> fetchWaitAuditNotes(@Body HashMap param);

    @POST("new-note/search/top")
    c_2<TopListEntity> fetchTopNotes(@Body HashMap param);

    @POST("new-note/audit")
    c_2<BaseEntity> auditNote(@Body HashMap param);

    @POST("new-note/set-lock")
    c_2<BaseEntity> setNoteLock(@Body HashMap param);

    @POST("new-note/set-top ")
    c_2<BaseEntity> setNoteTop(@Body HashMap param);

    @GET("new-note/audit/reasons")
    c_2<AuditReasonListEntity> fetchAuditReasons();

    @POST("new-note/set-recommend")
    c_2<BaseEntity> setNoteRecommend(@Body HashMap param);

    @POST("new-note/move")
    c_2<BaseEntity> moveNote(@Body HashMap param);

    @POST("new-note/set-down")
    c_2<BaseEntity> setNoteDown(@Body HashMap param);

    /**
     * Path values are URL-encoded by default, so an id containing "/" or spaces is escaped and
     * does not split the path.
     */
    @GET("new-note/delete/{id}")
    c_2<BaseEntity> deleteNote(@Path("id") String id);

    /**
     * The timestamp is passed as a string and sent exactly as given. Its format is whatever the
     * caller builds.
     */
    @GET("new-note/increase-statistics")
    c_2<DailyNewNoteEntity> increaseNoteStatistics(@Query("timestamp") String timestamp);

    @GET("strategy/category")
    c_2<RaidersStageListEntity> fetchStrategyCategories();

    @GET("index/case")
    c_2<DesignCaseListEntity> fetchDesignCases(@Header("needCache") boolean needCache);

    /**
     * The id is an int, so it is always sent, because a primitive cannot be null.
     */
    @GET("strategy/category/detail")
    c_2<RaidersListHeaderEntity> fetchStrategyCategoryDetail(@Query("id") int id);

    @POST("strategy/article/search")
    c_2<ArticleListEntity> searchStrategyArticles(@Body HashMap param);

    @GET("warm-home/list")
    c_2<WarmHomeListEntity> fetchWarmHomeList();

    @POST("picture/3d/search")
    c_2<MeituListEntity> search3DPictures(@Body HashMap param);

    @GET("picture/single/category")
    c_2<LabelListEntity> fetchSinglePictureCategories(@Header("needCache") boolean needCache);

    @GET("picture/3d/category")
    c_2<LabelListEntity> fetch3DPictureCategories(@Header("needCache") boolean needCache);

    @POST("article/related")
    c_2<VideoListEntity> fetchRelatedArticles(@Body HashMap param);

    @POST("picture/single/search")
    c_2<MeituListEntity> searchSinglePictures(@Body HashMap param);

    @POST("picture/multi/search")
    c_2<MeituListEntity> searchMultiPictures(@Body HashMap param);

    @GET("picture/multi/category")
    c_2<LabelListEntity> fetchMultiPictureCategories(@Header("needCache") boolean needCache);

    /**
     * The picture id is URL-encoded into the path.
     */
    @GET("picture/{id}")
    c_2<MeituDetailInfo> fetchPictureDetail(@Path("id") String id);

    @GET("picture/free-number")
    c_2<FreePlaceEntity> fetchFreeNumber();

    /**
     * A POST with no body argument, so the request body is empty.
     */
    @POST("video/upload-sign")
    c_2<VideoSignEntity> requestVideoUploadSign();

    @GET("decoration/schedule")
    c_2<DecorationProgressEntity> fetchDecorationProgress();

    @POST("decoration/schedule/change")
    c_2<BaseEntity> changeDecorationSchedule(@Body HashMap param);

    @POST("diary/search")
    c_2<ZMDiaryListResultEntity> searchDiaries(@Body HashMap param);

    @POST("vote/create")
    c_2<VoteResponseEntity> createVote(@Body HashMap<String, Object> param);

    @GET("decoration/schedule/check")
    c_2<CheckDecorationEntity> checkDecorationSchedule();

    @POST("diary/detail")
    c_2<DiaryDetailResultEntity> fetchDiaryDetail(@Body HashMap param);

    @GET("user/data")
    c_2<MeDataEntity> fetchUserData();

    @GET("user/reservation")
    c_2<MeReservationListEntity> fetchReservationList();

    @GET("user/my-ask/info")
    c_2<AskInfoEntity> fetchAskInfo();

    @POST("user/task/coin-history")
    c_2<CoinDetailSvrEntity> fetchCoinHistory(@Body HashMap param);

    @POST("user/task/operate")
    c_2<CoinResult> operateTask(@Body HashMap param);

    /**
     * This has a leading slash too, so the base URL's path is dropped here, unlike the other
     * "user/task/" calls.
     */
    @POST("/user/task/sign-status")
    c_2<BaseEntity> checkSignStatus(@Body HashMap param);

    @POST("question/quality-answer")
    c_2<AnswerListEntity> fetchQualityAnswers(@Body HashMap param);

    @GET("user/task/verify-result")
    c_2<AuthenticResult> fetchVerifyResult();

    @POST("user/task/verify")
    c_2<BaseEntity> commitApproveVerify(@Body HashMap param);

    @GET("user/task/sign-tips")
    c_2<SignTipsEntity> fetchSignTips();

    @GET("user/task/task-tips")
    c_2<TaskTipsEntity> fetchTaskTips();

    @POST("user/task/bank-check")
    c_2<BankSearchSvrEntity> checkBankCard(@Body HashMap param);

    @POST("user/task/bank-bind")
    c_2<BankCardBindSvrEntity> bindBankCard(@Body HashMap param);

    @POST("user/task/bank-unbind")
    c_2<BaseEntity> unbindBankCardAccount(@Body HashMap param);

    @GET("user/task/honor")
    c_2<MedalResult> fetchHonorMedal();

    @GET("user/task/cash-center")
    c_2<WithdrawPageSvrEntity> requestCashCenter();

    @POST("user/task/cash-charge")
    c_2<BaseEntity> doingCashCharge(@Body HashMap param);

    /**
     * The history request is also sent as a POST with an empty body.
     */
    @POST("user/task/cash-history")
    c_2<WithdrawRecordSvrEntity> requestCashHistory();

    @GET("user/task/cash-faq")
    c_2<DrawOutQuestionResult> fetchCashQuestion();

    @GET("user/task/center")
    c_2<TaskCenterDetailEntity> fetchTaskCenter();
}
