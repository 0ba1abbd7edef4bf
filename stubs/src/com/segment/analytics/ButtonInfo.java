// Stand-in for the Segment analytics fork's ButtonInfo: the key/values of a button click event.
package com.segment.analytics;

import java.util.HashMap;

public class ButtonInfo extends HashMap<String, Object> {
}
