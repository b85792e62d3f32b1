/*
 * Edits one piece of text for a caller: it shows the title and default text from the intent
 * extras, and the confirm button returns the edited text under reresult with the action extra as
 * the result code.
 */
package com.vellezo.cancheng.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toolbar;

import com.vellezo.cancheng.R;

public class TextinputActivity extends activity_base {
    private EditText et_text;
    private int action = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textinput);
        et_text = findViewById(R.id.et_text);
        action = getIntent().getIntExtra("action", 0);
        String defaultvv = getIntent().getStringExtra("defaultvv");
        String title = getIntent().getStringExtra("title");
        // A missing or empty title falls back to a generic content-editing title.
        if (title == null || title.length() == 0) {
            title = "内容编辑";
        }
        et_text.setText(defaultvv);
        showBackIcon(true);
        setTitle(title);
        setRightTxt("确定");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void ClickRightBtn() {
        Intent intent = new Intent();
        intent.putExtra("reresult", et_text.getText().toString());
        // The result code is the caller's action value, which defaults to 0 when none was passed.
        setResult(action, intent);
        finish();
    }

    public static void start(Context context,String title,String defaultvv){
    }

    @Override
    public void setToolbar(Toolbar mToolbar) {

    }
}
