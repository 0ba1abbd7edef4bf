package com.selsavex.zixun.model.home;

import com.selsavex.zixun.model.BaseEntity;

/**
 * Channels reply.
 */
public class ChannelListEntity extends BaseEntity {


}
