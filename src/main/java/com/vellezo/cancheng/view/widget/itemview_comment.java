/*
 * Row showing one comment: the member's name, the comment text and the member's face image loaded
 * from a URL. initView inflates the layout and routes row clicks to ClickItem. setData then fills
 * the three views from a Com_Comments.
 */
package com.vellezo.cancheng.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.module.bean.Com_Comments;
import com.vellezo.cancheng.utils.ImageLoader;

public class itemview_comment extends PageBaseItemView {

	private Context mContext;
	private Com_Comments module;
	private TextView tv_mbname;
	private TextView tv_memo;
	private ImageView iv_cover;

	public itemview_comment(Context context) {
		super(context);
		initView(context);
	}

	public itemview_comment(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public itemview_comment(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.mContext = context;
		LayoutInflater.from(context).inflate(R.layout.adapter_item_comment, this, true);

		tv_mbname = (TextView) findViewById(R.id.tv_mbname);
		tv_memo = (TextView) findViewById(R.id.tv_memo);
		iv_cover = (ImageView) findViewById(R.id.iv_cover);

		setItemClick(this);
	}

	public void setData(Com_Comments md) {
		this.module = md;
		// The name and text come from mb_name and contents.
		tv_mbname.setText(this.module.mb_name);
		tv_memo.setText(this.module.contents);
		// ImageLoader fetches mb_faceurl into iv_cover, using the context saved in initView.
		ImageLoader.loadImg(mContext, this.module.mb_faceurl, iv_cover);
	}

	@Override
	public void ClickItem() {
		
	}

	@Override
	public void onDestroy() {
		
	}
	
}
