/*
 * A ring view that extends CirqueProgressControlViewV3 with a maximum of 500. It draws the current
 * value plus a label as white, centred text near the bottom.
 */
package com.vellezo.cancheng.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 空气质量环: V3 的半环 (AQI 0-500) 加上中间的等级文字
 */
public class CirqueProgressControlViewV2 extends CirqueProgressControlViewV3 {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public CirqueProgressControlViewV2(Context context) {
        this(context, null);
    }

    public CirqueProgressControlViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(500);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(36);
    }

    public void setProgress(int value, String text) {
        this.text = text == null ? "" : text;
        // The text is stored before the base setter runs, so any redraw after it shows the new
        // label.
        setProgress(value);
    }

    public String getText() {
        return text;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The baseline sits half a text height above the bottom: with the 36 px size and a view
        // 300 px tall, y is 282. The value comes first, then a space, then the label.
        canvas.drawText(getProgress() + " " + text, getWidth() / 2f, getHeight() - textPaint.getTextSize() / 2, textPaint);
    }
}
