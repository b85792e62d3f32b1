/*
 * Row view for one app entry. initView inflates the layout and makes the whole row clickable.
 * setData fills the title, memo, icon and optional badge from a Com_Applist. ClickItem reads that
 * stored entry, so setData must run before the first click. It copies the entry into a
 * fragmentmain and opens WebActivity on its link.
 */
package com.vellezo.cancheng.view.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.module.bean.Com_Applist;
import com.vellezo.cancheng.module.bean.fragmentmain;
import com.vellezo.cancheng.module.enums.Enums;
import com.vellezo.cancheng.utils.ImageLoader;
import com.vellezo.cancheng.view.activity.WebActivity;

public class itemview_app extends PageBaseItemView {

	private Context mContext;
	private Com_Applist module;
	private TextView tv_title;
	private TextView tv_memo;
	private TextView tv_new;
	private ImageView iv_cover;

	public itemview_app(Context context) {
		super(context);
		initView(context);
	}

	public itemview_app(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public itemview_app(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.mContext = context;
		// Inflating with attachToRoot true makes the layout's views children of this row, so the
		// findViewById calls below resolve against it.
		LayoutInflater.from(context).inflate(R.layout.adapter_item_app, this, true);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_memo = (TextView) findViewById(R.id.tv_memo);
		iv_cover = (ImageView) findViewById(R.id.iv_cover);
		tv_new = (TextView) findViewById(R.id.tv_new);

		setItemClick(this);
	}

	public void setData(Com_Applist md) {
		this.module = md;
		tv_title.setText(this.module.name);
		tv_memo.setText(this.module.introduce);
		ImageLoader.loadImg(mContext, this.module.icon, iv_cover);

		// A non-empty txttag shows the badge. resid 1 picks the shape_bg_yuan background and any
		// other value picks the green one. An empty tag hides the badge with GONE, so it takes no
		// space in the row.
		if (this.module.txttag.length() > 0) {
			if(this.module.resid == 1){
				tv_new.setBackgroundResource(R.drawable.shape_bg_yuan);
			}else{
				tv_new.setBackgroundResource(R.drawable.shape_bg_yuan_green);
			}

			tv_new.setVisibility(View.VISIBLE);
			tv_new.setText(this.module.txttag);
		} else {
			tv_new.setVisibility(View.GONE);
		}
	}

	@Override
	public void ClickItem() {
		fragmentmain fg = new fragmentmain();
		fg.title = this.module.name;
		fg.iconurl = module.icon;
		fg.linkurl = module.linkurl;
		fg.keyid = module.id;
		// Here moduleid comes from getValue() on the enum constant.
		fg.moduleid = Enums.ModuleType.App.getValue();

		// The link is sent twice: as the "url" extra and inside the "module" extra.
		Intent intent = new Intent(getContext(), WebActivity.class);
		intent.putExtra("url", fg.linkurl);
		intent.putExtra("module", fg);
		mContext.startActivity(intent);
	}

	@Override
	public void onDestroy() {
		
	}
	
}
