/*
 * Reply with an apply flag, a reservation id and a list of reservations. MeReservationEntity
 * declares no fields, so each list element carries no data of its own.
 */
package com.selsavex.zixun.model.user;

import com.selsavex.zixun.model.BaseEntity;

import java.util.List;

/**
 * Reservations of the user.
 */
public class MeReservationListEntity extends BaseEntity {

    private boolean apply;

    private String reservationId;

    private List<MeReservationEntity> list;

    public boolean isApply() {
        return apply;
    }

    public String getReservationId() {
        return reservationId;
    }

    public List<MeReservationEntity> getList() {
        return list;
    }
}
