/*
 * Message posted on the event bus. action and actiondo identify the event, and the other fields
 * carry its payload, with moduleid defaulting to -1 and isok to 0.
 */
package com.vellezo.cancheng.module.bean;

import com.vellezo.cancheng.module.enums.EventActionEnum;

/**
 * EventBus 消息
 */
public class EventAction {
    public EventActionEnum action;
    public EventActionEnum actiondo;
    public String info = "";
    public int isok = 0;
    public int moduleid = -1;
    public Object object;
    public Object object_item;
}
