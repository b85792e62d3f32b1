/*
 * Shows a search screen with two grids: the user's own past keywords, loaded from and saved back
 * through Config, and a hot-keyword list fetched from the server on creation. Typing a keyword and
 * pressing the search icon or the keyboard's search key appends it to the history, saves the whole
 * list and opens SearchResultActivity with the keyword as the "keyword" extra. Server replies come
 * back through one presenter callback that branches on result.actionid. The loaded flag is set
 * before the hot-list request and cleared in onComplate, so a second hot-list request cannot start
 * while one is pending.
 */
package com.vellezo.cancheng.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.tu.loadingdialog.LoadingDailog;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.adapter.adapter_search;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.Com_App_UserOper;
import com.vellezo.cancheng.module.bean.DataModule;
import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.module.bean.tModule;
import com.vellezo.cancheng.presenter.IgetListPresenter;
import com.vellezo.cancheng.presenter.impl.getListPresenter;
import com.vellezo.cancheng.tools.CommonParser;
import com.vellezo.cancheng.tools.MD5ArithmeticUtils;
import com.vellezo.cancheng.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity{
    /**
     * Backs the history grid; onCreate replaces it with the list Config returns, so this empty
     * list is only a starting value.
     */
    List<DataModule> list_data = new ArrayList<>();
    /**
     * Backs the hot grid; it is cleared and refilled only when a non-empty hot list arrives.
     */
    List<DataModule> list_data_hot = new ArrayList<>();
    ImageView img_back;
    adapter_search adapter_mine;
    adapter_search adapter_hot;
    getListPresenter presenter;
    EditText et_searchkey;
    ImageView iv_btn_search;
    GridView gv_list_searchmine;
    GridView gv_list_searchhot;
    ImageView iv_remove;
    ImageView iv_member;
    LoadingDailog dialog_loing;
    /**
     * True while a hot-list request is in flight; GetData_hot sends nothing while it is set, and
     * onComplate resets it.
     */
    boolean loaded = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        img_back = findViewById(R.id.img_back);
        et_searchkey = findViewById(R.id.et_searchkey);
        iv_btn_search = findViewById(R.id.iv_btn_search);
        gv_list_searchmine = findViewById(R.id.gv_list_searchmine);
        gv_list_searchhot = findViewById(R.id.gv_list_searchhot);
        iv_remove = findViewById(R.id.iv_remove);
        iv_member = findViewById(R.id.iv_member);
        iv_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SearchActivity.this,MemberActivity.class);
                startActivity(intent);
            }
        });
        iv_btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Search();
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing and then saving the same list object wipes both the stored history and
                // the grid, because the adapter is handed the emptied list.
                list_data.clear();
                Config.setSearchInfo(list_data);
                adapter_mine.setData(list_data,true);
            }
        });
        et_searchkey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key triggers a search; returning false for other
                // actions leaves them to the default handling.
                if (actionId==EditorInfo.IME_ACTION_SEARCH){
                    Search();
                    return true;
                }
                return false;
            }
        });

        dialog_loing = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(false)
                .setCancelOutside(false).create();
        // Adapters are attached before any data is set, so each grid starts empty and fills
        // through setData.
        adapter_mine = new adapter_search(this);
        adapter_hot = new adapter_search(this);
        presenter = new getListPresenter(PressenterCallback);
        gv_list_searchmine.setAdapter(adapter_mine);
        gv_list_searchhot.setAdapter(adapter_hot);
        // The stored history replaces the field's list object; the click listeners read the field
        // at click time, so they work on this restored list.
        list_data = Config.getSearchInfo();
        adapter_mine.setData(list_data,true);
        // The hot-keyword fetch runs last, after the presenter and adapters exist, because its
        // callback writes to adapter_hot.
        GetData_hot();
    }

    private void GetData_hot() {
        try {
            String url = Config.URL_getsearch_hot;
            String time = CommonUtils.getDateTimeStr();
            // The same timestamp goes into the query and into the signature below, so both must
            // come from this one getDateTimeStr call.
            url += "&timetamp="+time+"&mbid="+Config.getmbid();
            // code is the MD5 of timestamp, action name and a fixed suffix joined in that order;
            // with timestamp T the hash input is T, then getsearch_hot, then the suffix.
            url +="&code="+MD5ArithmeticUtils.getMd5(time+"getsearch_hot"+"SIGN_SECRET_PLACEHOLDER");
            Log.d("热门搜索列表请求:",url);
            if (!loaded) {
                loaded = true;
                // Requested with 1 as the third argument; the callback's actionid 1 branch is the
                // one that fills the hot grid.
                presenter.getdata(url, "", 1);
            }
        }catch (Exception ex){
            Log.e("LoadData", ex.toString());
        }
    }
    private void Search(){
        // Empty input only shows a prompt toast; nothing is trimmed, so a keyword made of spaces
        // counts as non-empty and is searched.
        if (et_searchkey.getText().toString().length()>0) {
            //创建搜索条目
            DataModule dataModule = new DataModule();
            dataModule.name = et_searchkey.getText().toString();
            // There is no duplicate check, so searching the same keyword twice stores two history
            // entries.
            list_data.add(dataModule);
            Config.setSearchInfo(list_data);
            adapter_mine.setData(list_data,true);
            // The history is saved before SearchResultActivity starts; that screen reads the raw
            // text from the keyword extra and runs its own query.
            Intent intent = new Intent(getApplicationContext(), SearchResultActivity.class);
            intent.putExtra("keyword", et_searchkey.getText().toString());
            startActivity(intent);
        }else{
            CommonUtils.showToast(SearchActivity.this,"请输入搜索内容");
        }
    }
    private IgetListPresenter.Callback PressenterCallback = new IgetListPresenter.Callback() {
        @Override
        public void onSubSuccess(DoResult result) {

            // A null result or null data shows a generic failure toast, while any exception thrown
            // during parsing is only logged.
            if (result!=null&&result.data!=null) {
                try {
                    // actionid 0 replies are mapped from Com_App_UserOper records and appended to
                    // the history list rather than replacing it; a non-zero code shows the server
                    // message instead.
                    if (result.actionid == 0) {
                        if (result.code == 0) {
                            List<Com_App_UserOper> list = CommonParser.parseListFromString(Com_App_UserOper.class, result.data);
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    Com_App_UserOper app_userOper = list.get(i);
                                    DataModule dataModule = new DataModule();
                                    dataModule.code = "";
                                    dataModule.name = app_userOper.title;
                                    dataModule.date = app_userOper.createdate;
                                    dataModule.memo = app_userOper.memo;
                                    dataModule.linkUrl = app_userOper.linkurl;
                                    dataModule.cover = app_userOper.cover;
                                    dataModule.keyid = app_userOper.keyid;
                                    dataModule.moduleid = app_userOper.moduleid;
                                    list_data.add(dataModule);
                                }
                            }
                            adapter_mine.setData(list_data, true);
                        } else {
                            CommonUtils.ShowMsgToast("获取失败:" + result.msg, SearchActivity.this);
                        }
                    } else if (result.actionid == 1) {
                        // actionid 1 replaces the hot list wholesale, but only when the parsed
                        // list is non-empty, so an empty reply leaves the previous hot keywords on
                        // screen.
                        List<tModule> list = CommonParser.parseListFromString(tModule.class, result.data);
                        if (list != null && list.size() > 0) {
                            list_data_hot.clear();
                            for (int i = 0; i < list.size(); i++) {
                                tModule item = list.get(i);
                                DataModule dataModule = new DataModule();
                                // Hot entries keep only the name and id, and code is blanked.
                                dataModule.code = "";
                                dataModule.name = item.name;
                                dataModule.keyid = item.id;
                                list_data_hot.add(dataModule);
                            }
                            adapter_hot.setData(list_data_hot, true);
                        }
                    }
                } catch (Exception ex) {
                    Log.e("getdata", ex.toString());
                }
            }else{
                Toast.makeText(SearchActivity.this,"请求失败",Toast.LENGTH_LONG).show();
            }

        }
        @Override
        public void onSubFailed(DoResult result) {

        }

        @Override
        public void onComplate(DoResult result) {
            // Releases the loaded guard so GetData_hot may send again, and dismisses the loading
            // dialog once the presenter reports completion.
            loaded = false;
            dialog_loing.cancel();
        }
    };
}
