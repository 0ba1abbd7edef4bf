/*
 * Lazily created single model for channels: loadChannels fetches the channel list and saveChannels
 * posts a ChannelListEntity back, both returning the service Observable directly.
 */
package com.selsavex.zixun.network.channel;

import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.home.ChannelListEntity;
import com.selsavex.zixun.network.BaseModel;

import rx.Observable;

public class ChannelModel extends BaseModel {

    private static ChannelModel instance;

    private ChannelModel() {
    }

    public static ChannelModel getInstance() {
        // The outer null check skips the lock once the instance exists; the inner check under the
        // class lock stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (ChannelModel.class) {
                if (instance == null) {
                    instance = new ChannelModel();
                }
            }
        }
        return instance;
    }

    /**
     * 获取频道
     */
    public Observable<ChannelListEntity> loadChannels() {
        return getService().fetchAllChannels();
    }

    /**
     * 保存频道
     */
    public Observable<BaseEntity> saveChannels(ChannelListEntity params) {
        return getService().postChannel(params);
    }
}
