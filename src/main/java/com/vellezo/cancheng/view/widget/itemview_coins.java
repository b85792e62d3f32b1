/*
 * Row for one coin record, with a title, a signed amount, a date and a selection checkbox. setEdit
 * shows or hides the checkbox. setData formats the record's fields into the three text views.
 */
package com.vellezo.cancheng.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.module.bean.Com_Member_CoinsDet;

public class itemview_coins extends PageBaseItemView {

	private Context mContext;
	private Com_Member_CoinsDet module;
	private TextView tv_title;
	private TextView tv_coins;
	private TextView tv_date;
	private CheckBox cb_select;
	/**
	 * isedit starts false, but the checkbox keeps the layout's own visibility until setEdit is
	 * first called.
	 */
	private boolean isedit = false;

	/**
	 * Only the code constructor exists, so this row is built in code and not from XML attributes.
	 */
	public itemview_coins(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.mContext = context;
		LayoutInflater.from(context).inflate(R.layout.adapter_item_coins, this, true);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_coins = (TextView) findViewById(R.id.tv_coins);
		tv_date = (TextView) findViewById(R.id.tv_date);
		cb_select = (CheckBox) findViewById(R.id.cb_select);
		cb_select.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		
		setItemClick(this);
	}

	public void setData(Com_Member_CoinsDet md) {
		this.module = md;
		tv_title.setText(this.module.title);
		// isuse 0 shows the amount with a plus sign, as " + 5"; any other value shows " - 5".
		if(this.module.isuse == 0){
			tv_coins.setText(" + " + this.module.coins);
		}else{
			tv_coins.setText(" - " + this.module.coins);
		}
		// A timestamp with a "T" between its date and time is shown with a space there instead.
		tv_date.setText(this.module.createdate.replace("T", " "));
	}
	
	public void setEdit(boolean isedit) {
		this.isedit = isedit;
		if(this.isedit){
			cb_select.setVisibility(View.VISIBLE);
		}else{
			cb_select.setVisibility(View.GONE);
		}
	}

	@Override
	public void ClickItem() {
		if(isedit){
			
		}else{
			
		}
	}

	@Override
	public void onDestroy() {
		
	}
	
}
