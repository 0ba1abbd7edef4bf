/*
 * Parsed reply holding one VoteEntity, which stays null if the reply carries no vote.
 */
package com.selsavex.zixun.model.post;

import com.selsavex.zixun.model.BaseEntity;

/**
 * Reply of a vote request, carrying the vote as it now stands.
 */
public class VoteResponseEntity extends BaseEntity {

    private VoteEntity vote;

    public VoteEntity getVote() {
        return vote;
    }

    public void setVote(VoteEntity vote) {
        this.vote = vote;
    }
}
