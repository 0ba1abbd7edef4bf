package com.selsavex.zixun.model.user;

/**
 * 
 */
public class CollectEntity {


}
