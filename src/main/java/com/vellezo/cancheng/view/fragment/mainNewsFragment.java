/*
 * Shows news categories as swipeable tabs. When the view is created it requests the category list,
 * turns each returned tModule into a Com_Applist entry and creates one newsFragment page per
 * entry. list_type supplies tab titles and mFragments_news supplies pages to MyPagerAdapter_news,
 * which the SlidingTabLayout tl_1 mirrors after each notify. isgeting_type stops a second category
 * request from starting until onComplate clears it.
 */
package com.vellezo.cancheng.view.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.Com_Applist;
import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.bean.tModule;
import com.vellezo.cancheng.presenter.IgetListPresenter;
import com.vellezo.cancheng.presenter.impl.getListPresenter;
import com.vellezo.cancheng.tools.CommonParser;
import com.vellezo.cancheng.tools.MD5ArithmeticUtils;
import com.vellezo.cancheng.utils.CommonUtils;
import com.vellezo.cancheng.view.fragment.controls.newsFragment;

import java.util.ArrayList;
import java.util.List;

public class mainNewsFragment extends BaseFragment {
    /**
     * True while the category request is pending; set in LoadData_infotype, cleared in onComplate.
     */
    boolean isgeting_type=false;

    //----新闻分类-----------------
    private ViewPager viewpager_news;
    private SlidingTabLayout tl_1;
    /**
     * Tab entries in page order; entry i titles the page at index i of mFragments_news.
     */
    List<Com_Applist> list_type=new ArrayList<Com_Applist>();
    getListPresenter presenter;

    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private ArrayList<Fragment> mFragments_news = new ArrayList<Fragment>();
    private MyPagerAdapter_news mAdapter_news;


    public mainNewsFragment() {
        // Required empty public constructor
    }

    public static mainNewsFragment newInstance() {
        mainNewsFragment fragment = new mainNewsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_news, container, false);
        super.initView(view);

        tl_1 = (SlidingTabLayout)view.findViewById(R.id.tl_1);
        viewpager_news = (ViewPager)view.findViewById(R.id.viewpager_news);

        // The presenter and adapter are set up before LoadData_infotype, because the callback
        // fills the adapter's lists.
        presenter=new getListPresenter(PressenterCallback);

        //--------新闻分类-------------------------------------------
        mAdapter_news = new MyPagerAdapter_news(this.getChildFragmentManager());
        // The adapter starts empty and is filled when categories arrive; tl_1 is bound only after
        // the pager has its adapter.
        viewpager_news.setAdapter(mAdapter_news);
        tl_1.setViewPager(viewpager_news);
        //-----------加载数据-----------------------
        LoadData_infotype();
        return view;
    }

    private IgetListPresenter.Callback PressenterCallback=new IgetListPresenter.Callback() {
        @Override
        public void onSubSuccess(DoResult obj) {
            // A null result or null data body shows a failure toast and leaves the tabs unchanged.
            if(obj==null||obj.data==null) {
                Toast.makeText(getContext(),"请求失败",Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // Action 0 is the only id handled, matching the id passed in LoadData_infotype; a
                // null or empty list leaves the current tabs untouched.
                if(obj.actionid==0){
                    if(obj.code==0){
                        List<tModule> listmodule= CommonParser.parseListFromString(tModule.class,obj.data);
                        if(listmodule!=null && listmodule.size()>0){
                            list_type.clear();
                            for(int i=0;i<listmodule.size();i++){
                                tModule item=listmodule.get(i);
                                Com_Applist com_applist=new Com_Applist();
                                com_applist.name=item.name;
                                // typeid carries the module id, which each newsFragment receives
                                // through its Com_Applist.
                                com_applist.linkurl=item.linkUrl;
                                com_applist.typeid=item.id;

                                list_type.add(com_applist);
                            }
                            // The page list is cleared and the adapter notified before refilling.
                            // It is notified again afterwards so the pager and tab strip both see
                            // the new count.
                            mFragments_news.clear();
                            mAdapter_news.notifyDataSetChanged();
                            for(int i = 0; i< list_type.size(); i++){
                                mFragments_news.add(newsFragment.newInstance(list_type.get(i)));
                            }
                            mAdapter_news.notifyDataSetChanged();
                            tl_1.notifyDataSetChanged();
                            // Keeps every page alive off screen, e.g. five categories give a limit
                            // of five.
                            viewpager_news.setOffscreenPageLimit(list_type.size());
                        }
                    }//---if(obj.code==0)
                }
            }catch (Exception ex){
                Log.e("getdata",ex.toString());
            }
        }

        @Override
        public void onSubFailed(DoResult obj) {

        }

        @Override
        public void onComplate(DoResult obj) {
            // Clears the flag whatever the result, so a later call can request again.
            isgeting_type=false;
        }
    };

    //------------------新闻分类部分---------------------------------------
    private class MyPagerAdapter_news extends FragmentPagerAdapter {
        public MyPagerAdapter_news(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows mFragments_news, not list_type.
            return mFragments_news.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Out-of-range positions get an empty title.
            return list_type.size()>position? list_type.get(position).name :"";
        }

        @Override
        public Fragment getItem(int position) {
            // Out-of-range positions get a blank Fragment instead of throwing.
            return mFragments_news.size()>position? mFragments_news.get(position): new Fragment();
        }
    }
    //-----私有函数---------------------------------------------------------------------------
    private void LoadData_infotype(){
        try {
            // Requests main categories for module 0; the code is the MD5 of the timestamp,
            // getinfotype0 and a fixed suffix.
            String urlhome= Config.URL_getinfotype;
            String timestr=CommonUtils.getDateTimeStr();
            urlhome+="&ismain=1&timetamp="+timestr;
            int moduleId=0;
            urlhome+="&moduleid="+moduleId;
            StringBuffer sb=new StringBuffer();
            sb.append(timestr);
            sb.append("getinfotype"+moduleId);
            sb.append("SIGN_SALT_PLACEHOLDER");
            urlhome+="&code="+ MD5ArithmeticUtils.getMd5(sb.toString());

            // Skips the request while one is pending.
            if(isgeting_type==false) {
                isgeting_type=true;
                presenter.getdata(urlhome, "",0);
            }
        } catch (Exception ex) {
            Log.e("LoadData",ex.toString());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_news;
    }

    @Override
    public void onEventMain(EventAction action) {

    }

    @Override
    public void reloadData() {

    }



}
