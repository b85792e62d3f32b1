/*
 * Base class for list rows. A single shared listener sends a click on any view registered through
 * setItemClick to the subclass's ClickItem. Subclasses provide their own teardown in onDestroy.
 */
package com.vellezo.cancheng.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class PageBaseItemView extends RelativeLayout{
	
	public abstract void ClickItem();
	public abstract void onDestroy();
	
	public PageBaseItemView(Context context) {
		super(context);
	}

	public PageBaseItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PageBaseItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected OnClickListener onClickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ClickItem();
		}
	};
	
	/**
	 * A null view is ignored, so a failed lookup can be passed without a check.
	 */
	protected void setItemClick(View v){
		if(v==null)return;
		v.setOnClickListener(onClickListener);
	}
}
