// Stand-in for the Segment analytics fork's ObjectInfo: the extra key/values sent with a screen or action event.
package com.segment.analytics;

import android.content.Context;

import java.util.HashMap;

public class ObjectInfo extends HashMap<String, Object> {

    public static ObjectInfo create(Context context) {
        return new ObjectInfo();
    }

    public ObjectInfo putEntity(String entityId) {
        put("entity_id", entityId);
        return this;
    }

    public ObjectInfo putObjectId(String objectId) {
        put("object_id", objectId);
        return this;
    }
}
