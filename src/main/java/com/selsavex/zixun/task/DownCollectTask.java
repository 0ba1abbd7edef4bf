/*
 * Downloads the user's collect list and, when it parses into at least one CollectEntity, stores
 * the raw JSON text through DataManager. The request call returns its response directly, so
 * execute waits for it on the calling thread.
 */
package com.selsavex.zixun.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selsavex.common.qopenengine.ApiResponse;
import com.selsavex.zixun.model.user.CollectEntity;
import com.selsavex.zixun.service.BackgroundTaskService;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.NetManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DownCollectTask implements BackgroundTaskService.Task {

    /**
     * This is used as the tag for the debug log of the received JSON.
     */
    private final String TAG = "DownCollectEntityTask";

    @Override
    public void execute(Context context, Bundle extras) {

        ApiResponse apiResponse = NetManager.WebApi.getMyCollectsRequest(); // 网络获取列表
        if (apiResponse.isSuccess()) {
            try {
                JSONObject obj = new JSONObject(apiResponse.body);
                // optString yields an empty string when data is missing, and gives non-string
                // values as their JSON text, so an array arrives as a parseable string.
                String collectsJson = obj.optString("data");
                if (!TextUtils.isEmpty(collectsJson)) {
                    List<CollectEntity> collectEntities = JSON.parseArray(collectsJson, CollectEntity.class); //TODO 优化项,要考虑和本地列表去除冗余
                    com.alvanex.Logger.debug(TAG, "CollectEntity:" + collectsJson);
                    if (collectEntities != null && collectEntities.size() > 0) { //TODO 未考虑冗余
                        // The raw string is saved, not the parsed list; parsing only confirms it
                        // is a non-empty array. An empty list "[]" is not saved, so whatever was
                        // stored before is not overwritten here.
                        DataManager.saveCollectsJson(collectsJson);
                    }
                }
            } catch (JSONException e) {
                // A body that is not a JSON object ends up here, and nothing is saved.
                e.printStackTrace();
            }
        }
    }
}
