/*
 * Shows a month calendar above a pull-to-refresh list that is loaded from a signed request and
 * opens linked pages on tap. onCreateView binds the views and wires the clicks, then starts a
 * one-second loop that turns pull-to-refresh on only while the calendar is expanded. It then asks
 * getListPresenter for the home data. The presenter callback parses the reply into
 * data_calendar_home, and BindData rebuilds listmodule: a date row first, then the tools group,
 * the holidays group and the list rows. Selecting a day updates the header and rewrites that first
 * date row, so listmodule and mYear are shared between the data path and the calendar listeners.
 */
package com.vellezo.cancheng.view.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.LoadingDialog;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.adapter.adapter_nl;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.common.UtilsBiz;
import com.vellezo.cancheng.module.bean.DataModule;
import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.bean.data_calendar_home;
import com.vellezo.cancheng.module.bean.fragmentmain;
import com.vellezo.cancheng.presenter.IgetListPresenter;
import com.vellezo.cancheng.presenter.impl.getListPresenter;
import com.vellezo.cancheng.tools.CommonParser;
import com.vellezo.cancheng.tools.MD5ArithmeticUtils;
import com.vellezo.cancheng.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as both the day-select and year-change listener of the calendar; both are registered in
 * initCalendarView.
 */
public class calendarFragment extends BaseFragment implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener {
    TextView mTextMonthDay;

    TextView mTextYear;

    TextView mTextLunar;

    TextView mTextCurrentDay;

    CalendarView mCalendarView;

    RecyclerView recyclerView;
    FrameLayout fl_current;
    TextView tv_month_today;
    CalendarLayout mCalendarLayout;
    RelativeLayout rl_jr;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Runs the repeating expand check; all its pending callbacks are cleared in onDestroyView.
     */
    Handler handler_check = new Handler();

    /**
     * Rows shown by mAdapter; after BindData, index 0 is the date row with ModuleValue "0", which
     * onCalendarSelect rewrites in place.
     */
    List<DataModule> listmodule = new ArrayList<>();
    adapter_nl mAdapter;
    getListPresenter presenter;
    LoadingDialog mLoadingDialog;
    /**
     * Year of the last selected day; the header click opens the year picker at this year.
     */
    private int mYear;

    /**
     * Each value is sent to the presenter as the action id and compared with result.actionid to
     * route the reply; only 板块数据 (0) is requested here.
     */
    private enum ActionType {
        板块数据(0),日历数据(1);
        private int value = 0;
        private ActionType(int value) {
            this.value = value;
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Creates a new instance with an empty argument bundle; the parameters are not used.
     */

    public static TestFragment newInstance(String param1, String param2) {
        TestFragment fragment = new TestFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        mCalendarView = (CalendarView) view.findViewById(R.id.calendarView);
        mTextMonthDay = (TextView) view.findViewById(R.id.tv_month_day);
        mTextYear = (TextView) view.findViewById(R.id.tv_year);
        mTextLunar = (TextView) view.findViewById(R.id.tv_lunar);
        mTextCurrentDay = (TextView) view.findViewById(R.id.tv_current_day);
        mCalendarLayout = (CalendarLayout) view.findViewById(R.id.calendarLayout);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        fl_current = (FrameLayout) view.findViewById(R.id.fl_current);
        tv_month_today = (TextView) view.findViewById(R.id.tv_month_today);
        rl_jr = (RelativeLayout) view.findViewById(R.id.rl_jr);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        // A pull reloads the whole home list through the same path as the first load.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
             @Override
             public void onRefresh() {
                 LoadData_module();
             }
         });

        // Shown when a request starts in LoadData_module and dismissed in the callback's
        // onComplate.
        mLoadingDialog = WidgetUtils.getLoadingDialog(getContext(), "正在加载中...");
        //判断日历头部是否展开，是否开启下拉刷新数据
        handler_check.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {//处理日历展开的部件状态
                    // While the calendar is collapsed, pull-to-refresh stays off; it is re-enabled
                    // on the next one-second check after the calendar expands.
                    if(mCalendarLayout.isExpand()){
                        swipeRefreshLayout.setEnabled(true);
                    }else{
                        swipeRefreshLayout.setEnabled(false);
                    }
                }catch (Exception ex){
                    // The repost comes after this catch, so a failed check is reported and the
                    // loop still continues.
                    Config.ErrorProess("检测异常01:"+ex.toString());
                }
                // The runnable posts itself again, so this check repeats every second until the
                // view is destroyed.
                handler_check.postDelayed(this, 1000);
            }
        }, 1000);
        mTextMonthDay.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The first tap on a collapsed calendar only expands it; a tap on an expanded one
                // opens the year picker.
                if (!mCalendarLayout.isExpand()) {
                    mCalendarLayout.expand();
                    return;
                }
                // The lunar and year labels are hidden and the header shows only the year;
                // onYearChange keeps that text current while the picker is open.
                mCalendarView.showYearSelectLayout(mYear);
                mTextLunar.setVisibility(View.GONE);
                mTextYear.setVisibility(View.GONE);
                mTextMonthDay.setText(String.valueOf(mYear));
            }
        });
        fl_current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentmain obj=new fragmentmain();
                // The $URL_BASE$ token is kept in the link as written and handed to UtilsBiz.GoUrl
                // together with the title.
                obj.linkurl="$URL_BASE$Mobile/tools/index.aspx";
                obj.title="实用工具";
                UtilsBiz.GoUrl(obj,getContext());
            }
        });
        tv_month_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After the jump, onCalendarSelect hides this button again once the selected day
                // is today.
                mCalendarView.scrollToCurrent();
            }
        });
        rl_jr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentmain obj=new fragmentmain();
                obj.linkurl="$URL_BASE$Mobile/holiday.aspx";
                obj.title="节日、节气";
                UtilsBiz.GoUrl(obj,getContext());
            }
        });
        //初始化适配器
        mAdapter=new adapter_nl(getContext());
        //初始化日历
        initCalendarView();
        initRecyclerView();
        //初始化加载数据处理类
        presenter=new getListPresenter(PressenterCallback);

        LoadData_module();
        return view;
    }

    //绑定数据
    private void BindData(data_calendar_home datas){
        // A new list replaces the old one, so the adapter gets a fresh set of rows on each bind.
        listmodule = new ArrayList<>();
        //日历数据
        DataModule first=new DataModule();
        first.ModuleValue="0";
        // Built from the calendar's current day with zero padding; month 3 and day 7 become "03"
        // and "07", joined with dashes after the year.
        first.date=mCalendarView.getCurYear()+"-"+String.format("%02d",mCalendarView.getCurMonth())+"-"+String.format("%02d",mCalendarView.getCurDay());
        // The same date goes into the show_date parameter; the row's click opens this link through
        // initRecyclerView's item listener.
        first.linkUrl="$domain$hl/huangli_detail.asp?show_date="+first.date+"&isAppmarket=0";
        listmodule.add(first);
        //增加实用工具
        if(datas.tools!=null && datas.tools.children!=null && datas.tools.children.size()>0){
            listmodule.add(datas.tools);
        }
        //增加节日、节气
        if(datas.holidays!=null && datas.holidays.children!=null && datas.holidays.children.size()>0){
            listmodule.add(datas.holidays);
        }
        //增加列表数据
        if(datas.listdata!=null && datas.listdata.children.size()>0){
            listmodule.addAll(datas.listdata.children);
        }
        mAdapter.refresh(listmodule);
    }
    //加载数据到列表显示
    private void LoadData_module(){
        try {
            //这里做URL的处理
            String url= Config.URL_getcalendar_home;
            String timetamp= CommonUtils.getDateTimeStr();
            url=url+"&timetamp="+timetamp;
            String CombiString=timetamp+"getcalendar_homeAPP_SECRET_PLACEHOLDER";
            url=url+"&code="+MD5ArithmeticUtils.getMd5(CombiString);
            Log.d("LoadData_module",url);
            mLoadingDialog.show();
            // Action id 0 here is what onSubSuccess checks to treat the reply as home data.
            presenter.getdata(url,"",ActionType.板块数据.value);

        }catch (Exception ex){
            Log.e("LoadData",ex.toString());
        }finally {
            if(swipeRefreshLayout!=null)swipeRefreshLayout.setRefreshing(false);
        }
    }
    /**
     * 数据处理回调
     */
    private IgetListPresenter.Callback PressenterCallback =new IgetListPresenter.Callback(){
        /*处理加载数据*/
        @Override
        public void onSubSuccess(DoResult result) {
            if(result !=null && result.data!=null){
                try {
                    if(result.actionid==ActionType.板块数据.value){
                        if(result.code==0) {
                            data_calendar_home datas = CommonParser.parseFromString(data_calendar_home.class, result.data);
                            if (datas != null) {
                                BindData(datas);
                            }
                        }
                    }
                }catch (Exception ex){
                  Log.e("getdata",ex.toString());
                }
            }else{
                Toast.makeText(getContext(), "请求失败", Toast.LENGTH_LONG).show();
            }

        }

        // Nothing is shown here; the loading dialog is closed in onComplate.
        @Override
        public void onSubFailed(DoResult result) {
        }

        @Override
        public void onComplate(DoResult result) {
            mLoadingDialog.dismiss();
        }
    };

    /**
     * Registers this fragment as the calendar listener, then fills the header with today's date in
     * 年/月/日 form. The label reads "今日" and mYear is set to the current year.
     */
    private void initCalendarView() {
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);

        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));
        mYear = mCalendarView.getCurYear();
        mTextMonthDay.setText(String.valueOf(mCalendarView.getCurYear()) + "年" + String.format("%02d",mCalendarView.getCurMonth()) + "月" +String.format("%02d",mCalendarView.getCurDay()) + "日");
        mTextLunar.setText("今日");
        mTextCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));

        mCalendarView.setFixMode();
        int year = mCalendarView.getCurYear();
        int month = mCalendarView.getCurMonth();

        Map<String, Calendar> map = new HashMap<>();
        map.put(getSchemeCalendar(year, month, 3, -1, "假").toString(),
                getSchemeCalendar(year, month, 3, -1, "假"));
        map.put(getSchemeCalendar(year, month, 6, -1, "事").toString(),
                getSchemeCalendar(year, month, 6, -1, "事"));
        map.put(getSchemeCalendar(year, month, 9, -1, "议").toString(),
                getSchemeCalendar(year, month, 9, -1, "议"));
        map.put(getSchemeCalendar(year, month, 13, -1, "记").toString(),
                getSchemeCalendar(year, month, 13, -1, "记"));
        map.put(getSchemeCalendar(year, month, 14, -1, "记").toString(),
                getSchemeCalendar(year, month, 14, -1, "记"));
        map.put(getSchemeCalendar(year, month, 15, -1, "假").toString(),
                getSchemeCalendar(year, month, 15, -1, "假"));
        map.put(getSchemeCalendar(year, month, 18, -1, "记").toString(),
                getSchemeCalendar(year, month, 18, -1, "记"));
        map.put(getSchemeCalendar(year, 5, 25, -1, "假").toString(),
                getSchemeCalendar(year, 5, 25, -1, "生日宴会"));
        map.put(getSchemeCalendar(year, month, 27, -1, "多").toString(),
                getSchemeCalendar(year, month, 27, -1, "多"));
    }

    /**
     * A row click copies its name, cover, link, keyid and moduleid into a fragmentmain and passes
     * that to UtilsBiz.GoUrl. For the date row, this opens the linkUrl set in BindData or
     * onCalendarSelect.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecyclerViewHolder.OnItemClickListener<DataModule>() {
            @Override
            public void onItemClick(View itemView, DataModule item, int position) {
                fragmentmain obj = new fragmentmain();
                obj.title = item.name;
                obj.iconurl = item.cover;
                obj.linkurl = item.linkUrl;
                obj.keyid = item.keyid;
                obj.moduleid = item.moduleid;
                UtilsBiz.GoUrl(obj, getContext());
            }
        });
    }

     /**
      * Left empty, so events delivered through BaseFragment are ignored here.
      */
     @Override
     public void onEventMain(EventAction event) {
     }

    /**
     * Left empty; reloading happens only through pull-to-refresh and the first load.
     */
    @Override
    public void reloadData() {
    }

    @Override
    public void onDestroyView() {
        handler_check.removeCallbacksAndMessages(null);     //停止日历状态检测, 新视图会重新开始
        super.onDestroyView();
    }

    /**
     * Returns a Calendar for the given day with one scheme color and scheme text. It also gets one
     * empty scheme and two fixed-color schemes labelled "假" and "节".
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        calendar.addScheme(new Calendar.Scheme());
        calendar.addScheme(0xFF008800, "假");
        calendar.addScheme(0xFF008800, "节");
        return calendar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test;
    }


    /**
     * Builds a new list of four fixed sample rows, each with ModuleValue "3" and its own name,
     * subtitle and summary.
     */
    public List<DataModule> getDemoNewInfos() {
        List<DataModule> infocusList = new ArrayList<>();
        DataModule InfocusBean = new DataModule();
        InfocusBean.ModuleValue="3";
        InfocusBean.username="cancan";
        InfocusBean.name_sub="公众号";
        InfocusBean.name="XUI 一个简洁而优雅的Android原生UI框架，解放你的双手";
        InfocusBean.summary ="涵盖绝大部分的UI组件：TextView、Button、EditText、ImageView、Spinner、Picker、Dialog、PopupWindow、ProgressBar、LoadingView、StateLayout、FlowLayout、Switch、Actionbar、TabBar、Banner、GuideView、BadgeView、MarqueeView、WebView、SearchView等一系列的组件和丰富多彩的样式主题。";
        infocusList.add(InfocusBean);

        DataModule InfocusBean2 = new DataModule();
        InfocusBean2.ModuleValue="3";
        InfocusBean2.username="Android";
        InfocusBean2.name_sub="公众号1";
        InfocusBean2.name="XUpdate 一个轻量级、高可用性的Android版本更新框架";
        InfocusBean2.summary ="XUpdate 一个轻量级、高可用性的Android版本更新框架。本框架借鉴了AppUpdate中的部分思想和UI界面，将版本更新中的各部分环节抽离出来，形成了如下几个部分：";
        infocusList.add(InfocusBean2);

        DataModule InfocusBean3 = new DataModule();
        InfocusBean3.ModuleValue="3";
        InfocusBean3.username="Android/HTTP";
        InfocusBean3.name_sub="公众号2";
        InfocusBean3.name="XHttp2 一个功能强悍的网络请求库，使用RxJava2 + Retrofit2 + OKHttp进行组装";
        InfocusBean3.summary ="一个功能强悍的网络请求库，使用RxJava2 + Retrofit2 + OKHttp组合进行封装。还不赶紧点击使用说明文档，体验一下吧！";
        infocusList.add(InfocusBean3);

        DataModule InfocusBean4 = new DataModule();
        InfocusBean4.ModuleValue="3";
        InfocusBean4.username="源码";
        InfocusBean4.name_sub="公众号3";
        InfocusBean4.name="Android源码分析--Android系统启动";
        InfocusBean4.summary ="其实Android系统的启动最主要的内容无非是init、Zygote、SystemServer这三个进程的启动，他们一起构成的铁三角是Android系统的基础。";
        infocusList.add(InfocusBean4);
        return infocusList;
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    /**
     * Updates the header date, year and lunar text, and keeps mYear in step for the year picker.
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        mTextMonthDay.setText(calendar.getYear() + "年" + String.format("%02d",calendar.getMonth()) + "月" + String.format("%02d",calendar.getDay()) + "日");
        mTextYear.setText(String.valueOf(calendar.getYear()));
        mTextLunar.setText(calendar.getLunar());
        mYear = calendar.getYear();
        //如果是今天，就隐藏掉今日的按钮
        if(calendar.isCurrentDay()){
            tv_month_today.setVisibility(View.GONE);
        }else{
            tv_month_today.setVisibility(View.VISIBLE);
        }

        //更新第1个项目数据
        if(listmodule.size()>0) {
            DataModule first = listmodule.get(0);
            if(first.ModuleValue.equals("0")) {
                first.ModuleValue="0";
                first.date = calendar.getYear() + "-" + String.format("%02d", calendar.getMonth()) + "-" + String.format("%02d", calendar.getDay());
                first.linkUrl = "$domain$hl/huangli_detail.asp?show_date=" + first.date + "&isAppmarket=0";
                // Only position 0 is refreshed, so the other rows keep their current views.
                mAdapter.refresh(0, first);
            }
        }
    }

    /**
     * While the year picker pages between years, the header shows just the new year.
     */
    @Override
    public void onYearChange(int year) {
        mTextMonthDay.setText(String.valueOf(year));
    }

}
