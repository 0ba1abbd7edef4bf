package com.selsavex.zixun.model.city;

/**
 * City found for a location.
 */
public class GeoCityEntity {


}
