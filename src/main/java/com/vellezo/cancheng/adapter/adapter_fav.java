/*
 * Uses adapter_search unchanged and adds only its own constructor.
 */
package com.vellezo.cancheng.adapter;

import android.content.Context;

/**
 * 我的收藏、点赞、测算与评论: 与搜索条目同一行视图, 编辑时可勾选
 */
public class adapter_fav extends adapter_search {
    public adapter_fav(Context context) {
        super(context);
    }
}
