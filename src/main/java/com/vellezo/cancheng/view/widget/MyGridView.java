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

	public MyGridView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	public MyGridView(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
	}

	@Override
	public void onMeasure(int paramInt1, int paramInt2) {
		// Measure with an unbounded height so every row is shown (e.g. inside a ScrollView)
		int i = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 keeps the size within the bits a MeasureSpec leaves for size,
		// since the top two hold the mode.
		super.onMeasure(paramInt1, i);
		return;
	}
}
