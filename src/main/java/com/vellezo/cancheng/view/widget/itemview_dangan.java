/*
 * A list row for one archive record. setData fills a title from surname, name, gender and
 * relation, and a memo from birth date and region names. The click behaviour is fixed at
 * construction. In select mode a click broadcasts the record on EventBus; otherwise it opens the
 * add/edit screen with the record.
 */
package com.vellezo.cancheng.view.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.module.bean.Com_Member_Archives;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.enums.Enums;
import com.vellezo.cancheng.module.enums.EventActionEnum;
import com.vellezo.cancheng.view.activity.member.DangAnActivity_Add;

import org.greenrobot.eventbus.EventBus;

/**
 * 档案行: 选择模式下点击发出选择消息, 否则打开编辑
 */
public class itemview_dangan extends PageBaseItemView {
    private final boolean isselect;
    private Com_Member_Archives module;
    private TextView tv_title;
    private TextView tv_memo;

    public itemview_dangan(Context context, boolean isselect) {
        super(context);
        this.isselect = isselect;
        LayoutInflater.from(context).inflate(R.layout.adapter_item_dangan, this, true);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_memo = (TextView) findViewById(R.id.tv_memo);
        // Registers this view as its own click handler; clicks arrive in ClickItem.
        setItemClick(this);
    }

    public void setData(Com_Member_Archives md) {
        this.module = md;
        // Gender 1 shows 男 and any other value shows 女, so gender 2 gives 女.
        tv_title.setText(md.xing + md.name + "  " + (md.gender == 1 ? "男" : "女") + "  " + md.gx);
        tv_memo.setText(md.birthday_gl + "  " + md.area_prov_name + md.area_city_name + md.area_county_name);
    }

    @Override
    public void ClickItem() {
        if (isselect) {
            EventAction action = new EventAction();
            action.action = EventActionEnum.select;
            action.moduleid = Enums.ModuleType.档案管理.getValue();
            // The record itself travels in the event. Subscribers recognise it by the select
            // action and the archive module id.
            action.object = module;
            EventBus.getDefault().post(action);
        } else {
            Intent intent = new Intent(getContext(), DangAnActivity_Add.class);
            // setData must run before a click, because the record passed here is the one setData
            // stored.
            intent.putExtra("module", module);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
    }
}
