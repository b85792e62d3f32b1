/*
 * Builds a tabbed screen of modules. When the view is created it sends one signed request for the
 * module list, and the presenter callback parses the reply into list_module and rebuilds the tabs.
 * Each module becomes both a TextView in ll_tablist and a page fragment in mFragments_news, added
 * in the same order so that tab index and page index match. A fixed extra tab sits at index 0
 * ahead of them. The isgeting flag is set before a request and cleared in onComplate, so a second
 * load cannot start while one is pending. A tab is chosen either by a click or by ShowType, and
 * both go through setCurrentView, which restyles the tabs and moves the ViewPager.
 */
package com.vellezo.cancheng.view.fragment.controls;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.bean.tModule;
import com.vellezo.cancheng.presenter.IgetListPresenter;
import com.vellezo.cancheng.presenter.impl.getListPresenter;
import com.vellezo.cancheng.tools.CommonParser;
import com.vellezo.cancheng.tools.MD5ArithmeticUtils;
import com.vellezo.cancheng.utils.CommonUtils;
import com.vellezo.cancheng.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class calculateFragment extends BaseFragment {

    /**
     * Set from the host in onAttach and cleared in onDetach; onButtonPressed forwards only while
     * it is set.
     */
    private OnFragmentInteractionListener mListener;

    private LinearLayout ll_tablist;
    private ViewPager viewPager;
    private MyPagerAdapter_news mAdapter_news;
    /**
     * Backing list read by MyPagerAdapter_news. BindData clears and refills it together with
     * ll_tablist, which keeps tab and page indexes aligned.
     */
    private ArrayList<Fragment> mFragments_news = new ArrayList<>();

    public calculateFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments Bundle stays empty, since the fragment takes no parameters.
     */
    public static calculateFragment newInstance() {
        calculateFragment fragment = new calculateFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    getListPresenter presenter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

        // The presenter reports back through PressenterCallback. It is created once here, before
        // onCreateView calls loadData.
        presenter=new getListPresenter(PressenterCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_calculate, container, false);
        this.initView(view);
        ll_tablist = (LinearLayout)view.findViewById(R.id.ll_tablist);
        viewPager = (ViewPager)view.findViewById(R.id.viewpager);
        // Uses the child fragment manager because the pages are nested inside this fragment. The
        // adapter has zero pages until the first reply fills mFragments_news.
        mAdapter_news=new MyPagerAdapter_news(this.getChildFragmentManager());
        viewPager.setAdapter(mAdapter_news);

        // Each onCreateView issues a request, but loadData drops it if one is still pending.
        loadData();

        return view;
    }
    @Override
    public void reloadData() {
        loadData();
    }
    /**
     * True from sending a request until onComplate; only loadData reads it.
     */
    boolean isgeting = false;
    private void loadData(){

        try {
            String url =Config.URL_getinfotype;

            // The same timestamp value must go into both the URL and the signed string.
            String timetamp=CommonUtils.getDateTimeStr();

            url+="&timetamp="+timetamp;
            // The list requested here is always that of moduleid 1, and the same number is part of
            // the signed string.
            int moduleid=1;

            url+="&moduleid="+moduleid;
            // request signature: MD5 of the parameters plus the shared salt
            String buff = timetamp+"getinfotype"+moduleid+"SIGN_SALT_PLACEHOLDER";
            // The hashed text joins the timestamp, the action name, the module id and the suffix
            // with no separators; for example, timestamp T gives T, then getinfotype1, then the
            // suffix. Changing a URL parameter means changing this string in step.
            String codecheck=MD5ArithmeticUtils.getMd5(buff);
            url+="&code="+codecheck;
            Log.d("getinfotype",url);

            if(!isgeting){
                isgeting=true;
                // Third argument 0: this fragment sends only one kind of request, so the callback
                // never checks actionid.
                presenter.getdata(url, "",0);
            }
        }catch (Exception e){
            // Failures here are only logged; no message is shown and no retry is made.
            Log.e("LoadData",e.toString());
        }
    }

    /**
     * Pages come straight from mFragments_news, and the notifyDataSetChanged call in BindData
     * makes the ViewPager pick up a rebuilt list.
     */
    private class MyPagerAdapter_news extends FragmentPagerAdapter {
        public MyPagerAdapter_news(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return mFragments_news.size();
        }
        @Override
        public Fragment getItem(int position) {
            return mFragments_news.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "111";
        }
    }

    /**
     * position counts the fixed tab as 0, so module i of list_module is at position i+1. Every tab
     * is restyled on each call, leaving only the chosen one with the selected background. The loop
     * casts each child, so ll_tablist must hold only the TextViews that addTab adds.
     */
    private void setCurrentView(int position){
        for(int i=0;i<ll_tablist.getChildCount();i++){
            TextView txtitem=(TextView)ll_tablist.getChildAt(i);
            if(i==position)
                txtitem.setBackgroundResource(R.drawable.shape_bg_line_bottom_select);
            else
                txtitem.setBackgroundResource(R.drawable.shape_bg_line_bottom);
        }
        viewPager.setCurrentItem(position);
    }
    /**
     * Converts moduleid with CommonUtils.StringToint, compares it with each module id and selects
     * the first match; for example, a match at list_module index 2 selects tab 3. With no match,
     * or while list_module is still empty, the fixed tab 0 is shown.
     */
    public void ShowType(String moduleid){
        boolean isfind=false;
        for(int i=0;i<list_module.size();i++){
            if(list_module.get(i).id==CommonUtils.StringToint(moduleid)){
                isfind=true;
                setCurrentView(i+1);
                break;
            }
        }
        if(!isfind)
        setCurrentView(0);
    }

    /**
     * The tabs and pages are built anew from list_module, so a reload shows each module once.
     */
    private void BindData() {
        try{
            ll_tablist.removeAllViews();
            mFragments_news.clear();

            // The fixed leading tab has id -2 and is not stored in list_module, which is why
            // module tabs are offset by one.
            tModule moduleInfo=new tModule();
            moduleInfo.id=-2;
            moduleInfo.name="热门推荐";

            addTab(moduleInfo,0);
            for(int i=0;i<list_module.size();i++){
                tModule item=list_module.get(i);
                addTab(item,i+1);
            }
            mAdapter_news.notifyDataSetChanged();
            // Keeps up to 30 pages on each side of the current one alive, so switching tabs does
            // not rebuild those page fragments.
            this.viewPager.setOffscreenPageLimit(30);
            // Every rebuild returns to the fixed first tab.
            setCurrentView(0);
        }catch (Exception e){
            Log.e("数据绑定",e.toString());
        }
    }

    /**
     * Filled only by the callback; its order fixes the order of tabs and pages.
     */
    private List<tModule> list_module = new ArrayList<>();
    /**
     * pos must equal the tab's index in ll_tablist and the page's index in mFragments_news.
     * BindData passes them in order, starting at 0.
     */
    private void addTab(tModule module, final int pos){
        mFragments_news.add(xcsFragment.newInstance(module));

        TextView item=new TextView(getContext());
        item.setText(module.name);
        item.setTextColor(getResources().getColor(R.color.text_normal));
        item.setTextSize(14);
        // The tag carries pos, so the shared click handler knows which tab was tapped.
        item.setTag(pos);
        item.setBackgroundResource(R.drawable.shape_bg_line_bottom);
        item.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        item.setGravity(Gravity.CENTER);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int intag=(int)v.getTag();
                setCurrentView(intag);
            }
        });
        // addView must come first. LinearLayout assigns its default LinearLayout.LayoutParams at
        // this point; before it, getLayoutParams returns null, so the cast and the width change
        // below would fail.
        ll_tablist.addView(item);
        LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)item.getLayoutParams();
        lp.width=ViewGroup.LayoutParams.MATCH_PARENT;
        // Each tab is 45 dp tall, converted to pixels for the current screen.
        lp.height= CommonUtils.dp2px(getContext(),45);
        item.setLayoutParams(lp);

    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; attaching to any other context throws.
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
        return R.layout.fragment_calculate;
    }

    @Override
    public void onEventMain(EventAction eventAction) {

    }


    /**
     * Handles the reply to loadData; onComplate clears isgeting afterwards.
     */
    private IgetListPresenter.Callback PressenterCallback=new IgetListPresenter.Callback() {
        @Override
        public void onSubSuccess(DoResult result) {
            if(result!=null&&result.data!=null){//请求成功
                try{
                    // A non-zero code changes nothing: the old tabs stay and no message is shown.
                    if(result.code==0){//成功
                        List<tModule> list= CommonParser.parseListFromString(tModule.class,result.data);//解析
                        // Cleared before adding, so a null or empty parsed list leaves only the
                        // fixed tab after BindData.
                        list_module.clear();
                        if(list!=null&&list.size()>0){//判断是不是空
                            list_module.addAll(list);
                        }
                        BindData();
                    }
                }catch (Exception e){
                    Log.e("getdata",e.toString());
                }
            }else{
                // A null result or null data shows a long Toast and leaves the tabs unchanged.
                Toast.makeText(getContext(), "请求失败", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onSubFailed(DoResult result) {

        }

        @Override
        public void onComplate(DoResult result) {
            // Clearing the flag here lets the next reloadData send again.
            isgeting=false;
        }
    };

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
