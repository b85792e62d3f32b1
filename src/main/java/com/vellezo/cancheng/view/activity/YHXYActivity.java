/*
 * Shows either the privacy terms or the service terms from bundled HTML assets, in a WebView
 * inside a centered, dialog-sized window. The result code tells the caller the choice: 0 when the
 * user declines, and the ystk value when the user accepts.
 */
package com.vellezo.cancheng.view.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dmcbig.mediapicker.utils.ScreenUtils;
import com.vellezo.cancheng.R;

/**
 * 用户协议
 *
 */
public class YHXYActivity extends AppCompatActivity {
    TextView tv_title;
    TextView tv_btn_check_no;
    TextView tv_btn_check_yes;
    WebView webview;
    /**
     * Which document to show: 2 selects the privacy page, and any other value, including the
     * default 1, selects the service page.
     */
    int ystk=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yhxyactivity);
        tv_title=findViewById(R.id.tv_title);
        tv_btn_check_no=findViewById(R.id.tv_btn_check_no);
        tv_btn_check_yes=findViewById(R.id.tv_btn_check_yes);
        webview=findViewById(R.id.webview);
        //不使用缓存
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        webview.getSettings().setTextZoom(100);
        webview.getSettings().setJavaScriptEnabled(true);
        ystk=getIntent().getIntExtra("ystk",1);
        if (ystk==2) {
            tv_title.setText("稳私条款");
            webview.loadUrl("file:///android_asset/webyhxy/ystk.html");
        }else {
            tv_title.setText("服务条款");
            webview.loadUrl("file:///android_asset/webyhxy/fwtk.html");
        }
        //不同意
        tv_btn_check_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(0);
                finish();
            }
        });
        //同意
        tv_btn_check_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning ystk lets the caller tell which document was accepted.
                setResult(ystk);
                finish();
            }
        });
        //设置弹窗大小
        int screenwidth= ScreenUtils.getScreenWidth(this), screenheight= ScreenUtils.getScreenHeight(this);
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        double x = 0.9;
        double y = 0.8;
        //设置当前Activity在屏幕显示的大小
        wl.width = (int)(screenwidth*x);
        wl.height = (int)(screenheight*y);
        //设置显示的位置
        window.setGravity(Gravity.CENTER);
        // Padding on the decor view is cleared so the page fills the window up to the dialog_shape
        // background.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(wl);
        View v = window.getDecorView();
        v.setBackgroundResource(R.drawable.dialog_shape);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }


}
