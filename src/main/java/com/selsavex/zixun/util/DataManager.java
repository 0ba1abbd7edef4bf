/*
 * Keeps app and user state in static helpers, most of which read or write string, boolean or long
 * entries in SettingsStore under the key constants declared below. Larger cached payloads (ad,
 * channel and replier-category data) go through FileUtils, and a bundled asset of the same name is
 * used when no saved copy exists. Values written by saveEncrypted, the city entries and the draft
 * question are AES-encrypted with the key from getCipherKey, so they must be read back through the
 * matching decrypt helpers. Identity state is linked: setId also recomputes the sign, setSessionId
 * also updates the network sign manager, and logout clears both after a server call.
 */
package com.selsavex.zixun.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.common.android.base.util.DeviceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selsavex.common.qopenengine.QOpenEngineJni;
import com.selsavex.core.RxBus;
import com.selsavex.core.network.subscriber.NetworkSubscriber;
import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.network2.ApiProvider;
import com.selsavex.zixun.event.FlagEvent;
import com.selsavex.zixun.model.AdEntity;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.ChannelEntity;
import com.selsavex.zixun.model.user.CollectEntity;
import com.selsavex.zixun.model.user.UserEntity;
import com.selsavex.zixun.model.wenda.QuestionWritingEntity;
import com.selsavex.zixun.model.wenda.ReplierCategoryListEntity;
import com.selsavex.zixun.widget.ZXWebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;

public class DataManager {

    /**
     * Settings key for an override of the phone-number pattern; getMobileRegex falls back to a
     * built-in pattern when it is absent.
     */
    public static final String MobileRegex = "MobileRegex";
    public static final String ID = "id";
    public static final String CHANNEL = "channel";
    public static final String LOGIN_NAME = "login_name";
    public static final String MOBILE = "mobile";
    public static final String CITY_NAME = "CITY_NAME";
    public static final String CITY_PINYIN = "CITY_PINYIN";
    public static final String SESSION_ID = "session_id";
    public static final String COLLECT = "CollectEntity";
    public static final String HAS_WRITE = "writereply";
    public static final String MOBILE_STATUS = "mobile_status";
    public static final String ADS_SHOW_INFO = "ad_info";
    /**
     * The names ending in .json are file names, not settings keys. They are used with FileUtils
     * for private files or with the asset manager for bundled defaults.
     */
    public static final String CHANNELS = "channel_list.json";
    public static final String REPLIER_CATEGORIES = "replier_categories.json";
    public static final String AD_ENTITY_FILENAME = "ad_entity.json";
    public static final String COLLECT_FILENAME = "collects.json";
    public static final String ABSOLUTE_FACE_IMAGE_URL = "absolute_face_image_url";
    public static final String NIKE_NAME = "nike_name";
    public static final String IDENTITY = "identity";
    public static final String WRITE_QUESTION = "write_question";
    public static final String IMEI = "imei";
    public static final String SIGN = "sign";
    public static final String KEY_HOT_SEARCH = "keyHotSearch";
    public static final String KEY_SEARCH_HISTORY = "keySearchHistory";
    public static final String SCREEN_WIDTH = "screen_width";
    public static final String SCREEN_HEIGHT = "screen_height";
    public static final String CID = "cid";
    public static final String TIME_STAMP = "time_stamp";
    public static final String SIGN_IN_DAILY = "sign_in_daily";
    public static final String SHOW_GUIDE = "show_guide";

    /**
     * Screen size is stored as a decimal string, so callers must parse it; setScreenWidth(1080)
     * stores "1080".
     */
    public static String getScreenWidth(){
        return SettingsStore.getString(SCREEN_WIDTH);
    }

    public static String getScreenHeight(){
        return SettingsStore.getString(SCREEN_HEIGHT);
    }

    public static void setScreenWidth(int width){
        SettingsStore.putString(SCREEN_WIDTH,String.valueOf(width));
    }

    public static void setScreenHeight(int height){
        SettingsStore.putString(SCREEN_HEIGHT,String.valueOf(height));
    }

    public static void setWriteReply(boolean hasWrite) {
        SettingsStore.putBoolean(HAS_WRITE, hasWrite);
    }

    /**
     * Defaults to true when the flag has never been written.
     */
    public static boolean isWriteReply() {
        return SettingsStore.getBoolean(HAS_WRITE, true);
    }

    public static void saveAdEntity(Context context, String result) {
        FileUtils.saveStringToFile(context, result, AD_ENTITY_FILENAME);
    }

    /**
     * Returns null when the saved file is missing or empty. Otherwise the whole file is parsed as
     * a single AdItem.
     */
    public static AdEntity.AdItem getAdItem(Context context) {
        AdEntity.AdItem item = null;
        String adEntityStr = FileUtils.readFile(context, AD_ENTITY_FILENAME);
        if (!TextUtils.isEmpty(adEntityStr)) {
            item = new Gson().fromJson(adEntityStr, AdEntity.AdItem.class);
        }
        return item;
    }

    /*
    获取频道数据
     */
    public static List<ChannelEntity> getChannelList(Context context) {
        // The saved copy takes priority. If it is empty, the bundled asset with the same name is
        // parsed instead.
        String channelStr = FileUtils.readFile(context, DataManager.CHANNELS);
        // A TypeToken is needed because the element type of List is erased at runtime, and Gson
        // would otherwise produce untyped maps.
        Type collectionType = new TypeToken<List<ChannelEntity>>() {
        }.getType();
        List<ChannelEntity> channels;
        if (!TextUtils.isEmpty(channelStr)) {
            channels = new Gson().fromJson(channelStr, collectionType);
        } else {
            channelStr = FileUtils.readAsset(context, DataManager.CHANNELS);
            channels = new Gson().fromJson(channelStr, collectionType);
        }
        return channels;
    }

    public static void saveReplierCategories(Context context, ReplierCategoryListEntity item) {
        FileUtils.saveStringToFile(context, new Gson().toJson(item), REPLIER_CATEGORIES);
    }

    public static ReplierCategoryListEntity getReplierCategories(Context context) {
        // Uses the same fallback as getChannelList: the saved file first, then the bundled asset
        // when that read comes back empty.
        String catesStr = FileUtils.readFile(context, REPLIER_CATEGORIES);
        if (TextUtils.isEmpty(catesStr)) {
            catesStr = FileUtils.readAsset(context, REPLIER_CATEGORIES);
        }
        return new Gson().fromJson(catesStr, ReplierCategoryListEntity.class);
    }

    public static void clearAdInfo() {
        // Clears the entry by overwriting it with an empty string; the key itself is not removed.
        SettingsStore.putString(ADS_SHOW_INFO, "");
    }

    /*
    兼容用户收藏
     */
    public static List<CollectEntity> getCollects() {
        // Parses the JSON array stored under COLLECT with fastjson, then seeds the list from the
        // bundled collects.json asset only if nothing usable was stored.
        List<CollectEntity> collects = new ArrayList<>(5);
        String collectEntity = SettingsStore.getString(COLLECT);
        if (!TextUtils.isEmpty(collectEntity)) {
            List<CollectEntity> c = JSON.parseArray(collectEntity, CollectEntity.class);
            if (null != c && c.size() > 0) {
                collects.addAll(c);
            }
        }
        if (collects.size() == 0) {
            BufferedReader reader = null;
            try {
                // The asset is read line by line and the lines are concatenated without
                // separators. This is harmless for JSON because line breaks are only whitespace
                // there.
                InputStream stream = MyApp.getAppContext().getAssets().open(COLLECT_FILENAME);
                reader = new BufferedReader(new InputStreamReader(stream));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                List<CollectEntity> cs = JSON.parseArray(sb.toString(), CollectEntity.class);
                if(null != cs && cs.size() > 0){
                    collects.addAll(cs);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The reader is closed in finally, so it is released even when reading or parsing
                // fails.
                StreamUtils.close(reader);
            }
        }
        if (collects.size() > 0) {
            Log.d("DataManage", "CollectEntity:" + collectEntity);
            saveCollectsJson(collectEntity);
        }
        return collects;
    }

    public static void saveCollectsJson(String collectJson) {
        SettingsStore.putString(COLLECT, collectJson);
    }

    public static synchronized String getSign() {
        return SettingsStore.getStringWithDefault(SIGN, "");
    }

    /**
     * An empty or null id clears the sign. Otherwise the stored sign is a native signature over a
     * fixed prefix joined to the id.
     */
    public static synchronized void setSign(String id) {
        if (TextUtils.isEmpty(id)) {
            SettingsStore.putString(SIGN, "");
        } else {
            SettingsStore.putString(SIGN, QOpenEngineJni.sign(("YOUR_SIGN_SALT" + id)));
        }
    }

    public static synchronized String getId() {
        return SettingsStore.getStringWithDefault(ID, "");
    }

    /**
     * Writing the id always recomputes the sign, so the two stay in step; passing null or "" also
     * clears the sign.
     */
    public static synchronized void setId(String id) {
        SettingsStore.putString(ID, id);
        setSign(id);
    }

    /**
     * Caches the IMEI after the first lookup. If DeviceUtils returns an empty value, the lookup
     * repeats on the next call.
     */
    public static String getImei() {
        String imei = SettingsStore.getStringWithDefault(IMEI, "");
        if (TextUtils.isEmpty(imei)) {
            imei = DeviceUtils.getImei(MyApp.getAppContext());
            SettingsStore.putString(IMEI, imei);
        }
        return imei;
    }

    public static String getChannel(boolean isCheckExist) {
        // With isCheckExist false, the stored value is ignored, and the channel name is re-read
        // through ChannelUtils and stored again.
        String channel = isCheckExist ? SettingsStore.getStringWithDefault(CHANNEL, "") : null;
        if (TextUtils.isEmpty(channel)) {
            channel = ChannelUtils.getChannelName(MyApp.getAppContext());
            SettingsStore.putString(CHANNEL, channel);
            if (TextUtils.isEmpty(channel)) ;
        }
        // The result comes from MyApp.appChannelCode, not from the local channel variable.
        return MyApp.appChannelCode;
    }


    /**
     * Every AES helper in this class uses this key, so a value written by saveEncrypted can only
     * be read back with the same key.
     */
    public static String getCipherKey() {
        return DeviceUtils.getDeviceKey(MyApp.getAppContext());
    }

    public static String getStaticKey() {
        return DeviceUtils.getStaticKey();
    }

    public static synchronized void clearSessionId() {
        setSessionId("");
    }

    public static synchronized String getSessionId() {
        return SettingsStore.getStringWithDefault(SESSION_ID, "");
    }

    public static synchronized void setSessionId(String sessionId) {
        // Settings entry and sign manager are updated together; isLogin treats any non-empty
        // stored session as logged in.
        SettingsStore.putString(SESSION_ID, sessionId);
        NetManager.getSignManager().setSessionId(sessionId);
    }

    public static void setMobile(String mobile) {
        SettingsStore.putString(MOBILE, mobile);
    }

    public static synchronized String getMobile() {
        return SettingsStore.getStringWithDefault(MOBILE, "");
    }

    /**
     * Builds a new entity on each call from seven separate settings entries; nothing is cached.
     */
    public static synchronized UserEntity getUserEntity() {
        UserEntity user = new UserEntity();
        user.setId(SettingsStore.getString(ID));
        user.setMobile(SettingsStore.getString(MOBILE));
        user.setLogin_name(SettingsStore.getString(LOGIN_NAME));
        user.setMobile_status(SettingsStore.getString(MOBILE_STATUS));
        user.setAbsolute_face_image_url(SettingsStore.getString(ABSOLUTE_FACE_IMAGE_URL));
        user.setNike_name(SettingsStore.getString(NIKE_NAME));
        user.setIdentity(SettingsStore.getString(IDENTITY));
        return user;
    }

    public static synchronized void saveUserEntity(UserEntity user) {
        // All seven entries are written in one putAll call rather than as seven separate writes.
        Map<String, String> map = new HashMap<>(7);
        map.put(ID, user.getId());
        map.put(MOBILE, user.getMobile());
        map.put(LOGIN_NAME, user.getMobile());
        map.put(MOBILE_STATUS, user.getMobile_status());
        map.put(ABSOLUTE_FACE_IMAGE_URL, user.getAbsolute_face_image_url());
        map.put(NIKE_NAME, user.getNike_name());
        // Identity goes through String.valueOf because it is stored as a string and read back with
        // getString.
        map.put(IDENTITY, String.valueOf(user.getIdentity()));
        SettingsStore.putAll(map);
    }

    /**
     * A stored pattern wins over the built-in one. With the default, "13812345678" matches: "138"
     * satisfies 13[0-9] and eight digits follow, 11 in total.
     */
    public static String getMobileRegex() {
        return SettingsStore.getStringWithDefault(MobileRegex,
                "^((13[0-9])|(15[^4,\\D])|(18[0-9])|(14[5|7])|(17[[^1-4],\\D]))\\d{8}$");
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getSessionId());
    }

    /*
    注销
     */
    public static void logout(final ZXWebView.LogoutInterface logoutInterface) {
        // The request runs on the io scheduler and delivers on the main thread. Local state is
        // cleared only in onNext, after the server answers.
        ApiProvider.createApiService()
                .logout()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true).subscribe(new NetworkSubscriber(null) {

            @Override
            public void onNext(Object o) {
                BaseEntity baseInfoEntity = (BaseEntity) o;
                logoutSuccess(baseInfoEntity);
            }

            public void logoutSuccess(BaseEntity baseInfoEntity) {
                // Overwrites the saved user with an empty entity that keeps only the mobile
                // number. This clears the id, names, avatar and identity.
                UserEntity user = new UserEntity();
                user.setMobile(DataManager.getMobile());
                DataManager.saveUserEntity(user);
                DataManager.setSessionId("");
                DataManager.setSign("");
                NetManager.getSignManager().setSessionId("");
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                // On API 21 and above, session cookies are removed asynchronously and flush
                // persists the change to storage; older APIs use the synchronous
                // removeSessionCookie.
                if (Build.VERSION.SDK_INT >= 21) {
                    cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                        @Override
                        public void onReceiveValue(Boolean aBoolean) {
                        }
                    });
                    cookieManager.flush();
                } else {
                    cookieManager.removeSessionCookie();
                }

                // Receivers registered with LocalBroadcastManager for this action see exit=true as
                // a logout. The RxBus FlagEvent with false notifies Rx subscribers.
                Intent intent = new Intent("com.selsavex.zixiu.user_login");
                intent.putExtra("exit", true);
                LocalBroadcastManager.getInstance(MyApp.getAppContext())
                        .sendBroadcast(intent);
                RxBus.getInstance().post(new FlagEvent().setFlag(false));
                // The callback is optional; when it is given, the current screen is closed only
                // after all local state has been cleared.
                if (logoutInterface != null) {
                    logoutInterface.closeActivity();
                }
            }


        });
    }

    public static String getAppCachePath() {

        return FileUtils.getCacheDirPath();

    }

    /**
     * Hot-search keys and search history are stored as raw strings; any parsing is done by the
     * caller.
     */
    public static String getHotSearchKeys() {
        return SettingsStore.getString(KEY_HOT_SEARCH);
    }

    public static void setHotSearchKeys(String result) {
        SettingsStore.putString(KEY_HOT_SEARCH, result);
    }

    public static String getSearchHistory() {
        return SettingsStore.getString(KEY_SEARCH_HISTORY);
    }

    public static void setSearchHistory(String result) {
        SettingsStore.putString(KEY_SEARCH_HISTORY, result);
    }

    public static void setCid(String cid) {
        SettingsStore.putString(CID, cid);
    }

    /** The push client id set by setCid; the web view adds it to its user agent. */
    public static String getUserAgentExtra() {
        return SettingsStore.getStringWithDefault(CID, "");
    }

    /**
     * A generic boolean accessor for any key; getBoolean defaults to false when the key is absent.
     */
    public static void putBoolean(String key, boolean value) {
        SettingsStore.putBoolean(key, value);
    }

    public static boolean getBoolean(String key) {
        return SettingsStore.getBoolean(key, false);
    }

    /*
    加密存储
     */
    public static void saveEncrypted(HashMap<String, String> map) {
        // Entries with a null value are skipped, so any value already stored under that key is
        // kept.
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            String value = entry.getValue();
            if (null != value) {
                SettingsStore.putString(entry.getKey(),
                        AesUtils.encrypt(value, DataManager.getCipherKey()));
            }
        }
    }

    public static String getCityPinyin() {
        String cityPinyin;
        try {
            // Decrypts the stored value and falls back to "shanghai" when the result is empty or
            // decryption throws.
            String encrypted = SettingsStore.getStringWithDefault(CITY_PINYIN,
                    "");
            cityPinyin = AesUtils.decrypt(encrypted,
                    DataManager.getCipherKey());

            if (TextUtils.isEmpty(cityPinyin)) {
                cityPinyin = "shanghai";
            }
        } catch (Exception e) {
            cityPinyin = "shanghai";
        }
        return cityPinyin;
    }

    public static String getCityName() {
        String cityName;
        try {
            // Same pattern as getCityPinyin, with "上海" as the fallback for an empty result or a
            // failure.
            String encrypted = SettingsStore.getStringWithDefault(CITY_NAME,
                    "");
            cityName = AesUtils.decrypt(encrypted,
                    DataManager.getCipherKey());

            if (TextUtils.isEmpty(cityName)) {
                cityName = "上海";
            }
        } catch (Exception e) {
            cityName = "上海";
        }
        return cityName;
    }

    public static String getDecryptedValue(String key) {
        // Unlike the city getters, this does not catch failures from AesUtils.decrypt, so any
        // exception reaches the caller.
        return AesUtils.decrypt(SettingsStore.getStringWithDefault(key, ""),
                DataManager.getCipherKey());
    }

    /*
    待发布问题相关操作
     */
    public static void saveWritingQuestion(QuestionWritingEntity question) {
        // The draft is serialized to JSON with Gson, then encrypted with the device cipher key
        // before it is stored.
        SettingsStore.putString(WRITE_QUESTION,
                AesUtils.encrypt(new Gson().toJson(question),
                        DataManager.getCipherKey()));
    }

    public static QuestionWritingEntity getWritingQuestion() {
        String questionStr = AesUtils.decrypt(
                SettingsStore.getStringWithDefault(WRITE_QUESTION, ""),
                DataManager.getCipherKey());
        // Gson returns null for an empty string, so callers must handle a missing draft.
        return new Gson().fromJson(questionStr, QuestionWritingEntity.class);
    }

    public static void clearWritingQuestion() {
        // Stores an encrypted empty string rather than removing the key, so getWritingQuestion
        // still goes through decryption.
        SettingsStore.putString(WRITE_QUESTION,
                AesUtils.encrypt("",
                        DataManager.getCipherKey()));
    }

    public static void setTimeStamp(long timeStamp) {
        SettingsStore.putLong(TIME_STAMP, timeStamp);
    }

    public static long getTimeStamp() {
        // Returns 0 when no timestamp has been stored.
        return SettingsStore.getLong(TIME_STAMP, 0L);
    }

    public static void setShowGuide(boolean show) {
        SettingsStore.putBoolean(SHOW_GUIDE, show);
    }

    public static boolean isShowGuide() {
        return SettingsStore.getBoolean(SHOW_GUIDE, false);
    }

    /**
     * Returns true when the value is stored for the first time or differs from the stored one, and
     * false when it is unchanged. For example, with "X" stored, "Y" writes Y and returns true, and
     * calling again with "Y" returns false.
     */
    public static boolean updateSignInDaily(String signInDaily) {
        boolean exist = true;
        String oldSignInDaily = SettingsStore.getStringWithDefault(SIGN_IN_DAILY, "");
        if (!TextUtils.isEmpty(oldSignInDaily)) {
            if (oldSignInDaily.equals(signInDaily)) {
                exist = false;
            } else {
                SettingsStore.putString(SIGN_IN_DAILY, signInDaily);
            }
        } else {
            SettingsStore.putString(SIGN_IN_DAILY, signInDaily);
        }
        return exist;
    }
}
