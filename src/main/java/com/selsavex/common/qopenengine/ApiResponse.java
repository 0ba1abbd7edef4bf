/*
 * Carries one request's result in public fields that QPIEngine fills: transport facts (code, body,
 * json), the envelope parts (status, header, data) and error. Each failure path sets error and
 * leaves the later fields unset.
 */
package com.selsavex.common.qopenengine;

import org.json.JSONObject;

/**
 * One reply of the QPIEngine.
 * <p>
 * A service reply is a JSON object
 * {"status": {"code": 200, "message": ""}, "header": {"sessionId": ""}, "data": ...};
 * status is the service's own answer (200 = done), data is read into the class the request
 * names. Replies of plain urls (requestUrl, requestSync) have no such envelope: data is then the
 * whole reply object.
 */
public class ApiResponse<T> {

    public T data;
    public Status status;
    public Header header;
    /**
     * Set when the request failed: no connection, an HTTP error or a reply that is not JSON.
     */
    public ErrorInfo error;
    /**
     * The HTTP status code; 0 when no reply came.
     */
    public int code;
    /**
     * The reply text.
     */
    public String body;
    /**
     * The reply parsed as a JSON object; null when it is not one.
     */
    public JSONObject json;

    /**
     * True when a reply came and could be read; the service's answer is in status.
     */
    public boolean isSuccess() {
        // Looks only at error and not at status, which may be null when the reply had none. A
        // reply whose status code is not 200 still counts as success.
        return error == null;
    }

    public static class Status {
        public int code;
        public String message;
    }

    public static class Header {
        public String sessionId;
    }

    public static class ErrorInfo {
        public String message;

        public ErrorInfo(String message) {
            this.message = message;
        }
    }
}
