// Stand-in for the Weibo SDK 3.x TextObject: the text part of a share message.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
