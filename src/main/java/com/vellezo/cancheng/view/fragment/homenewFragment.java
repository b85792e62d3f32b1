/*
 * Shows a home screen with an image banner inside a pull-to-refresh layout, fetching its content
 * through one getListPresenter whose single callback branches on each result's actionid.
 * LoadDataAll sends three signed requests (ActionType 头部推荐, 热门推荐 and the 轮播图 banner) when the view
 * is created, on swipe refresh and from reloadData. The banner result replaces listdata_banner.
 * The click listener later reads that list to build a fragmentmain and open its link, first
 * reporting the click through addUserOper. The isgeting flags are shared between the request
 * methods and onComplate, which clears them and stops the refresh spinner.
 */
package com.vellezo.cancheng.view.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.common.UtilsBiz;
import com.vellezo.cancheng.module.bean.Com_Applist;
import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.bean.InfoList;
import com.vellezo.cancheng.module.bean.fragmentmain;
import com.vellezo.cancheng.module.bean.tModule;
import com.vellezo.cancheng.module.enums.Enums;
import com.vellezo.cancheng.presenter.IgetListPresenter;
import com.vellezo.cancheng.presenter.impl.getListPresenter;
import com.vellezo.cancheng.tools.CommonParser;
import com.vellezo.cancheng.tools.GlideImageLoader;
import com.vellezo.cancheng.tools.MD5ArithmeticUtils;
import com.vellezo.cancheng.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class homenewFragment extends BaseFragment {

    /**
     * Set while a click-report request is in flight, so addUserOper sends at most one at a time;
     * cleared in onComplate for ActionType.轮播图点击.
     */
    boolean isgeting_bannerclick=false;
    /**
     * Set by LoadData when it starts a request and cleared in onComplate for 头部推荐 or 热门推荐; a
     * forced call ignores it.
     */
    boolean isgeting=false;
    boolean isgeting_type=false;


    private Banner banner;
    private ViewPager viewPager;
    private LinearLayout ll_dot;
    private SwipeRefreshLayout swipeRefreshLayout;

    getListPresenter presenter;

    /**
     * Banner entries in display order; the clicked position indexes this list, so it must stay
     * aligned with the images given to the banner. Each banner result replaces the list rather
     * than appending to it.
     */
    List<InfoList> listdata_banner=new ArrayList<InfoList>();

    public homenewFragment() {
        // Required empty public constructor
    }

    public static homenewFragment newInstance(String param1, String param2) {
        homenewFragment fragment = new homenewFragment();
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
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_homenew, container, false);

        banner=(Banner)view.findViewById(R.id.banner);

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        ll_dot = (LinearLayout) view.findViewById(R.id.ll_dot);
        swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipe_layout);
        // Pull-to-refresh reruns all three loads; onComplate stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LoadDataAll();
            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Clicks are ignored unless the position is in range and the link is longer than
                // five characters, so null, empty or very short links never navigate.
                if(listdata_banner.size()>position
                        && listdata_banner.get(position).linkurl!=null
                        && listdata_banner.get(position).linkurl.length()>5) {
                    fragmentmain imain = new fragmentmain();
                    imain.title = listdata_banner.get(position).title;
                    imain.iconurl = listdata_banner.get(position).cover;
                    imain.linkurl = listdata_banner.get(position).linkurl;

                    // keyid and moduleid are parsed from the link's query parameters; the check
                    // below treats a keyid of zero or less as absent.
                    imain.keyid= CommonUtils.StringToint(CommonUtils.getParam(imain.linkurl,"keyid"));
                    imain.moduleid=CommonUtils.StringToint(CommonUtils.getParam(imain.linkurl,"moduleid"));
                    // Without a usable keyid, the banner item's own id is used together with the
                    // 信息发布 module ordinal.
                    if(imain.keyid<=0){
                        imain.keyid=listdata_banner.get(position).id;
                        imain.moduleid=Enums.ModuleType.信息发布.ordinal();
                    }

                    // The click is reported before navigating; addUserOper drops the report if
                    // moduleid is not positive or if a report is already pending.
                    addUserOper(Enums.UserOperType.click,imain.keyid,imain.moduleid);

                    UtilsBiz.GoUrl(imain, getContext());
                }
            }
        });
        // The presenter must exist before LoadDataAll runs, because every load calls
        // presenter.getdata.
        presenter=new getListPresenter(PressenterCallback);
        LoadDataAll();
        super.initView(view);
        return view;
    }

    private IgetListPresenter.Callback PressenterCallback=new IgetListPresenter.Callback() {
        @Override
        public void onSubSuccess(DoResult obj) {
            // A null result or null data body shows a failure toast and skips all branching below.
            if(obj==null||obj.data==null) {
                Toast.makeText(getContext(),"请求失败",Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // Branches on the actionid that was passed to presenter.getdata; a nonzero code
                // skips processing for that action.
                if(obj.actionid==ActionType.头部推荐.value){
                    if(obj.code==0){
                        List<tModule> list= CommonParser.parseListFromString(tModule.class,obj.data);
                        if(list!=null)
                            list.size();
                    }
                }else if(obj.actionid==ActionType.热门推荐.value){
                    if(obj.code==0){
                        List<Com_Applist> list=CommonParser.parseListFromString(Com_Applist.class,obj.data);
                        if(list!=null && list.size()>0){
                            List<fragmentmain> listnew=new ArrayList<fragmentmain>();
                            for(int i=0;i<list.size();i++){
                                Com_Applist item= list.get(i);

                                fragmentmain itemnew=new fragmentmain();
                                itemnew.title=item.name;
                                itemnew.iconurl=item.icon;
                                itemnew.linkurl=item.linkurl;
                                itemnew.memo=item.introduce;
                                itemnew.keyid=item.id;
                                itemnew.resid=item.resid;
                                itemnew.txttag=item.txttag;
                                itemnew.moduleid= Enums.ModuleType.App.ordinal();

                                // Only the first four entries go into listnew, e.g. six apps yield
                                // four.
                                if(i<4) {
                                   listnew.add(itemnew);
                                }
                            }
                        }
                    }
                }else if(obj.actionid==ActionType.轮播图.value){
                    if(obj.code==0){
                        // The parsed list replaces listdata_banner, so later clicks index the same
                        // entries whose cover URLs feed the banner.
                        listdata_banner= CommonParser.parseListFromString(InfoList.class,obj.data);
                        List<String> listImag=new ArrayList<String>();
                        // A null or empty parse still restarts the banner, with an empty image
                        // list.
                        if(listdata_banner!=null && listdata_banner.size()>0){
                            for(int i=0;i<listdata_banner.size();i++){
                                listImag.add(listdata_banner.get(i).cover);
                            }
                        }
                        // Images load through GlideImageLoader and auto-advance every 3000 ms.
                        banner.setImageLoader(new GlideImageLoader());
                        banner.setImages(listImag);
                        banner.setDelayTime(3000);
                        banner.start();
                    }
                }

            }catch (Exception ex){
                // Any parse or view error is only logged, so the screen keeps its previous
                // content.
                Log.e("getdata",ex.toString());
            }
        }

        @Override
        public void onSubFailed(DoResult obj) {

        }

        @Override
        public void onComplate(DoResult obj)  {
            // Only the home-data and click actions clear a flag, because the banner load sets
            // none. The spinner is stopped for every completed action.
            if(obj.actionid==ActionType.头部推荐.value || obj.actionid==ActionType.热门推荐.value){
                isgeting=false;
            }
            else if(obj.actionid==ActionType.轮播图点击.value){
                isgeting_bannerclick=false;
            }
            swipeRefreshLayout.setRefreshing(false);
        }
    };

    /**
     * Both home-data loads are forced, so they run even while isgeting is set; the banner load has
     * no in-flight check.
     */
    private void LoadDataAll(){
        LoadData(ActionType.头部推荐,true);
        LoadData(ActionType.热门推荐,true);
        LoadData_banner();
    }
    private void LoadData(ActionType type,boolean isforce){
        try {
            // The URL gets a timestamp and dtype, then a code: the MD5 of the timestamp, the
            // literal gethomedata, the type value and a fixed suffix. For type 1 that is timestamp
            // + gethomedata1 + suffix. The same timestamp string must appear in both the URL and
            // the signed text.
            String urlhome= Config.URL_gethomedata;
            String timestr=CommonUtils.getDateTimeStr();
            urlhome+="&timetamp="+timestr;
            urlhome+="&dtype="+type.value;

            StringBuffer sb=new StringBuffer();
            sb.append(timestr);
            sb.append("gethomedata");
            sb.append(type.value);
            sb.append("SIGN_SALT_PLACEHOLDER");
            urlhome+="&code="+ MD5ArithmeticUtils.getMd5(sb.toString());
            // A forced call bypasses the in-flight check and sets isgeting again.
            if(isgeting==false || isforce) {
                isgeting=true;
                presenter.getdata(urlhome, "",type.value);
            }
        } catch (Exception ex) {
            Log.e("LoadData",ex.toString());
        }
    }
    private void LoadData_banner(){
        try {
            String urlhome= Config.URL_getbanner;
            String timestr=CommonUtils.getDateTimeStr();
            urlhome+="&timetamp="+timestr;

            StringBuffer sb;
            // Requests page 1 of type 1434 with six items.
            urlhome+="&pageindex=1&typeid=1434&pagesize=6";
            sb=new StringBuffer();
            sb.append(timestr);
            // The signed text joins the timestamp, getbanner, typeid 1434, pageindex 1 and
            // pagesize 6 with no separators, so changing any of these query values means changing
            // this literal too.
            sb.append("getbanner143416SIGN_SALT_PLACEHOLDER");
            urlhome+="&code="+ MD5ArithmeticUtils.getMd5(sb.toString());
            Log.d("getdataurl",urlhome);
            presenter.getdata(urlhome, "",ActionType.轮播图.value);
        } catch (Exception ex) {
            Log.e("LoadData",ex.toString());
        }
    }

    private void addUserOper(Enums.UserOperType type,long keyid,int moduleid){
        // Reports without a positive module id are dropped before any URL is built.
        if(moduleid<=0) return;

        try {
            // Clicks are always reported; other operation types are reported only when
            // Config.getmbid() is positive.
            if(type==Enums.UserOperType.click || Config.getmbid()>0) {
                String urlhome= Config.URL_useroper;
                String timestr=CommonUtils.getDateTimeStr();
                urlhome+="&timetamp="+timestr;
                urlhome+="&actype="+type.getValue()+"&mbid="+ Config.getmbid()+"&keyid="+keyid+"&moduleid="+moduleid;
                // The signed text follows the URL parameter order: timestamp, useroper, mbid,
                // actype value, keyid, moduleid, then the fixed suffix.
                StringBuffer sb=new StringBuffer();
                sb.append(timestr);
                sb.append("useroper");
                sb.append(Config.getmbid());
                sb.append(type.getValue());
                sb.append(keyid);
                sb.append(moduleid);
                sb.append("SIGN_SALT_PLACEHOLDER");
                urlhome+="&code="+ MD5ArithmeticUtils.getMd5(sb.toString());

                // A second report before onComplate clears the flag is not sent.
                if(isgeting_bannerclick==false) {
                    isgeting_bannerclick=true;
                    presenter.getdata(urlhome, "",ActionType.轮播图点击.value);
                }
            }
        } catch (Exception ex) {
            Log.e("LoadData",ex.toString());
        }
    }


    /**
     * value is the actionid passed to presenter.getdata and compared in the callback, so each
     * constant needs a distinct value; here they run 0 to 9.
     */
    private enum ActionType {
        头部推荐(0), 热门推荐(1), 精品测算(2),轮播图(3),
        运程祥批(4),快问快答(5),测试区域(6),轮播图点击(7),
        获取活动(8),点击活动(9)
        ;

        //定义私有变量
        private int value =0;
        //构造函数，枚举类型只能为私有
        private ActionType( int value ) {
            this.value = value ;
        }
    }



    @Override
    public void reloadData() {
        // Same as pull-to-refresh: reruns all three loads.
        LoadDataAll();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homenew;
    }
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    //----事件-----
    @Override
    public void onEventMain(EventAction action) {

    }


}
