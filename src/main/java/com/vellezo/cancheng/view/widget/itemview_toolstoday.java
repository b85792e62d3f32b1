/*
 * A home-screen app tile for a fragmentmain that shows its title, memo, remote icon and an
 * optional tag badge, and sends a tap to UtilsBiz.GoUrl with the same fragmentmain. setData stores
 * the bean that ClickItem reads, so it must run before a tap.
 */
package com.vellezo.cancheng.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.common.UtilsBiz;
import com.vellezo.cancheng.module.bean.fragmentmain;
import com.vellezo.cancheng.utils.ImageLoader;

/**
 * 首页应用项 (fragmentmain), 点击按链接跳转
 */
public class itemview_toolstoday extends PageBaseItemView {

	/**
	 * The constructor's Context, reused for image loading and for navigation.
	 */
	private Context mContext;
	private fragmentmain module;
	private TextView tv_title;
	private TextView tv_memo;
	private TextView tv_new;
	private ImageView iv_cover;

	public itemview_toolstoday(Context context) {
		super(context);
		this.mContext = context;
		LayoutInflater.from(context).inflate(R.layout.adapter_item_app, this, true);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_memo = (TextView) findViewById(R.id.tv_memo);
		iv_cover = (ImageView) findViewById(R.id.iv_cover);
		tv_new = (TextView) findViewById(R.id.tv_new);
		setItemClick(this);
	}

	public void setData(fragmentmain md) {
		this.module = md;
		tv_title.setText(module.title);
		tv_memo.setText(module.memo);
		ImageLoader.loadImg(mContext, module.iconurl, iv_cover);
		// txttag has to be non-null because its length is read directly; an empty tag hides the
		// badge.
		if (module.txttag.length() > 0) {
			// resid 1 selects shape_bg_yuan; any other value selects the green variant.
			tv_new.setBackgroundResource(module.resid == 1 ? R.drawable.shape_bg_yuan : R.drawable.shape_bg_yuan_green);
			tv_new.setVisibility(View.VISIBLE);
			tv_new.setText(module.txttag);
		} else {
			tv_new.setVisibility(View.GONE);
		}
	}

	@Override
	public void ClickItem() {
		UtilsBiz.GoUrl(module, mContext);
	}

	@Override
	public void onDestroy() {
	}
}
