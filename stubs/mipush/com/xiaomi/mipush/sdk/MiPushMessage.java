/*
 * Stand-in for Xiaomi mipush (com.xiaomi.mipush.sdk), which is not served: a message.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Keeps title, description and content only; mipush's also has message id, extras.
 */
public class MiPushMessage implements Serializable {
    private final String title, description, content;

    public MiPushMessage(String title, String description, String content) {
        this.title = title;
        this.description = description;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "MiPushMessage{title=" + title + ", description=" + description + ", content=" + content + "}";
    }
}
