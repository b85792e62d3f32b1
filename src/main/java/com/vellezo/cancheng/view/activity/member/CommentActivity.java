/*
 * Shows the signed-in member's comments as a paged, pull-to-refresh list, and lets the member tick
 * rows and drop them from the view. onCreate wires the views and the adapter, and creates a
 * getListPresenter whose callback receives every reply. GetData builds a signed list URL for the
 * current pageindex and hands it to the presenter only when no request is in flight. The loaded
 * flag works as a lock: GetData sets it, onComplate clears it, and both refresh handlers check it
 * before touching pageindex. list_data collects every page and is given to the adapter after each
 * successful reply, so a pull-down must clear it before page 1 is reloaded.
 */
package com.vellezo.cancheng.view.activity.member;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.wj.refresh.OnRefreshListener;
import com.wj.refresh.PullRefreshLayout;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.adapter.adapter_fav;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.Com_Comments;
import com.vellezo.cancheng.module.bean.DataModule;
import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.presenter.IgetListPresenter;
import com.vellezo.cancheng.presenter.impl.getListPresenter;
import com.vellezo.cancheng.tools.CommonParser;
import com.vellezo.cancheng.tools.MD5ArithmeticUtils;
import com.vellezo.cancheng.utils.CommonUtils;
import com.vellezo.cancheng.view.activity.activity_base_member;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论
 */
public class CommentActivity extends activity_base_member {

    ListView lv_msg_list;
    PullRefreshLayout refreshlayout;
    RelativeLayout rl_ctrl_bottom;
    TextView tv_del;

    /**
     * One-based page number sent with each request; pull-down resets it to 1 and pull-up
     * increments it before asking for the next page.
     */
    int pageindex=1;
    /**
     * Rows requested per page; a reply with fewer rows than this marks the last page.
     */
    int pagesize=10;
    /**
     * Set when a short page arrives; it blocks further pull-up requests until a pull-down resets
     * it.
     */
    boolean islast=false;
    /**
     * True while a request is outstanding: GetData sets it before calling the presenter and
     * onComplate clears it, so at most one request runs at a time.
     */
    boolean loaded=false;
    adapter_fav adapter;

    Handler handler;
    /**
     * Rows from every page loaded so far; the delete code matches against this list by keyid.
     */
    List<DataModule> list_data=new ArrayList<>();
    getListPresenter presenter;
    @Override
    public void initView() {


    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        this.lv_msg_list=(ListView)findViewById(R.id.lv_msg_list);
        this.refreshlayout=(PullRefreshLayout)findViewById(R.id.refreshlayout);
        this.rl_ctrl_bottom=(RelativeLayout)findViewById(R.id.rl_ctrl_bottom);
        this.tv_del=(TextView)findViewById(R.id.tv_del);


        adapter=new adapter_fav(this);
        lv_msg_list.setAdapter(adapter);
        setTitle("我的评论");
        showBackIcon(true);
        setRightTxt("编辑");
        // The presenter must exist before the GetData call at the end of onCreate.
        presenter = new getListPresenter(PressenterCallback);
        handler = new Handler();
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                if (loaded) {     //上一页还在加载: 等它回来, 页码不动
                    // Returning early also leaves list_data alone, so the rows of the pending
                    // reply still land in the list.
                    refreshlayout.onRefreshComplete();
                    return;
                }
                pageindex = 1;
                islast = false;
                // Clearing before the request is required because the success callback appends to
                // list_data rather than replacing it.
                list_data.clear();
                GetData();
            }

            @Override
            public void onPullUpRefresh() {
                // Example: at pageindex 2, a pull-up asks for page 3; but if page 2 came back with
                // 7 rows (fewer than 10), islast is already true and only the spinner is stopped.
                if (islast == false && loaded == false) {
                    pageindex++;


                    GetData();
                } else {
                    // No request is sent on this path, so no onComplate will come to stop the
                    // spinner; it has to be stopped here.
                    refreshlayout.onRefreshComplete();
                }
            }
        });
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Walks the adapter rows from the end so that removing index i does not shift
                    // rows still to be visited.
                    List<DataModule> listselect = adapter.getData();
                    for(int i=listselect.size()-1;i>=0;i--)
                    {
                        if(listselect.get(i).isselect==true)
                        {
                            Log.d("memberfav", "选择了..." +  listselect.get(i).name);
                            for(int j=0;j<list_data.size();j++)
                            {
                                // Rows are matched by keyid; break removes only the first match
                                // from list_data.
                                if (list_data.get(j).keyid==listselect.get(i).keyid)
                                {
                                    list_data.remove(j);
                                    break;
                                }
                            }
                            // The row is also removed from the adapter's own list; this handler
                            // changes only the local lists and sends no request.
                            listselect.remove(i);
                        }
                    }

                    adapter.notifyDataSetChanged();
                }catch (Exception ex)
                {
                    Log.e("memberfav",ex.toString());
                }

            }


        });
        // The first page is loaded only when Config.getmbid() is positive.
        if(Config.getmbid()>0)
        {
            GetData();
        }


    }

    /**
     * 获取数据
     */


    private void GetData() {
        try
        {
            String  url = Config.URL_comment_list ;
            String timetamp= CommonUtils.getDateTimeStr();
            int mbid=Config.getmbid();

            // parentid, keyid and moduleid are always sent as -1; only mbid and the paging values
            // vary.
            url +="&timetamp="+timetamp
                    +"&parentid="+-1
                    +"&mbid="+mbid
                    +"&keyid="+-1
                    +"&moduleid="+-1;

            url +="&pageindex="+pageindex+"&pagesize="+pagesize;
            // The pieces are joined without separators. For example, mbid 5, page 2 and size 10
            // give timestamp + "getcommentlist5-1-1-1210" + salt, because mbid + -1 appends "-1".
            // Its MD5 is sent as code, so any change in order or values changes the signature.
            String sign_origin = timetamp + "getcommentlist" +  mbid + -1 +"-1-1"
                    +pageindex + pagesize  + "YOUR_SIGN_SALT" ; //code源字符
            String code = MD5ArithmeticUtils.getMd5(sign_origin);
            url +="&code="+code;

            Log.d("GetData_Comment",url);
            // When a request is already pending, the URL is built but dropped. Action id 0 selects
            // the list branch in onSubSuccess.
            if(loaded==false)
            {
                loaded=true;
                presenter.getdata(url,"",0);
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(),ex.toString(),Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Handles presenter replies. onSubSuccess branches on actionid, and onComplate runs the
     * cleanup that releases the loaded lock.
     */
    private IgetListPresenter.Callback PressenterCallback= new IgetListPresenter.Callback()
    {

        @Override
        public void onSubSuccess(DoResult data) {
            if(data!=null&&data.data!=null)
            {
                try
                {
                    // actionid 0 is a list page; only a reply code of 0 is parsed, and any other
                    // code leaves the list unchanged.
                    if(data.actionid==0) {
                        if (data.code == 0) {

                            // Each Com_Comments row is mapped to a DataModule: title becomes name,
                            // contents becomes memo, and keyid and moduleid are copied for later
                            // matching.
                            List<Com_Comments> list = CommonParser.parseListFromString(Com_Comments.class, data.data);
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    Com_Comments item = list.get(i);
                                    DataModule md = new DataModule();
                                    md.code = "";

                                    md.name = item.title;
                                    md.date = item.createdate;
                                    md.memo = item.contents;
                                    md.linkUrl = item.linkurl;
                                    md.cover = item.cover;
                                    md.keyid = item.keyid;
                                    md.moduleid = item.moduleid;
                                    list_data.add(md);

                                }


                            }

                            // This check runs even for an empty page, since 0 is less than 10, so
                            // an empty reply also ends paging.
                            if(list.size()<pagesize)
                            {
                                islast=true;
                            }

                            // The whole accumulated list_data is passed on every page, not only
                            // the new rows.
                            adapter.setData(list_data, true);
                        }

                    }else if(data.actionid==1)//删除
                    {
                        // Delete reply: removes the ticked rows from both lists in the same way as
                        // the delete button handler.
                        List<DataModule> listselect = adapter.getData();
                        for(int i=listselect.size()-1;i>=0;i--)
                        {
                            if(listselect.get(i).isselect==true)
                            {
                                Log.d("memberfav", "选择了..." +  listselect.get(i).name);
                                for(int j=0;j<list_data.size();j++)
                                {
                                    if (list_data.get(j).keyid==listselect.get(i).keyid)
                                    {
                                        list_data.remove(j);
                                        break;
                                    }
                                }
                                listselect.remove(i);
                            }
                        }

                        adapter.notifyDataSetChanged();
                    }

                }catch (Exception ex)
                {
                    Log.e("getdata",ex.toString());
                }
            }

        }

        @Override
        public void onSubFailed(DoResult data) {

        }

        @Override
        public void onComplate(DoResult data) {
            // Runs after every request: it stops the refresh spinner and clears loaded so the next
            // GetData can send.
            refreshlayout.onRefreshComplete();
            loaded=false;
        }
    };
    @Override
    public void setToolbar(Toolbar toolbar) {

    }

    @Override
    public void ClickRightBtn() {
        // The right-button text doubles as the edit-mode state: 取消 means editing is on, so
        // clicking it switches back to browsing.
        if(getRightTxt().equals("取消")) {
            this.rl_ctrl_bottom.setVisibility(View.GONE);
            setRightTxt("编辑");
            adapter.isedit=false;
            adapter.notifyDataSetChanged();
        }else
        {
            // Edit mode shows the bottom delete bar and sets adapter.isedit so the rows can be
            // selected.
            this.rl_ctrl_bottom.setVisibility(View.VISIBLE);
            setRightTxt("取消");
            adapter.isedit=true;
            adapter.notifyDataSetChanged();
        }
    }
}
