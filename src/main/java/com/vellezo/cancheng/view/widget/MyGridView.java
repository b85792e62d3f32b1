package com.vellezo.cancheng.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that always measures to the full height of its rows instead of scrolling inside a fixed
 * height.
 */
public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure with an unbounded height so every row is shown (e.g. inside a ScrollView)
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 keeps the size within the bits a MeasureSpec leaves for size,
		// since the top two hold the mode.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
