/*
 * Builds the home screen: a banner carousel, a paged grid of hot apps with a dot indicator, a
 * four-item recommended grid, tabbed news pages, a calendar block and a weather block.
 * onCreateView binds the views and calls LoadData, which sends up to six requests through one
 * getListPresenter, each carrying an MD5 code. Every reply comes back to PressenterCallback, which
 * picks a binder by the result's actionid, an ActionType number. onComplate clears the in-flight
 * flags that block repeat requests and stops the pull-to-refresh spinner. Weather does not come
 * from a request; it arrives as an EventAction in onEventMain.
 */
package com.vellezo.cancheng.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.flyco.tablayout.SlidingTabLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.common.UtilsBiz;
import com.vellezo.cancheng.module.bean.Com_Applist;
import com.vellezo.cancheng.module.bean.Com_Calendar_Chinese;
import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.bean.InfoList;
import com.vellezo.cancheng.module.bean.fragmentmain;
import com.vellezo.cancheng.module.bean.tModule;
import com.vellezo.cancheng.module.bean.weather_day_item;
import com.vellezo.cancheng.module.bean.weather_module;
import com.vellezo.cancheng.module.bean.xingzuo;
import com.vellezo.cancheng.module.enums.Enums;
import com.vellezo.cancheng.module.enums.EventActionEnum;
import com.vellezo.cancheng.presenter.IgetListPresenter;
import com.vellezo.cancheng.presenter.impl.getListPresenter;
import com.vellezo.cancheng.tools.CommonParser;
import com.vellezo.cancheng.tools.GlideImageLoader;
import com.vellezo.cancheng.tools.MD5ArithmeticUtils;
import com.vellezo.cancheng.utils.CommonUtils;
import com.vellezo.cancheng.utils.ImageLoader;
import com.vellezo.cancheng.view.activity.ADActivity;
import com.vellezo.cancheng.view.fragment.controls.newsFragment;
import com.vellezo.cancheng.view.fragment.controls.toolsFragment;
import com.vellezo.cancheng.view.widget.itemview_toolstoday;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class homeFragment extends BaseFragment  {


    private Banner banner;
    private ViewPager viewPager;
    /**
     * Pages of the hot-app pager, ten apps each, rebuilt by BindData; MyPagerAdapter reads this
     * list live, so it has to be complete before notifyDataSetChanged is called.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

    /**
     * One newsFragment per info type, filled in the same order as list_type so that tab titles
     * from getPageTitle line up with their pages.
     */
    private ArrayList<Fragment> mFragments_news= new ArrayList<>();

    /**
     * Flat list of every hot app as fragmentmain; each toolsFragment page receives a subList view
     * into it rather than a separate list.
     */
    private List<fragmentmain> listViews = new ArrayList();
    private MyPagerAdapter mAdapter_apphot;

    LinearLayout ll_module;
    private  MyPagerAdapter_news mAdapter_news;

    private GridView ll_toolstoday;
    private SlidingTabLayout tl_1;

    private RelativeLayout rl_date_ys; //日期模块
    TextView tv_date_day;
    TextView tv_date_nl;
    TextView tv_date_xl;//新历
    TextView tv_good_txt;  //宜
    TextView tv_bad_txt; //忌


    //当前气温
    TextView tv_wd;

    //地址
    TextView tv_area_city_det;

    //气温范围
    TextView tv_wd_range;

    //天气状况
    TextView tv_weather_txt;

    ImageView iv_icon_sun;//阳光

    //空气
    TextView tv_weather_air;
    ImageView iv_icon_air_level;

    public static homeFragment newInstance() {
        homeFragment fragment = new homeFragment();

        return fragment;
    }

    /**
     * An empty public constructor is what the fragment framework uses when it recreates the
     * fragment, so arguments cannot be passed here.
     */
    public homeFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated here directly, and the base class gets the inflated view through
        // initView.
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        super.initView(view);

        banner = (Banner) view.findViewById(R.id.banner);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        ll_dot = (LinearLayout) view.findViewById(R.id.ll_dot);
        ll_toolstoday = (GridView) view.findViewById(R.id.ll_toolstoday);
        tl_1 =  view.findViewById(R.id.tl_1);

        viewpager_news = (ViewPager) view.findViewById(R.id.viewpager_news);
        rl_date_ys = view.findViewById(R.id.rl_date_ys);
        tv_date_day = view.findViewById(R.id.tv_date_day);
        tv_date_nl = view.findViewById(R.id.tv_date_nl);
        tv_date_xl = view.findViewById(R.id.tv_date_xl);
        tv_good_txt = view.findViewById(R.id.tv_good_txt);
        tv_bad_txt = view.findViewById(R.id.tv_bad_txt);
        ll_module = view.findViewById(R.id.ll_module);


        tv_wd= view.findViewById(R.id.tv_wd);
        tv_area_city_det= view.findViewById(R.id.tv_area_city_det);
        tv_wd_range= view.findViewById(R.id.tv_wd_range);
        tv_weather_txt= view.findViewById(R.id.tv_weather_txt);

        iv_icon_sun= view.findViewById(R.id.iv_icon_sun);

        tv_weather_air= view.findViewById(R.id.tv_weather_air);

        iv_icon_air_level= view.findViewById(R.id.iv_icon_air_level);

        swipeRefreshLayout=view.findViewById(R.id.swipe_layout);
        // A pull re-runs the whole LoadData; the spinner is switched off in onComplate when a
        // reply finishes.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LoadData();
            }
        });


        // The news adapter is set on the pager before tl_1.setViewPager because the tab layout
        // requires a pager that already has an adapter.
        mAdapter_news = new MyPagerAdapter_news(getChildFragmentManager());
        viewpager_news.setAdapter(mAdapter_news);
        tl_1.setViewPager(viewpager_news);


        // 占位轮播图，数据返回后替换
        List<String> images = new ArrayList<>();
        images.add("http://wap.banner-host.example/app/newimages/banner_3a.jpg");


        // The same loader, delay and start sequence runs again when real banner data arrives in
        // onSubSuccess; the delay is in milliseconds.
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);
        banner.setDelayTime(3000);//设置轮播时间
        banner.start();

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The size check matters because the carousel can still be showing the placeholder
                // image while listdata_banner has no items.
                if (listdata_banner.size() > position) {

                    // A link of five characters or fewer counts as absent, and the tap does
                    // nothing.
                    if (listdata_banner.get(position).linkurl != null && listdata_banner.get(position).linkurl.length() > 5) {

                        fragmentmain md = new fragmentmain();
                        md.title = listdata_banner.get(position).title;
                        md.iconurl = listdata_banner.get(position).cover;
                        md.linkurl = listdata_banner.get(position).linkurl;

                        // keyid and moduleid are parsed from the link's keyid and moduleid
                        // parameters; when keyid comes out zero or less, the banner item's own id
                        // and the 信息发布 ordinal are used instead.
                        md.keyid =CommonUtils.StringToint(CommonUtils.getParam(md.linkurl,"keyid"));
                        md.moduleid = CommonUtils.StringToint(CommonUtils.getParam(md.linkurl, "moduleid"));
                        if (md.keyid<=0){
                            md.keyid = listdata_banner.get(position).id;
                            md.moduleid = Enums.ModuleType.信息发布.ordinal();
                        }


                        // Only a user whose status_ad is 1 is sent to ADActivity, with the tip
                        // extra set to 0.
                        if (Config.getUserInfo().status_ad==1){
                            Intent it = new Intent(getContext(), ADActivity.class);
                            it.putExtra("tip", 0);
                            startActivity(it);
                        }
                    }
                }


            }
        });

        // The calendar block does not open anything itself; it posts a showhl EventAction on the
        // default EventBus, and whichever subscriber handles it reacts.
        rl_date_ys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventAction act = new EventAction();
                act.action = EventActionEnum.showhl;
                EventBus.getDefault().post(act);
            }
        });


        mAdapter_apphot = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter_apphot);
        // Only page selection is used: it redraws the dots so the filled one matches the new page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                SetDot(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // The grid adapter starts with no data, so it reports zero items until the 推荐应用 reply
        // fills it.
        myadapter = new Myadapter(getActivity());
        ll_toolstoday.setAdapter(myadapter);



        // The presenter has to exist before LoadData runs, since every loader sends its request
        // through presenter.getdata.
        presenter = new getListPresenter(PressenterCallback);

        LoadData();

        return view;
    }

    /**
     * Both app-list calls pass showmodel true so that the second is not blocked by the isgeting
     * flag that the first has just set.
     */
    private void LoadData() {

        LoadData(ActionType.热门应用,true);
        LoadData(ActionType.推荐应用,true);


        LoadData_infotype();
        LoadData_banner();
        LoadData_dateinfo();
        LoadData_xingzuoinfo();

    }

    //执行用户操作记录
    private void addUserOper(Enums.UserOperType acType, long keyId, int moduleId) {
        try{

            // Module ids of zero or less are ignored; for any operation other than click, a member
            // id above zero is also required.
            if(moduleId<=0){
                return;
            }

            if (acType != Enums.UserOperType.click) {
                if (Config.getmbid() <= 0) {
                    return;
                }
            }


            String url = Config.URL_useroper;

            String timetamp = CommonUtils.getDateTimeStr();
            int actype = acType.getValue();
            int mbid = Config.getmbid();

            url = url + "&timetamp=" + timetamp + "&actype=" + actype + "&mbid=" + mbid + "&keyid=" + keyId + "&moduleid=" + moduleId;
            // The code is the MD5 of the timestamp, the word useroper, then mbid, actype, keyId
            // and moduleId in that order, plus a fixed suffix.
            String code = MD5ArithmeticUtils.getMd5(timetamp + "useroper" + mbid + actype + keyId + moduleId + "API_SALT_PLACEHOLDER");
            url += ("&code=" + code);

            // Only one operation record is in flight at a time; further calls are dropped until
            // onComplate sees the 轮播图点击 reply and clears the flag.
            if (!isgeting_bannerclick) {
                isgeting_bannerclick = true;
                // This passes the enum's value field, while other loaders pass ordinal(); the two
                // agree because the constants are declared with values 0 to 8 in order.
                presenter.getdata(url, "",  ActionType.轮播图点击.value);
            }



        }catch (Exception ex){
            Log.e("LoadData", ex.toString());
        }
    }
    List<Com_Applist> list_hot = new ArrayList<>();
    List<Com_Applist> list_tj = new ArrayList<>();



    /**
     * Maps the action to the dtype query value: 0 for 热门应用, 1 for 推荐应用, and any other action keeps
     * 0. typeid is always sent as -1.
     */
    private void LoadData(ActionType actionType, boolean showmodel){
        try{
            String url = Config.URL_applist;

            String timetamp=CommonUtils.getDateTimeStr();//获取系统当前完整日期
            int dtype = 0;
            if (actionType== ActionType.热门应用){
                dtype=0;
            }else if (actionType==ActionType.推荐应用){
                dtype=1;
            }

            url = url + "&timetamp=" + timetamp+"&dtype="+dtype+"&typeid=-1";
            // The hash input follows the query order; for 推荐应用 it is the timestamp, then
            // getapp_list, then 1, then -1, and then the fixed suffix.
            String code= MD5ArithmeticUtils.getMd5( timetamp+"getapp_list"+dtype+"-1API_SALT_PLACEHOLDER"   );
            url+=("&code="+code);

            // With showmodel true the isgeting check is skipped; with false the request goes out
            // only if no app-list request is pending. The ordinal, 0 or 1, becomes the reply's
            // actionid.
            if (!isgeting||showmodel){
                isgeting=true;
                presenter.getdata(url,"",actionType.ordinal());
            }
        }catch (Exception ex){
            Log.e("LoadData", ex.toString());
        }
    }

    private void LoadData_xingzuoinfo() {

        try{
            String url = Config.URL_getxingzuoinfo;

            String timetamp = CommonUtils.getDateTimeStr();

            url = url + "&timetamp=" + timetamp;

            // Only the timestamp and the method name are hashed, since the query carries no other
            // parameters.
            String code = MD5ArithmeticUtils.getMd5(timetamp + "getxingzuoinfo" + "API_SALT_PLACEHOLDER");
            url += ("&code=" + code);

            Log.d("LoadData_xingzuoinfo", url);
            // No in-flight flag guards this request, so every refresh sends it again even if an
            // earlier one has not answered.
            presenter.getdata(url, "", ActionType.星座.ordinal());



        }catch (Exception ex){
            Log.e("LoadData", ex.toString());
        }
    }

    private void LoadData_dateinfo() {

        try{
            String url = Config.URL_getdateinfo;

            String timetamp=CommonUtils.getDateTimeStr();//获取系统当前完整日期

            url = url + "&timetamp=" + timetamp ;

            // The calendar request follows the same pattern: the timestamp plus the method name
            // and the suffix, with no in-flight guard.
            String code = MD5ArithmeticUtils.getMd5( timetamp+"getdateinfo"+"API_SALT_PLACEHOLDER"   );
            url+=("&code="+code);

            Log.d("LoadData_dateinfo", url);
            presenter.getdata(url,"", ActionType.黄历日期.ordinal());


        }catch (Exception ex){
            Log.e("LoadData", ex.toString());
        }
    }

    boolean isgeting_bannerclick=false;
    /**
     * Shared by both app-list requests, so the first of them to complete clears it even while the
     * other is still pending.
     */
    boolean isgeting=false;
    boolean isgeting_type=false;
    /**
     * Replaced as a whole by each banner reply; the carousel click handler indexes into it by
     * position.
     */
    List<InfoList> listdata_banner = new ArrayList<>();

    private void LoadData_banner(){
        try{
            String url = Config.URL_getbanner;

            String timetamp=CommonUtils.getDateTimeStr();//获取系统当前完整日期
            String keyid = "143416";


            // The query asks for page 1 with page size 6, while the hash input uses the local
            // keyid string, not the typeid or paging values sent.
            url = url + "&timetamp=" + timetamp+ "&pageindex="+1+"&typeid="+1434+"&pagesize=6";
            String code= MD5ArithmeticUtils.getMd5( timetamp+"getbanner"+keyid+"API_SALT_PLACEHOLDER"   );
            url+=("&code="+code);

            Log.d("getdataurl",url);
            presenter.getdata(url,"",ActionType.轮播图.ordinal());

        }catch (Exception ex){
            Log.e("LoadData", ex.toString());
        }
    }


    private void LoadData_infotype(){
        try{
            String url = Config.URL_getinfotype;

            String timetamp=CommonUtils.getDateTimeStr();//获取系统当前完整日期
            String keyid = "0";
            // moduleid 0 goes in the query and the matching "0" keyid string goes in the hash.
            url = url + "&timetamp=" + timetamp+ "&moduleid="+0;
            String code= MD5ArithmeticUtils.getMd5( timetamp+"getinfotype"+keyid+"API_SALT_PLACEHOLDER"   );
            url+=("&code="+code);

            // The isgeting_type flag stays set until onComplate sees the 信息分类 reply, so a refresh
            // during that time skips this request.
            if (!isgeting_type){
                isgeting_type=true;
                presenter.getdata(url,"",ActionType.信息分类.ordinal());
            }
        }catch (Exception ex){
            Log.e("LoadData", ex.toString());
        }
    }



    /**
     * Source for the news tabs: holds name, link and type id for each info type, and getPageTitle
     * reads the names by index.
     */
    List<Com_Applist> list_type = new ArrayList<>();

    private void BindData(List<Com_Applist> list_all){
        mFragments.clear();
        // 新建列表，页码下标从本次数据开始；旧页仍持有旧列表
        listViews = new ArrayList<>();
        int currentpage_index=0;
        fragmentmain mod=null;

        Com_Applist listItem=null;
        // Every app becomes a fragmentmain tagged with the App module ordinal, and is appended to
        // listViews before any page is cut from it.
        for (int i=0;i<list_all.size();i++){
            listItem=list_all.get(i);
            mod = new fragmentmain();
            mod.title=listItem.name;
            mod.iconurl=listItem.icon;
            mod.linkurl=listItem.linkurl;
            mod.memo = listItem.introduce;
            mod.keyid=listItem.id;
            mod.resid=listItem.resid;
            mod.txttag=listItem.txttag;
            mod.moduleid= Enums.ModuleType.App.ordinal();
            listViews.add(mod);

            // 每10个一页
            if ((i+1)%10==0){
                toolsFragment pg2 = new toolsFragment();
                pg2.SetViews(listViews.subList(i-9, i+1));
                mFragments.add(pg2);
                currentpage_index++;
            }
        }

        if (list_all.size()>0){
            viewPager.setVisibility(View.VISIBLE);
            ll_dot.setVisibility(View.VISIBLE);
            // dotcount is the page count rounded up: for 23 apps, 23/10 gives 2, and the remainder
            // of 3 adds a third dot and a last page covering subList(20, 23). With exactly 20 apps
            // no partial page is added.
            dotcount = list_all.size() / 10;
            if (list_all.size() % 10 != 0) {
                dotcount++;
                toolsFragment pg2 = new toolsFragment();
                pg2.SetViews(listViews.subList(currentpage_index*10, list_all.size()));
                mFragments.add(pg2);
            }
            SetDot(0);
        }else{
            // mFragments was already cleared above, so an empty reply also drops the pager's page
            // count to zero.
            viewPager.setVisibility(View.GONE);
            ll_dot.setVisibility(View.GONE);

        }
        mAdapter_apphot.notifyDataSetChanged();
    }



    private LinearLayout ll_dot;
    int dotcount=0;
    /**
     * Rebuilds every dot on each call; a curpage outside 0 to dotcount-1 leaves all dots inactive.
     */
    private void SetDot(int curpage) {
        ll_dot.removeAllViews();
        for (int i = 0; i < dotcount; i++) {
            View view;
            view = new View(getContext());
            if (i == curpage) {
                view.setBackgroundResource(R.drawable.shape_yuandian_active);
            } else {
                view.setBackgroundResource(R.drawable.shape_yuandian);
            }

            ll_dot.addView(view);
            // The params are read after addView because LinearLayout assigns default
            // LinearLayout.LayoutParams when a view is added; before that, getLayoutParams would
            // return null.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
                    .getLayoutParams();
            // Each dot is a 6dp square, and every dot except the first gets a 5dp left margin as
            // the gap.
            params.width = CommonUtils.dp2px(getContext(), 6);
            params.height = CommonUtils.dp2px(getContext(), 6);
            if (i > 0) {
                params.setMargins(CommonUtils.dp2px(getContext(), 5), 0, 0, 0);
            }
            view.setLayoutParams(params);
        }
    }
    Myadapter myadapter;
    getListPresenter presenter;

    private IgetListPresenter.Callback PressenterCallback = new IgetListPresenter.Callback(){

        @Override
        public void onSubSuccess(final DoResult result) {
            // A null result or null data shows the 请求失败 toast and returns before any branch runs.
            if (result==null||result.data ==null){
                Toast.makeText(getContext(),"请求失败",Toast.LENGTH_LONG).show();
                return;
            }
            try{
                 // Each branch compares actionid with the ordinal that was sent, and binds data
                 // only when code is 0.
                 if (result.actionid==(ActionType.热门应用.ordinal())){
                     if (result.code==0){
                         //页面开始渲染
                         List<Com_Applist> datas= CommonParser.parseListFromString(Com_Applist.class,result.data);
                         if (datas!=null){
                             // A reply that parses to null leaves the current pages as they are.
                             BindData(datas);
                         }
                     }
                 }
                else if (result.actionid==(ActionType.推荐应用.ordinal())){
                     if (result.code==0){
                         //页面开始渲染
                         List<Com_Applist> datas= CommonParser.parseListFromString(Com_Applist.class,result.data);
                         //使用myadapter
                         if (datas!=null&&datas.size()>0){
                             ll_toolstoday.setVisibility(View.VISIBLE);
                             List<fragmentmain> tmpdata=new ArrayList<fragmentmain>();

                             fragmentmain mod = null;
                             Com_Applist cal = null;
                             for (int i = 0; i < datas.size(); i++) {
                                 cal = datas.get(i);
                                 mod = new fragmentmain();
                                 mod.title = cal.name;
                                 mod.iconurl = cal.icon;
                                 mod.linkurl = cal.linkurl;
                                 mod.memo = cal.introduce;
                                 mod.keyid = cal.id;
                                 mod.resid = cal.resid;
                                 mod.txttag = cal.txttag;
                                 mod.moduleid = Enums.ModuleType.App.ordinal();
                                 // Only the first four apps reach the grid; with ten apps
                                 // returned, indexes 0 to 3 are shown.
                                 if (i < 4) {
                                     tmpdata.add(mod);
                                 }
                             }
                             myadapter.setData(tmpdata, true);
                         }else{
                             // An empty or unparseable list hides the grid but leaves the
                             // adapter's earlier data in place.
                             ll_toolstoday.setVisibility(View.GONE);
                         }
                     }
                }

                else if (result.actionid==(ActionType.信息分类.ordinal())){
                     if (result.code==0){
                         //页面开始渲染
                         List<tModule> datas= CommonParser.parseListFromString(tModule.class,result.data);
                         if (datas!=null&&datas.size()>0){
                             // list_type is rebuilt from the tModule replies, keeping each type's
                             // name, link and id.
                             list_type.clear();

                             for (int i=0;i<datas.size();i++){
                                 tModule obj = datas.get(i);

                                 Com_Applist applist=new Com_Applist();
                                 applist.name=obj.name;
                                 applist.linkurl=obj.linkUrl;
                                 applist.typeid=obj.id;
                                 list_type.add(applist);
                             }

                             // The adapter is notified once with no pages and again after the new
                             // pages are added; tl_1 is then refreshed so its tabs are rebuilt
                             // from the new titles.
                             mFragments_news.clear();
                             mAdapter_news.notifyDataSetChanged();

                             for (int i=0;i<list_type.size();i++){
                                 mFragments_news.add(newsFragment.newInstance(list_type.get(i)));
                             }
                             mAdapter_news.notifyDataSetChanged();
                             tl_1.notifyDataSetChanged();
                             // The offscreen limit equals the tab count, so with five types all
                             // five news pages stay alive instead of being destroyed when they
                             // scroll out of view.
                             viewpager_news.setOffscreenPageLimit(list_type.size());


                         }

                     }
                }
                else if (result.actionid==(ActionType.轮播图.ordinal())){
                     if (result.code==0){
                         //页面开始渲染
                         listdata_banner = CommonParser.parseListFromString(InfoList.class,result.data);
                         List<String> images = new ArrayList<>();
                         if (listdata_banner != null && listdata_banner.size() > 0) {
                             for (int i = 0; i < listdata_banner.size(); i++) {
                                 images.add(listdata_banner.get(i).cover);
                             }
                         }
                         banner.setImageLoader(new GlideImageLoader());
                         banner.setImages(images);
                         banner.setDelayTime(3000);//设置轮播时间
                         banner.start();
                     }
                }
                else if (result.actionid==(ActionType.黄历日期.ordinal())){
                     if (result.code==0){
                         //页面开始渲染
                         Com_Calendar_Chinese data= CommonParser.parseFromString(Com_Calendar_Chinese.class,result.data);
                         if (data!=null){
                             // The week fields, the calendar year, month and day with the zodiac
                             // field, the lunar date, and the 宜 and 忌 texts each go to their own
                             // views.
                             tv_date_day.setText(data.week_index+" "+data.week);
                             tv_date_xl.setText(data.nl_year+" "+data.nl_month+" "+data.nl_day+" "+data.sx);
                             tv_date_nl.setText(data.date_lunar);
                             tv_good_txt.setText(data.day_yi);
                             tv_bad_txt.setText(data.day_ji);
                         }

                     }
                }

                else if (result.actionid==(ActionType.星座.ordinal())){
                     if (result.code==0){
                         xingzuo data=CommonParser.parseFromString(xingzuo.class,result.data);

                     }
                }

                else if (result.actionid==(ActionType.轮播图点击.value)){
                     if (result.code==0){

                     }
                }

            }catch (Exception ex){
                Log.e("getdata",ex.toString());
            }

        }
        @Override
        public void onSubFailed(DoResult result) {

        }

        @Override
        public void onComplate(DoResult result) {


            // Each action with an in-flight flag clears it here; the banner, calendar and 星座
            // requests have none. The spinner stops after any reply, including the first of
            // several.
            if (result.actionid==(ActionType.热门应用.ordinal())){
                isgeting=false;
            }
            else if (result.actionid==(ActionType.推荐应用.ordinal())){
                isgeting=false;
            }

            else if (result.actionid==(ActionType.信息分类.ordinal())){
                isgeting_type=false;
            }else if (result.actionid==(ActionType.轮播图点击.value)){
                isgeting_bannerclick=false;
            }
            swipeRefreshLayout.setRefreshing(false);

        }
    };

    /**
     * Feeds the recommended grid. Every item view it creates is recorded in mViews so onDestroy
     * can release all of them; a recycled convertView is reused and is not recorded twice.
     */
    public class Myadapter extends BaseAdapter
    {

        //数据集
        protected List<fragmentmain> mDatas;
        //上下文
        protected Context mContext;

        protected List<itemview_toolstoday> mViews = new ArrayList<>();
        public Myadapter(Context context)
        {

            this.mContext = context;
        }

        //子项数目
        @Override
        public int getCount()
        {
            return mDatas==null?0:mDatas.size();
        }

        //某项内容
        @Override
        public Object getItem(int position)
        {

            // Out-of-range positions, including any position while mDatas is null, return null.
            if(position<0 || position>=getCount())
            {
                return null;
            }
            else{
                return mDatas.get(position);
            }
        }

        //某项id
        @Override
        public long getItemId(int position)
        {
            // Every item reports id 0.
            return 0;
        }

        //每项对应的视图
        @Override
        public View getView(int position, View convertView, ViewGroup arg2)
        {


            // mDatas is non-null here because getCount returns 0, so no views are requested, until
            // setData has filled it.
            final fragmentmain md = mDatas.get(position);
            // The cast holds because the grid only hands back views that this adapter created.
            itemview_toolstoday view = (itemview_toolstoday) convertView;
            if(view==null)
            {
                // 初始化
                view = new itemview_toolstoday(mContext);
                // mViews is recreated because onDestroy sets it to null.
                if (mViews==null){
                    mViews=new ArrayList<>();
                }
                mViews.add(view);
            }
            // 显示数据
            view.setData(md);
            return view;
        }


        //更新编辑状态
        public void setEditMode(int mode)
        {

            // 更新视图
            notifyDataSetChanged();
        }

        // 更新数据
        public void setData(List<fragmentmain> item,boolean isclear)
        {
            // A null list is ignored and the current items stay; isclear true replaces the items,
            // and false appends to them.
            if(item==null)
            {
                return;
            }
            // 第一次使用,初始化
            if(mDatas==null)
            {
                mDatas= new ArrayList<>();
            }
            if (isclear){
                mDatas.clear();
            }
            mDatas.addAll(item);

            // 更新
            notifyDataSetChanged();
        }

        // 释放数据和子视图
        public void onDestroy()
        {
            // After this, getCount returns 0 because mDatas is null; setData and getView recreate
            // the lists if the adapter is used again.
            mContext = null;

            // 清空数据集
            if(mDatas!=null)
            {
                mDatas.clear();
            }
            mDatas = null;

            if (mViews!=null){
                for (itemview_toolstoday view:mViews
                     ) {
                    view.onDestroy();
                }
                mViews.clear();
            }
            mViews=null;

        }

    }

    /**
     * Set in onAttach from the host and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host has to implement OnFragmentInteractionListener, or attaching throws a
        // RuntimeException that names the host.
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
        // Cleared so that onButtonPressed does nothing once the fragment is detached.
        mListener = null;
    }

    @Override
    public void reloadData() {
        // Only the banner is reloaded here, not the rest of the page.
        LoadData_banner();
    }




    @Override
    public void onEventMain(EventAction event) {
        try{

           // Only weather_update is handled. event.object has to be a weather_module and
           // object_item an AMapLocation; otherwise the cast throws and the catch below logs it.
           if (event.action==EventActionEnum.weather_update){
            weatherModule = (weather_module) event.object;
            aMapLocation = (AMapLocation) event.object_item;
            // The place name shown is the location's AOI name.
            tv_area_city_det.setText(aMapLocation.getAoiName());
               tv_wd.setText(weatherModule.weather.temperature);

            // The range, weather text and air quality come from the first forecast day; with no
            // forecast, only the place name and current temperature change.
            if(weatherModule.long_day_forecast!=null&&weatherModule.long_day_forecast.info.size()>0) {

                weather_day_item weaitem = weatherModule.long_day_forecast.info.get(0);
                // For example, a day value of 26 and a night value of 18 read "26 / 18°C".
                tv_wd_range.setText(weaitem.temperature_day + " / " + weaitem.temperature_night + "°C");

                String w = weaitem.weather_day;
                // When day and night weather are the same it is shown once; otherwise the night
                // weather follows after 转, and the wind direction and power are appended.
                if (!weaitem.weather_day.equals(weaitem.weather_night)) {
                    w += ("转" + weaitem.weather_night);
                }
                tv_weather_txt.setText(w + " " + weatherModule.weather.wind_direction + weatherModule.weather.wind_power);


                // The air line and its icon change only when pm25 quality data is present;
                // otherwise they keep their previous values.
                if (weaitem.pm25 != null && weaitem.pm25.listQuality != null) {
                    tv_weather_air.setText("空气 " + weaitem.pm25.listQuality.listValue + " " + weaitem.pm25.listQuality.listAqiVal);
                    // An AQI above 100 switches to the bad-air icon, and a lower one back.
                    if (CommonUtils.StringToint(weaitem.pm25.listQuality.listAqiVal) > 100) {
                        iv_icon_air_level.setImageResource(R.mipmap.icon_weather_air_bad);
                    } else {
                        iv_icon_air_level.setImageResource(R.mipmap.icon_sun);
                    }
                }
            }

       }

        }
        catch (Exception ex){
            Log.e("onEventMainThread", ex.toString());
        }
    }

    private SwipeRefreshLayout swipeRefreshLayout;

    weather_module weatherModule=null;
    //地址信息
    AMapLocation aMapLocation=null;


    private ViewPager viewpager_news;
    /**
     * Request ids for the presenter; the value passed to the constructor equals each constant's
     * ordinal, so either can serve as the id.
     */
    private enum ActionType {
        热门应用(0),
        推荐应用(1),
        信息分类(2),
        轮播图(3),
        黄历日期(4),
        星座(5),
        轮播图点击(6),
        获取活动(7),
        点击活动(8);

        private int value = 0;

        private ActionType(int value) {
            this.value = value;
        }

    }

    /**
     * Reads mFragments live and returns empty titles, since the hot-app pager shows its position
     * with dots instead of tabs.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
             return "";
        }

    }

    private class MyPagerAdapter_news extends FragmentPagerAdapter {
        public MyPagerAdapter_news(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments_news.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title comes from list_type by index, and is empty past its end.
            if (list_type.size()>position)
            return list_type.get(position).name;
            else
                return "";
        }

        @Override
        public Fragment getItem(int position) {
            // A position past the list gets a blank Fragment instead of throwing.
            if (mFragments_news.size()>position)
                return mFragments_news.get(position);

            return new Fragment();
        }

    }

    /**
     * Rebuilds the module strip from Config.list_indextmodule: one full-width image per module,
     * and the strip is hidden when the list is null or empty.
     */
    public void ShowIndexModule() {
        try {
            ll_module.removeAllViews();
            if (Config.list_indextmodule != null && Config.list_indextmodule.size() > 0) {
                ll_module.setVisibility(View.VISIBLE);

                //需要为高宽度处理
                for (int i=0;i<Config.list_indextmodule.size();i++){
                    tModule module = Config.list_indextmodule.get(i);

                    ImageView iv = new ImageView(getContext());
                    // The tag holds the module's index; the click handler reads it back with
                    // toString and parseInt.
                    iv.setTag(i);
                    ll_module.addView(iv);
                    ImageLoader.loadImg(getContext(), module.thumbnail,iv);

                    // The params are read after addView, for the same reason as in SetDot: before
                    // the view is added they would be null.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                    //点击事件
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int index = Integer.parseInt(view.getTag().toString());
                            // The click reads the current Config.list_indextmodule again, so the
                            // index is checked against that list before use.
                            if (Config.list_indextmodule != null && Config.list_indextmodule.size() > index) {
                                tModule obj = Config.list_indextmodule.get(index);

                                fragmentmain md = new fragmentmain();
                                md.title = obj.name;
                                md.iconurl = "";
                                md.linkurl = obj.linkUrl;

                                md.keyid =CommonUtils.StringToint(CommonUtils.getParam(md.linkurl,"keyid"));
                                md.moduleid = CommonUtils.StringToint(CommonUtils.getParam(md.linkurl, "moduleid"));
                                // Only a parsed keyid of exactly -1 switches to the module's own
                                // id with the 系统管理 value; the result is then opened through
                                // UtilsBiz.GoUrl.
                                if (md.keyid==-1){
                                    md.keyid = obj.id;
                                    md.moduleid = Enums.ModuleType.系统管理.getValue();
                                }


                                UtilsBiz.GoUrl(md, getContext());
                            }

                        }
                    });
                }
            } else {
                ll_module.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // Failures go to Config.ErrorProess with the prefix ShowPromotional.
            Config.ErrorProess("ShowPromotional:" + ex.toString());
        }
    }

}
