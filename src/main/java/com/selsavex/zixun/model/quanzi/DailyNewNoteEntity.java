package com.selsavex.zixun.model.quanzi;

import com.selsavex.zixun.model.BaseEntity;

/**
 * Reply of the daily note statistics request.
 */
public class DailyNewNoteEntity extends BaseEntity {
}
