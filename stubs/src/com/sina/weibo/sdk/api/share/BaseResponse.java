// Stand-in for the Weibo SDK 3.x BaseResponse: the result code of a share request.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
