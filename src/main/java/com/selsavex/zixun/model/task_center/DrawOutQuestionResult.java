package com.selsavex.zixun.model.task_center;

import com.selsavex.zixun.model.BaseEntity;

/**
 * Reply of the cash withdrawal question check; callers only read the envelope.
 */
public class DrawOutQuestionResult extends BaseEntity {
}
