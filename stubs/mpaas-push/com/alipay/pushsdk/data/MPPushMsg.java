/*
 * Stand-in for the mPaaS push SDK (com.alipay.pushsdk), which is not served: a push message as
 * the SDK hands it to the app. Only the members the app calls.
 */
package com.alipay.pushsdk.data;

public class MPPushMsg {
    private final String id;
    private final String title;
    private final String content;
    private final String url;
    private final String params;
    private final String analytics;

    public MPPushMsg(String id, String title, String content, String url, String params, String analytics) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.url = url;
        this.params = params;
        this.analytics = analytics;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getParams() {
        return params;
    }

    public String getAnalytics() {
        return analytics;
    }

    @Override
    public String toString() {
        return "MPPushMsg{id=" + id + ", title=" + title + ", content=" + content + ", url=" + url + ", params=" + params + "}";
    }
}
