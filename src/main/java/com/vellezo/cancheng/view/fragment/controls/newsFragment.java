/*
 * Lists the info entries of one module, page by page, in a pull-to-refresh ListView. The module is
 * passed to newInstance and read back from the arguments in onCreate. It supplies the typeid and
 * name that LoadData signs and sends, together with pageindex and pagesize. Pull-down resets
 * pageindex to 1, and pull-up advances it while islast is false. The callback either replaces
 * list_data (page 1) or appends to it, then hands the whole list to the adapter. The isgeting flag
 * is cleared in onComplate together with the refresh indicator, so only one request runs at a
 * time.
 */
package com.vellezo.cancheng.view.fragment.controls;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.wj.refresh.OnRefreshListener;
import com.wj.refresh.PullRefreshLayout;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.Com_Applist;
import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.bean.InfoList;
import com.vellezo.cancheng.presenter.IgetListPresenter;
import com.vellezo.cancheng.presenter.impl.getListPresenter;
import com.vellezo.cancheng.tools.CommonParser;
import com.vellezo.cancheng.tools.MD5ArithmeticUtils;
import com.vellezo.cancheng.utils.CommonUtils;
import com.vellezo.cancheng.view.fragment.BaseFragment;
import com.vellezo.cancheng.view.widget.itemview_news;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class newsFragment extends BaseFragment {

    /**
     * Set from the host in onAttach and cleared in onDetach; onButtonPressed forwards only while
     * it is set.
     */
    private OnFragmentInteractionListener mListener;
    private PullRefreshLayout refreshlayout;
    private ListView lv_msg_list;
    private adapter_news adapter;
    private int mtype=0;
    public newsFragment() {
        // Required empty public constructor
    }

    public Com_Applist ModuleInfo;
    /**
     * ModuleInfo is kept in the arguments too, so a fragment the system recreates has it again.
     */
    public static newsFragment newInstance(Com_Applist module) {
        newsFragment fragment = new newsFragment();
        fragment.ModuleInfo=module;
        Bundle args = new Bundle();
        args.putSerializable("module", module);
        fragment.setArguments(args);
        return fragment;
    }
    getListPresenter presenter;
    /**
     * 1-based page number; the reply to page 1 replaces list_data.
     */
    int pageindex=1;
    /**
     * The page size sent to the server and also the threshold for islast.
     */
    int pagesize=10;
    /**
     * Set only from a reply; while it is true, pull-up requests no further pages.
     */
    boolean islast=false;
    boolean loaded=false;
    /**
     * All rows loaded so far, in page order; after each reply the adapter receives a copy.
     */
    List<InfoList> list_data=new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When arguments exist, the module read from them replaces any ModuleInfo that newInstance
        // set.
        if (getArguments() != null) {
            ModuleInfo = (Com_Applist) getArguments().getSerializable("module");
        }
        presenter=new getListPresenter(PressenterCallback);
    }
    boolean isgeting = false;
    private void LoadData(){

        try{
            String url = Config.URL_getinfolist;
            String timetamp=CommonUtils.getDateTimeStr();

            url+="&timetamp="+timetamp;

            // A null ModuleInfo throws here; the catch below logs it and no request is sent.
            int typeid=ModuleInfo.typeid;


            url+="&pageindex="+pageindex;

            url+="&typeid="+typeid;

            // The name is encoded in the URL; the signature is computed over the raw name.
            url+="&typename="+URLEncoder.encode(ModuleInfo.name, "UTF-8");

            url+="&pagesize="+pagesize;

            // request signature: MD5 of the parameters plus the shared salt
            String buff = timetamp+"getinfolist"+typeid+ModuleInfo.name+pageindex+pagesize+"SIGN_SALT_PLACEHOLDER";
            // The fields are joined with no separators, in a different order from the URL. For
            // typeid 5, name N, page 2 and size 10, the hashed text is the timestamp, then
            // getinfolist5N210, then the suffix.
            String codecheck=MD5ArithmeticUtils.getMd5(buff);
            url+="&code="+codecheck;
            Log.d("新闻列表请求:",url);
            // If a request is pending, it is skipped; the pulls leave pageindex alone meanwhile.
            if(!isgeting) {
                isgeting=true;
                // Third argument 0: the callback here never checks actionid.
                presenter.getdata(url, "", 0);
            }
        }catch (Exception e){
            Log.e("LoadData",e.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        this.initView(view);

        refreshlayout=(PullRefreshLayout) view.findViewById(R.id.refreshlayout);

        lv_msg_list=(ListView) view.findViewById(R.id.lv_msg_list);
        adapter = new adapter_news(getContext());
        lv_msg_list.setAdapter(adapter);
        // When a handler sends no request, it ends the refresh indicator itself; otherwise
        // onComplate ends it.
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                if (isgeting) {     //上一页还在加载: 等它回来, 页码不动
                    refreshlayout.onRefreshComplete();
                    return;
                }
                // Back to page 1, so the reply replaces list_data and islast is recomputed from
                // it.
                pageindex=1;
                LoadData();

            }

            @Override
            public void onPullUpRefresh() {
                // Requests the next page only when the last reply was a full page and nothing is
                // pending; otherwise it just ends the pull indicator.
                if(!islast && !isgeting){
                    // Incremented before the request, so both the URL and the signature carry the
                    // next page number.
                    pageindex++;
                    LoadData();
                }else{
                    refreshlayout.onRefreshComplete();
                }
            }
        });
        // Loads the page that pageindex names, which is 1 on the first view.
        LoadData();
        return view;
    }

    @Override
    public void reloadData() {
        // Reloads the page pageindex currently names rather than going back to page 1.
        LoadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement this interface; attaching to any other context throws.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    public void onEventMain(EventAction eventAction) {

    }

    private IgetListPresenter.Callback PressenterCallback=new IgetListPresenter.Callback() {
        @Override
        public void onSubSuccess(DoResult result) {
            if(result!=null&&result.data!=null){//请求成功
                try{
                    // A non-zero code leaves list_data and islast as they were.
                    if(result.code==0){//成功
                        List<InfoList> list= CommonParser.parseListFromString(InfoList.class,result.data);//解析
                        // the first page replaces the list instead of appending to it
                        if(pageindex==1){
                            list_data.clear();
                        }
                        if(list!=null&&list.size()>0){//判断是不是空
                            list_data.addAll(list);

                        }
                        // A null or short reply marks the end. With pagesize 10, a reply of 7 sets
                        // islast to true; a reply of 10 leaves it false, so a later pull-up
                        // fetches one more page.
                        islast = list == null || list.size() < pagesize;

                        // The whole accumulated list is passed with clearOld true, so the
                        // adapter's copy is rebuilt each time; for example, after pages of 10 and
                        // 4 rows it holds 14.
                        adapter.setData(list_data,true);

                    }
                }catch (Exception e){
                    Log.e("getdata",e.toString());
                }
            }else if (getContext() != null) {
                Toast.makeText(getContext(), "请求失败", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onSubFailed(DoResult result) {

        }

        @Override
        public void onComplate(DoResult result) {
            isgeting=false;
            // Ends the pull indicator that either pull handler started.
            refreshlayout.onRefreshComplete();
        }
    };

    /**
     * setData copies rows into its own mDatas. getView reuses a recycled itemview_news or creates
     * one, and records each new view so that onDestroy can release it.
     */
    public class adapter_news extends BaseAdapter{

        protected Context mContext;
        protected List<InfoList> mDatas;
        protected List<itemview_news> mViews=new ArrayList<>();
        public adapter_news(Context mContext){
            this.mContext=mContext;
        }

        @Override
        public int getCount() {
            // Until the first setData call mDatas is null, so the list shows nothing.
            return mDatas==null?0:mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions give null instead of throwing.
            if(position>=0&&position<this.getCount()){
                return mDatas.get(position);
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            InfoList item=mDatas.get(position);
            itemview_news view=(itemview_news)convertView;
            if(view ==null){
                view=new itemview_news(mContext);

                if(mViews==null){
                    mViews=new ArrayList<>();
                }
                // Only newly created views are recorded, so each appears once in mViews.
                mViews.add(view);

            }
            view.setData(item);
            return view;
        }


        /**
         * Null input is ignored. Otherwise rows are replaced when clearOld is true and appended
         * when it is false, and they are copied into mDatas, which keeps the caller's list
         * separate.
         */
        public void setData(List<InfoList> datas,boolean clearOld){
            if(datas==null){
                return;
            }


            if(mDatas==null){
                mDatas=new ArrayList<>();
            }

            if(clearOld){
                mDatas.clear();
            }

            mDatas.addAll(datas);
            this.notifyDataSetChanged();
        }



        /**
         * Releases the context, the rows and each recorded item view. Afterwards getCount is 0
         * until setData creates a new list.
         */
        public void onDestroy(){
            this.mContext=null;

            if (mDatas != null) {
                mDatas.clear();
            }

            this.mDatas=null;

            if (this.mViews != null) {

                for(itemview_news item : this.mViews){
                    item.onDestroy();
                }

                mViews.clear();
            }
            this.mViews = null;
        }

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
