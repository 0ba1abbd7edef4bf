package com.selsavex.zixun.model.user;

/**
 * A reservation.
 */
public class MeReservationEntity {


}
