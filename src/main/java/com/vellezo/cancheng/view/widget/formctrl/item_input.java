/*
 * Shows a labelled text entry whose value, hint and optional input type are set together by
 * setData. getData returns the current text.
 */
package com.vellezo.cancheng.view.widget.formctrl;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannedString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellezo.cancheng.R;

public class item_input extends RelativeLayout {
    private TextView tv_title;
    private Context mContext;
    EditText et_input;

    public item_input(Context context) {
        super(context);
        initView(context);
    }

    public item_input(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public item_input(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.formview_input, this, true);

        tv_title = (TextView) findViewById(R.id.tv_title);
        et_input = (EditText) findViewById(R.id.et_input);
    }

    /**
     * The hint is wrapped in a SpannedString before it is set. A negative InputType keeps the
     * input type already on the view.
     */
    public void setData(String title, String value, String hint, int InputType) {
        tv_title.setText(title);
        et_input.setText(value);
        SpannableString s=new SpannableString(hint);
        et_input.setHint(new SpannedString(s));
        if (InputType >= 0) {
            et_input.setInputType(InputType);
        }
    }

    /**
     * Returns whatever is typed now, including the value from setData if it was never edited.
     */
    public String getData() {
        return et_input.getText().toString();
    }
}
