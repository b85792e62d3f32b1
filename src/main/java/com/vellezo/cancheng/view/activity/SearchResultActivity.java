/*
 * Runs a keyword search and shows the matches in two grids, one for information items and one for
 * apps. On creation it puts the keyword extra from the launching screen into the edit box and, if
 * the keyword is non-empty, queries at once. The search icon or the keyboard's search key queries
 * again with whatever is in the box. Getdata builds a signed URL and sends it through the
 * presenter, whose callback parses a searchresult object and hands its two lists to their
 * adapters.
 */
package com.vellezo.cancheng.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.android.tu.loadingdialog.LoadingDailog;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.adapter.adapter_applist;
import com.vellezo.cancheng.adapter.adapter_infolist;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.module.bean.searchresult;
import com.vellezo.cancheng.presenter.IgetListPresenter;
import com.vellezo.cancheng.presenter.impl.getListPresenter;
import com.vellezo.cancheng.tools.CommonParser;
import com.vellezo.cancheng.tools.MD5ArithmeticUtils;
import com.vellezo.cancheng.utils.CommonUtils;
import com.vellezo.cancheng.view.widget.MyGridView;

import java.net.URLEncoder;

public class SearchResultActivity extends activity_base{
    ImageView iv_btn_search;
    EditText et_searchkey;
    ImageView img_back;
    MyGridView grid_info;
    MyGridView grid_app;
    adapter_infolist adapter_info;
    adapter_applist adapter;
    ImageView iv_member;
    LoadingDailog dialog_loing;
    getListPresenter presenter;
    boolean loaded = false;
    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void ClickRightBtn() {

    }

    @Override
    public void setToolbar(Toolbar mToolbar) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        iv_btn_search = findViewById(R.id.iv_btn_search);
        et_searchkey = findViewById(R.id.et_searchkey);
        img_back = findViewById(R.id.img_back);
        grid_info = findViewById(R.id.grid_info);
        grid_app = findViewById(R.id.grid_app);
        iv_member = findViewById(R.id.iv_member);
        iv_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SearchResultActivity.this,MemberActivity.class);
                startActivity(intent);
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        adapter_info = new adapter_infolist(this);
        adapter = new adapter_applist(this);

        grid_app.setAdapter(adapter);
        grid_info.setAdapter(adapter_info);
        // Read from the extra set by SearchActivity.Search; its length decides below whether to
        // search immediately.
        String keyword = getIntent().getStringExtra("keyword");
        et_searchkey.setText(keyword);
        iv_btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Getdata();
            }
        });
        et_searchkey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId== EditorInfo.IME_ACTION_SEARCH){
                    Getdata();
                    return true;
                }
                return false;
            }
        });
        dialog_loing = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(false)
                .setCancelOutside(false).create();
        // The presenter must exist before the first Getdata call that follows.
        presenter = new getListPresenter(PressenterCallback);
        // An empty keyword opens the screen with empty grids, and nothing is fetched until the
        // user searches.
        if (keyword.length()>0){
            Getdata();
        }
    }
    private void Getdata(){
        try {
            // Reads the box rather than the launch extra, so edits made on this screen are what
            // gets searched.
            String keyword = et_searchkey.getText().toString();
            String url = Config.URL_getsearch_info;
            String time = CommonUtils.getDateTimeStr();
            // Only the URL copy is encoded; the keyword a b goes into the query as a+b, while the
            // signature below hashes the raw a b.
            url += "&timetamp="+time+"&keyword="+URLEncoder.encode(keyword, "UTF-8");
            // The signature input is the timestamp, then the action name getsearchinfo, then the
            // raw keyword, then the fixed suffix, in that order.
            url +="&code="+MD5ArithmeticUtils.getMd5(time+"getsearchinfo"+keyword+"SIGN_SECRET_PLACEHOLDER");
            Log.d("搜索内容:",url);
            // Sent with 0 as the third argument; the callback acts only on actionid 0.
            presenter.getdata(url,"",0);
        }catch (Exception ex){
            Log.e("LoadData", ex.toString());
        }
    }
    private IgetListPresenter.Callback PressenterCallback = new IgetListPresenter.Callback() {
        @Override
        public void onSubSuccess(DoResult result) {

            if (result!=null&&result.data!=null) {
                try {
                    // Replies with any other actionid are ignored without a message.
                    if (result.actionid == 0) {
                        if (result.code == 0) {
                            searchresult search = CommonParser.parseFromString(searchresult.class,result.data);
                            if (search!=null){
                                // Each list is applied only when present, so a reply lacking one
                                // list leaves that grid showing the previous search's items.
                                if (search.infolist!=null){
                                    adapter_info.setData(search.infolist,true);
                                }
                                if (search.applist!=null){
                                    adapter.setData(search.applist,true);
                                }
                            }
                        } else {
                            CommonUtils.ShowMsgToast("获取失败:" + result.msg, SearchResultActivity.this);
                        }
                    }
                } catch (Exception ex) {
                    // A parse or adapter error is logged and reported with the same toast as a
                    // missing reply.
                    Log.e("getdata", ex.toString());
                    Toast.makeText(SearchResultActivity.this,"请求失败",Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(SearchResultActivity.this,"请求失败",Toast.LENGTH_LONG).show();
            }

        }
        @Override
        public void onSubFailed(DoResult result) {

        }

        @Override
        public void onComplate(DoResult result) {
            // Clears the flag and dismisses the loading dialog once the presenter reports
            // completion.
            loaded = false;
            dialog_loing.cancel();
        }
    };
}
