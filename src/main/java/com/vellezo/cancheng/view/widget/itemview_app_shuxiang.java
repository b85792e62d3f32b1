/*
 * Compact app row that shows only the title and icon of a Com_Applist. initView inflates its own
 * layout and routes clicks on the whole row to ClickItem. ClickItem needs setData to have stored
 * an entry first. It then builds a fragmentmain from that entry and starts WebActivity with the
 * link.
 */
package com.vellezo.cancheng.view.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.module.bean.Com_Applist;
import com.vellezo.cancheng.module.bean.fragmentmain;
import com.vellezo.cancheng.module.enums.Enums;
import com.vellezo.cancheng.utils.ImageLoader;
import com.vellezo.cancheng.view.activity.WebActivity;

public class itemview_app_shuxiang extends PageBaseItemView {

	private Context mContext;
	private Com_Applist module;
	private TextView tv_title;
	private ImageView iv_cover;

	public itemview_app_shuxiang(Context context) {
		super(context);
		initView(context);
	}

	public itemview_app_shuxiang(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public itemview_app_shuxiang(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.mContext = context;
		LayoutInflater.from(context).inflate(R.layout.adapter_item_app_shuxiang, this, true);

		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_cover = (ImageView) findViewById(R.id.iv_cover);

		setItemClick(this);
	}

	public void setData(Com_Applist md) {
		this.module = md;
		tv_title.setText(this.module.name);
		ImageLoader.loadImg(mContext, this.module.icon, iv_cover);
	}

	@Override
	public void ClickItem() {
		fragmentmain fg = new fragmentmain();
		fg.title = this.module.name;
		fg.iconurl = module.icon;
		fg.linkurl = module.linkurl;
		fg.keyid = module.id;
		// Here moduleid is the enum constant's ordinal() position, not a value read from the enum.
		fg.moduleid = Enums.ModuleType.App.ordinal();

		Intent intent = new Intent(getContext(), WebActivity.class);
		// The link is passed both as the "url" extra and inside the "module" extra.
		intent.putExtra("url", fg.linkurl);
		intent.putExtra("module", fg);
		mContext.startActivity(intent);
	}

	@Override
	public void onDestroy() {
		
	}
	
}
