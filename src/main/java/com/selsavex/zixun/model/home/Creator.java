package com.selsavex.zixun.model.home;

/**
 * 
 */
public class Creator {


}
