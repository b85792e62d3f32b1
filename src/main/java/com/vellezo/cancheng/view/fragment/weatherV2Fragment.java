/*
 * Shows the weather for the device's current location. A caller invokes initPermission, which asks
 * for fine location if needed and then starts the location service and an AMap location client.
 * The location listener stores a fix that has a city, publishes its coordinates to ContentUtil,
 * and shows the address; BindAddressinfo then calls LoadData, which requests a search page for the
 * city and district through the presenter. PressenterCallback cuts the JSON out of the page's
 * first script block and parses it into weatherModule, and BindData fills every view from it.
 * aMapLocation, weatherModule and the isgeting flag tie these steps together, and a handler
 * repeats LoadData every 30 minutes while the view exists.
 */
package com.vellezo.cancheng.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.utils.StringUtils;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.tu.loadingdialog.LoadingDailog;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.common.ContentUtil;
import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.bean.ICallBack;
import com.vellezo.cancheng.module.bean.weather_day_item;
import com.vellezo.cancheng.module.bean.weather_hour;
import com.vellezo.cancheng.module.bean.weather_module;
import com.vellezo.cancheng.module.bean.weather_zhishu_item;
import com.vellezo.cancheng.module.enums.Enums;
import com.vellezo.cancheng.module.enums.EventActionEnum;
import com.vellezo.cancheng.presenter.IgetListPresenter;
import com.vellezo.cancheng.presenter.impl.getListPresenter;
import com.vellezo.cancheng.server.LocationService;
import com.vellezo.cancheng.tools.MD5ArithmeticUtils;
import com.vellezo.cancheng.utils.CommonUtils;
import com.vellezo.cancheng.utils.DisplayUtil;
import com.vellezo.cancheng.utils.WeatherUtils;
import com.vellezo.cancheng.view.widget.CirqueProgressControlViewV2;
import com.vellezo.cancheng.view.widget.CirqueProgressControlViewV3;
import com.vellezo.cancheng.view.widget.weather_24hour_item;
import com.vellezo.cancheng.view.widget.weather_air_zhishu;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class weatherV2Fragment extends BaseFragment {
    /**
     * Has a single constant whose value 0 is sent to the presenter as the action id, checked again
     * in onSubSuccess, and mixed into the signed string built in LoadData.
     */
    private enum ActionType {
        天气数据(0);
        private int value=0;
        private ActionType(int value){
            this.value= value;
        }
    }

    /**
     * A new client replaces this one on each initLocation call, and the listener destroys it after
     * a successful fix.
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * Set once fine location is known to be granted; after that initPermission returns at once, so
     * repeated calls do not restart location.
     */
    boolean Permissioncheck=false;
    /**
     * Request code matched in onRequestPermissionsResult to recognise the answer to the location
     * request.
     */
    final int REQUEST_PERMISSION_LOCATION=10;
    /**
     * Last fix that had a non-blank city; LoadData and BindAddressinfo do nothing while it is
     * null.
     */
    AMapLocation aMapLocation=null;
    /**
     * Created in onCreateView with PressenterCallback, so LoadData relies on onCreateView having
     * run.
     */
    getListPresenter presenter;
    //加载对话框
    LoadingDailog dialog_loing;
    /**
     * Replaced by every successfully parsed response; the scroll listener also reads it to draw
     * the sun and moon arcs.
     */
    weather_module weatherModule=null;
    /**
     * True from the moment LoadData sends a request until onComplate clears it; while true,
     * LoadData sends nothing unless its show argument is true.
     */
    boolean isgeting=false;
    //图片
    ImageView iv_bg;
    //下拉刷新
    SwipeRefreshLayout swipe_layout;
    //主滚动视图
    ScrollView scrollview;
    //提醒条
    TextView tv_msg;
    ImageView iv_icon_bell;
    TextView tv_area_city;//城市
    TextView tv_area_city_det;//区域
    ImageView iv_wind;
    ImageView iv_wind_2;
    TextView tv_wd;//温度
    TextView tv_wd_range;//温度范围
    TextView tv_wd_txt;//温度描述
    TextView tv_air_aqi;//空气指数
    TextView tv_air_aqi_memo;//空气指数备注
    HorizontalScrollView scrollview_24hour;
    LinearLayout ll_24hour;//24小时天气
    LinearLayout ll_main;
    LinearLayout ll_weather_daylist;//未来多日预测
    CirqueProgressControlViewV3 progress_sun;//日出
    CirqueProgressControlViewV3 progress_moon;//月亮
    CirqueProgressControlViewV2 air_quality;//空气指数
    //风速和方向
    TextView tv_wind_position;
    TextView tv_wind_power;
    TextView tv_sun_start;//日出时间
    TextView tv_sun_end;//日落
    TextView tv_moon_start;//月出时间
    TextView tv_moon_end;//月落
    LinearLayout ll_shzs;//生活指数
    //结尾指数
    weather_air_zhishu air_zhishu_jsl;//降水量
    weather_air_zhishu air_zhishu_sd;//湿度
    weather_air_zhishu air_zhishu_zwx;//紫外线
    weather_air_zhishu air_zhishu_wd;//温度
    TextView tv_moon_type;//月相


    //下面是定时推送消息
    int sec_check=1800;
    /**
     * Created in onCreateView and cleared in onDestroyView, so the 30-minute poll lives only as
     * long as the view.
     */
    Handler handler_push = null;
    public weatherV2Fragment() {
    }
    /**
     * Both parameters are ignored, and the fragment gets an empty argument bundle.
     */
    public static weatherV2Fragment newInstance(String param1, String param2) {
        weatherV2Fragment fragment = new weatherV2Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }
    /**
     * A value from 0 to 6 forces the matching background image in Drawbg whatever the weather text
     * says; at -1 no image is forced.
     */
    int testindex=-1; //天气索引
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_weather_v2, container, false);
        super.initView(view);
        swipe_layout=view.findViewById(R.id.swipe_layout);
        scrollview=view.findViewById(R.id.scrollview);
        tv_msg=view.findViewById(R.id.tv_msg);
        ll_main=view.findViewById(R.id.ll_main);
        scrollview_24hour=view.findViewById(R.id.scrollview_24hour);
        ll_24hour=view.findViewById(R.id.ll_24hour);
        ll_weather_daylist=view.findViewById(R.id.ll_weather_daylist);
        progress_sun=view.findViewById(R.id.progress_sun);
        progress_moon=view.findViewById(R.id.progress_moon);
        iv_wind=view.findViewById(R.id.iv_wind);
        iv_wind_2=view.findViewById(R.id.iv_wind_2);
        iv_icon_bell=view.findViewById(R.id.iv_icon_bell);
        tv_area_city=view.findViewById(R.id.tv_area_city);
        tv_area_city_det=view.findViewById(R.id.tv_area_city_det);
        tv_wd=view.findViewById(R.id.tv_wd);
        tv_wd_range=view.findViewById(R.id.tv_wd_range);
        tv_wd_txt=view.findViewById(R.id.tv_wd_txt);
        tv_air_aqi=view.findViewById(R.id.tv_air_aqi);
        tv_air_aqi_memo=view.findViewById(R.id.tv_air_aqi_memo);
        air_quality=view.findViewById(R.id.air_quality);

        //风
        tv_wind_position=view.findViewById(R.id.tv_wind_position);
        tv_wind_power=view.findViewById(R.id.tv_wind_power);
        tv_sun_start=view.findViewById(R.id.tv_sun_start);
        tv_sun_end=view.findViewById(R.id.tv_sun_end);
        tv_moon_start=view.findViewById(R.id.tv_moon_start);
        tv_moon_end=view.findViewById(R.id.tv_moon_end);
        ll_shzs=view.findViewById(R.id.ll_shzs);

        air_zhishu_jsl=view.findViewById(R.id.air_zhishu_jsl);
        air_zhishu_sd=view.findViewById(R.id.air_zhishu_sd);
        air_zhishu_zwx=view.findViewById(R.id.air_zhishu_zwx);
        air_zhishu_wd=view.findViewById(R.id.air_zhishu_wd);
        tv_moon_type=view.findViewById(R.id.tv_moon_type);
        iv_bg=view.findViewById(R.id.iv_bg);
        // Cannot be dismissed by the user; the location listener cancels it after each location
        // callback.
        dialog_loing=new LoadingDailog.Builder(getContext())
                .setMessage("加载中...")
                .setCancelable(false)
                .setCancelOutside(false).create();
        presenter=new getListPresenter(PressenterCallback);
        // Does two jobs: it enables pull-to-refresh only when the page is scrolled to the very
        // top, and it draws the sun and moon arcs lazily, the first time the sun arc is fully on
        // screen after new data arrives.
        scrollview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                //只有滚动到顶部时才允许下拉刷新
                swipe_layout.setEnabled(scrollview.getScrollY() == 0);

                // A progress of 0 means the arcs still need drawing, and BindData resets it to 0
                // for each new response. If the computed percentage is itself 0, the arcs are
                // recomputed on every scroll event.
                if(progress_sun.getProgress()==0) {
                    if (isCoverScreen_LocalVisibleRect(progress_sun)) {
                        //显示的
                        if (weatherModule != null && weatherModule.long_day_forecast != null && weatherModule.long_day_forecast.info.size() > 0) {
                            // Only the first forecast day is used, and its date is combined with
                            // each time of day.
                            weather_day_item daydata = weatherModule.long_day_forecast.info.get(0);
                            SimpleDateFormat format_date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                Date now_date = new Date();
                                // setTime strips any day-offset suffix before ":00" is appended.
                                // For example, a sunriseTime of "06:12" becomes "<date> 06:12:00".
                                Date date_sun_start = format_date.parse(daydata.date + " " + setTime(daydata.sunriseTime) + ":00");
                                Date date_sun_end = format_date.parse(daydata.date + " " + setTime(daydata.sunsetTime) + ":00");
                                Date date_moon_start = format_date.parse(daydata.date + " " + setTime(daydata.moonrise) + ":00");
                                Date date_moon_end = format_date.parse(daydata.date + " " + setTime(daydata.moonset) + ":00");
                                //截取 -1 那么就要往前 -1
                                if(daydata.moonrise.indexOf("-1")>0) {
                                    Calendar ck = Calendar.getInstance();
                                    ck.setTime(date_moon_start);
                                    ck.add(Calendar.DATE, -1);
                                    date_moon_start = ck.getTime();
                                }

                                if(daydata.moonset.indexOf("+1")>0){
                                    Calendar ck = Calendar.getInstance();
                                    ck.setTime(date_moon_end);
                                    ck.add(Calendar.DATE, 1);
                                    date_moon_end = ck.getTime();
                                }

                                // All four spans use the same helper and mode, so the ratios below
                                // do not depend on its unit.
                                long span_sun=CommonUtils.getTimeFormatTextCalc(date_sun_start,date_sun_end, 5);
                                long span_moon=CommonUtils.getTimeFormatTextCalc(date_moon_start,date_moon_end, 5);
                                long span_real_sun=CommonUtils.getTimeFormatTextCalc(date_sun_start,now_date,5);
                                long span_real_moon=CommonUtils.getTimeFormatTextCalc(date_moon_start,now_date,5);

                                // The float cast avoids integer division. For example, with
                                // sunrise at 06:00, sunset at 18:00 and the time now 12:00, the
                                // result is 6/12*100 = 50. If span_sun were 0, the division would
                                // give infinity or NaN, which Math.round turns into
                                // Integer.MAX_VALUE or 0.
                                int percent_sun=Math.round((float)span_real_sun/span_sun*100);
                                int percent_moon=Math.round((float)span_real_moon/span_moon*100);
                                progress_sun.setProgress(percent_sun);
                                progress_moon.setProgress(percent_moon);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });


        //下拉刷新
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing means locating again. The new fix reaches LoadData through
                // BindAddressinfo, and the spinner is stopped by the location listener or by
                // onComplate.
                initLocation();
            }
        });
        // The wind icons turn at a fixed 5000 ms per animation cycle until BindData sets a speed
        // from the wind power.
        Animation operatingAnim_24 = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        Animation operatingAnim_24_2 = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        operatingAnim_24.setDuration(5000);
        operatingAnim_24_2.setDuration(5000);
        iv_wind.startAnimation(operatingAnim_24);
        iv_wind_2.startAnimation(operatingAnim_24_2);
        // Selecting the TextView is what starts a marquee, if the layout sets one on it.
        tv_msg.setSelected(true);


        //下面是推送部分
        handler_push=new Handler();
        try {
            // This poll reloads the weather every sec_check seconds (1800 s = 30 min) and then
            // reschedules itself until the view is destroyed. LoadData returns early while no
            // location with a city is known.
            handler_push.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //调用接口
                    try {
                        // show is false, so a tick that comes while a request is still in flight
                        // is skipped.
                        LoadData(ActionType.天气数据,false);
                    }catch (Exception ex){
                        Config.ErrorProess("消息推送:"+ex.toString());
                    }
                    // Rescheduling happens after the inner catch, so the poll keeps running even
                    // when a load throws.
                    handler_push.postDelayed(this, sec_check*1000);
                }
            }, sec_check*1000);
        }catch (Exception e){
            Config.ErrorProess("消息推送:"+e.toString());
        }

        return view;
    }
    /**
     * Cuts a day-offset suffix off a time string: "01:15+1" becomes "01:15" and "07:33-1" becomes
     * "07:33". The sign must sit after the first character to count, and "-" is looked for only
     * when no such "+" exists. A null argument throws a NullPointerException from indexOf.
     */
    private String setTime(String str_time){
        int i;
        i= str_time.indexOf("+");
        //处理01:15+1
        if(i>0){
            str_time= str_time.substring(0,i).trim();
        }else{
            i= str_time.indexOf("-");
            if(i>0){
                str_time= str_time.substring(0,i).trim();
                //处理07:33-1
            }
        }
        return str_time;
    }


    /**
     * The gradient colours come from WeatherUtils for the weather text. The image is chosen by the
     * first keyword found, in the order 晴, 云, 雨, 雪, 阴, 雾, 霾, so "多云转晴" gets the 晴 image because
     * that keyword is checked first.
     */
    private void Drawbg(String str_type,int type){
       GradientDrawable gradientDrawable=new GradientDrawable();
       int[] sbg= WeatherUtils.getWeatherBgColor(str_type);
        gradientDrawable.setColors(sbg);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        swipe_layout.setBackground(gradientDrawable);
        int resid = 0;
        if(str_type.indexOf("晴")>=0||testindex==0){
            //如果是 晴那么返回
            resid=R.mipmap.icon_weather_bg_qing;
        }else if(str_type.indexOf("云")>=0||testindex==1){
            resid=R.mipmap.icon_weather_bg_dy;
        }else if(str_type.indexOf("雨")>=0||testindex==2){
            resid=R.mipmap.icon_weather_bg_xy;
        }else if(str_type.indexOf("雪")>=0||testindex==3){
            resid=R.mipmap.icon_weather_bg_xx;
        }else if(str_type.indexOf("阴")>=0||testindex==4){
            resid=R.mipmap.icon_weather_bg_yin;
        }else if(str_type.indexOf("雾")>=0||testindex==5){
            resid=R.mipmap.icon_weather_bg_wu;
        }else if(str_type.indexOf("霾")>=0||testindex==6){
            resid=R.mipmap.icon_weather_bg_mai;
        }else {
            resid = R.mipmap.icon_weather_bg_default;
        }
        iv_bg.setImageResource(resid);
    }
    /**
     * Acts only on a fix with a non-blank city: it shows city plus district and the AOI name, then
     * requests weather without bypassing the in-flight guard.
     */
    private void BindAddressinfo()
    {
        if(aMapLocation!=null&&StringUtils.isNotBlank(aMapLocation.getCity())) {
            tv_area_city.setText(aMapLocation.getCity() + aMapLocation.getDistrict());
            tv_area_city_det.setText(aMapLocation.getAoiName());
            LoadData(ActionType.天气数据,false);
        }
    }
    /**
     * Posts the weather_update event before touching any view, so subscribers get the module and
     * location even if binding fails later. A single catch covers the whole method, so an
     * exception partway through leaves the earlier views updated and the later ones showing old
     * values.
     */
    private void BindData(){
        if(weatherModule!=null){
            try {
                EventAction eventAction = new EventAction();
                eventAction.action = EventActionEnum.weather_update;
                eventAction.object = weatherModule;
                eventAction.object_item = aMapLocation;
                EventBus.getDefault().post(eventAction);
                int isnight=1;
                //设置日出进度为0
                progress_sun.setProgress(0);
                // Without a day forecast all the day-based views are skipped, and isnight stays 1
                // (day).
                if(weatherModule.long_day_forecast!=null&&weatherModule.long_day_forecast.info.size()>0){
                    weather_day_item daydata=weatherModule.long_day_forecast.info.get(0);
                    SimpleDateFormat format_time = new SimpleDateFormat("HH:mm");
                    // Only the hour and minute of sunset are compared with the current time. From
                    // sunset until midnight counts as night (isnight 0); after midnight it counts
                    // as day again until sunset.
                    Date day_sunset=format_time.parse(daydata.sunsetTime);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(day_sunset);
                    int sunsetHour = calendar.get(Calendar.HOUR_OF_DAY);
                    int sunsetMinute = calendar.get(Calendar.MINUTE);
                    calendar.setTime(new Date());
                    int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
                    int nowMinute = calendar.get(Calendar.MINUTE);
                    // For example, with sunset at 18:30, 19:00 counts as night, while 18:29 and
                    // 00:10 count as day.
                    if(nowHour>sunsetHour || (nowHour==sunsetHour && nowMinute>=sunsetMinute)) {
                        //晚上
                        isnight = 0;
                    }else{
                        //白天
                        isnight=1;
                    }
                    // The night temperature is shown first and the day temperature second.
                    tv_wd_range.setText(daydata.temperature_night+" / "+daydata.temperature_day+"°C");
                    tv_air_aqi.setText("当前AQI指数为"+daydata.pm25.listQuality.listAqiVal);
                    tv_sun_start.setText("日出 "+setTime(daydata.sunriseTime));
                    tv_sun_end.setText("日落 "+ setTime(daydata.sunsetTime));
                    tv_moon_start.setText("月出 "+ setTime(daydata.moonrise));
                    tv_moon_end.setText("月落 "+ setTime(daydata.moonset));
                    tv_moon_type.setText(daydata.moon_phase);
                    // AQI bands: up to 50, up to 100, up to 150, up to 200, up to 300, and above
                    // 300; for example 120 gets the light-pollution text. The last two bands show
                    // the same text.
                    int quality_val= CommonUtils.StringToint(daydata.pm25.listQuality.listAqiVal);
                    air_quality.setProgress(quality_val,daydata.pm25.listQuality.listValue);
                    if(quality_val<=50){
                        tv_air_aqi_memo.setText("空气很好,多拥抱大自然,呼吸新鲜空气。");
                    }else if(quality_val>50&&quality_val<=100){
                        tv_air_aqi_memo.setText("空气良好,建议适当开展户外活动。");
                    }else if(quality_val>100&&quality_val<=150){
                        tv_air_aqi_memo.setText("轻度污染,建议减少长时间、高强度的户外活动。");
                    }else if(quality_val>150&&quality_val<=200){
                        tv_air_aqi_memo.setText("超标污染物,减少户外活动,外出佩戴口罩。");
                    }else if(quality_val>200&&quality_val<=300){
                        tv_air_aqi_memo.setText("超标污染物,关好门窗,避免户外活动。");
                    }else if(quality_val>300){
                        tv_air_aqi_memo.setText("超标污染物,关好门窗,避免户外活动。");
                    }
                    // Clearing first means a refresh replaces the rows instead of adding to them;
                    // the break after index 6 caps the list at seven days.
                    ll_weather_daylist.removeAllViews();
                    for(int m=0;m<weatherModule.long_day_forecast.info.size();m++)
                    {
                        weather_day_item weather_day = weatherModule.long_day_forecast.info.get(m);
                        com.vellezo.cancheng.view.widget.weather_day_item _item=new com.vellezo.cancheng.view.widget.weather_day_item(getContext());
                        _item.setTag(m);
                        _item.setData(weather_day);
                        ll_weather_daylist.addView(_item);
                        if(m>=6){
                            break;
                        }
                    }
              }
                //画指数图
                air_zhishu_jsl.setData("降水量",weatherModule.weather.precipitation, Enums.WeatherZhiShuType.JSL);
                air_zhishu_wd.setData("体感温度",weatherModule.weather.real_feel_temperature+"°C", Enums.WeatherZhiShuType.TGWD);
                air_zhishu_sd.setData("空气湿度",weatherModule.weather.humidity+"%", Enums.WeatherZhiShuType.SD);
                air_zhishu_zwx.setData("紫外线",""+weatherModule.weather.uv, Enums.WeatherZhiShuType.UV);
                tv_wd.setText(weatherModule.weather.temperature);
                String weather=weatherModule.weather.weather;
                tv_wd_txt.setText(weather+" "+weatherModule.weather.wind_direction+weatherModule.weather.wind_power);
                Drawbg(weather,isnight);

                tv_wind_position.setText(weatherModule.weather.wind_direction);
                tv_wind_power.setText(WeatherUtils.getWindTxt(""+weatherModule.weather.wind_power)+" "+weatherModule.weather.wind_power);
                //设置转动速度
                //风数
                int wind= CommonUtils.StringToint(weatherModule.weather.wind_power.replace("级","").replace("<",""));

                // Fresh animations replace the ones started in onCreateView, so the new duration
                // applies at once.
                Animation operatingAnim_24 = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
                Animation operatingAnim_24_2 = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
                int time_use=6000-wind*800;
                if(time_use<=300){
                    time_use=300;
                }
                operatingAnim_24.setDuration(time_use);
                operatingAnim_24_2.setDuration(time_use);
                iv_wind.startAnimation(operatingAnim_24);
                iv_wind_2.startAnimation(operatingAnim_24_2);
                // The description feeds the marquee bar, and the break after index 3 caps the
                // life-index tiles at four.
                if(weatherModule.recommend_zhishu!=null){
                    tv_msg.setText(weatherModule.recommend_zhishu.desc);
                    tv_msg.setSelected(true);
                    if(weatherModule.recommend_zhishu.item!=null&&weatherModule.recommend_zhishu.item.size()>0){
                        ll_shzs.removeAllViews();
                        //循环生成
                        for(int m=0;m<weatherModule.recommend_zhishu.item.size();m++)
                        {
                            weather_zhishu_item item=weatherModule.recommend_zhishu.item.get(m);
                            weather_air_zhishu _item=new weather_air_zhishu(getContext());
                            //设置小图片
                            Enums.WeatherZhiShuType type= Enums.WeatherZhiShuType.CHUYOU;
                            if(item.item_name.equals("穿衣")){
                                type= Enums.WeatherZhiShuType.CY;
                            }else if(item.item_name.equals("洗车")){
                                type= Enums.WeatherZhiShuType.XC;
                            }else if(item.item_name.equals("出游")){
                                type= Enums.WeatherZhiShuType.CHUYOU;
                            }else if(item.item_name.equals("感冒")){
                                type= Enums.WeatherZhiShuType.GM;
                            }else if(item.item_name.equals("化妆")){
                                type= Enums.WeatherZhiShuType.HZ;
                            }else if(item.item_name.equals("污染")){
                                type= Enums.WeatherZhiShuType.WL;
                            }
                            //格式化入参
                            String inputparam=item.item_title;
                            int index_m=inputparam.indexOf(":");
                            if(index_m>=0) {
                                inputparam = inputparam.substring(index_m+1).trim();
                            }
                            _item.setData(item.item_name,inputparam,type);
                            // A width of 0 with weight 1 makes up to four tiles share the row
                            // width equally.
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,1);
                            ll_shzs.addView(_item,lp);
                            if(m>=3){
                                break;
                            }
                        }
                    }
                }
                // Every hour entry is added without a cap. Its hour value, in yyyyMMddHH form, is
                // shown as HH:mm, and the first entry gets the "现在" label instead. An entry that
                // fails to parse is logged and skipped, so the tags, which are list indexes, can
                // have gaps.
                if(weatherModule.hour_forecast!=null)
                {
                    ll_24hour.removeAllViews();
                    for(int m=0;m<weatherModule.hour_forecast.info.size();m++)
                    {
                        weather_hour hour_temp= weatherModule.hour_forecast.info.get(m);
                        //获取到日期转格式
                        SimpleDateFormat format_time = new SimpleDateFormat("HH:mm");
                        SimpleDateFormat format_hour = new SimpleDateFormat("yyyyMMddHH");
                        try {
                            Date date_temp=format_hour.parse(hour_temp.hour);
                            weather_24hour_item _item=new weather_24hour_item(getContext());
                            _item.setTag(m);
                            if(m==0) {
                                _item.setData("现在",hour_temp.temperature+"°C",m,hour_temp);
                            }else{
                                _item.setData(format_time.format(date_temp),hour_temp.temperature+"°C",m,hour_temp);
                            }

                            ll_24hour.addView(_item);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }catch (Exception e){
                Config.ErrorProess("数据绑定异常:"+e.toString());
            }
        }
    }
    /**
     * Privacy consent is set before the client is created, because the location SDK refuses to
     * start without it. Every call builds a new client in place of the last one, and the listener
     * destroys it after the first successful fix.
     */
    private void initLocation() {
        try {
            /**
             * 设置前置条件
             */
            AMapLocationClient.updatePrivacyShow(getContext(), true, true);
            AMapLocationClient.updatePrivacyAgree(getContext(), true);
            // Only one client is kept: the previous one is destroyed before a new one takes its
            // place.
            if (mLocationClient != null) {
                mLocationClient.onDestroy();
            }
            mLocationClient = new AMapLocationClient(getContext());
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(10000);
            //设置超时时间
            mLocationOption.setHttpTimeOut(30*1000);
            //设置定位参数
            mLocationClient.setLocationListener(mLocationListener);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }catch (Exception e){
            Config.ErrorProess("定位加载异常:"+e.toString());
        }
    }
    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Error code 0 is success. A fix without a city is dropped, but the client is still
            // destroyed. The coordinates go to ContentUtil's static fields for use elsewhere in
            // the app.
            if (amapLocation.getErrorCode() == 0) {
                if(StringUtils.isNotBlank(amapLocation.getCity())) {
                    aMapLocation=amapLocation;
                    ContentUtil.NOW_LON=amapLocation.getLongitude();
                    ContentUtil.NOW_LAT=amapLocation.getLatitude();
                    BindAddressinfo();
                }
                mLocationClient.onDestroy();
            }else {
                // After the SDK's error text, the three permission checks decide only whether a
                // second toast is shown, which happens when any of them is missing. On error this
                // listener does not destroy the client.
                CommonUtils.showToast(getContext(),""+amapLocation.getErrorInfo());
                int locationPermissionCheck_location = ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION);
                int locationPermissionCheck_txt = ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                int locationPermissionCheck_loc = ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.READ_PHONE_STATE);
                if (locationPermissionCheck_location == PackageManager.PERMISSION_GRANTED&&locationPermissionCheck_txt==PackageManager.PERMISSION_GRANTED&&locationPermissionCheck_loc==PackageManager.PERMISSION_GRANTED) {
                }else {
                    CommonUtils.showToast(getContext(),"数据加载中...");
                }
            }
            //调用完了，恢复数据
            dialog_loing.cancel();
            swipe_layout.setRefreshing(false);
        }
    };
    /**
     * 申请定位权限结果回调
     *
     * @param permisson
     * @param result
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permisson,
                                           @NonNull int[] result) {
        // Only the first permission and result are checked, matching the single permission
        // requested in initPermission. A denial changes nothing and Permissioncheck stays false,
        // so the next initPermission call asks again.
        if (requestCode == REQUEST_PERMISSION_LOCATION && permisson.length > 0 && result.length > 0) {
            if (permisson[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (result[0] == PackageManager.PERMISSION_GRANTED) {
                    //授予定位权限
                    Permissioncheck = true;
                    getContext().startService(new Intent(getContext(), LocationService.class));
                    initLocation();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permisson, result);
    }
    //初始化定位
    public void initPermission(){
        if(Permissioncheck){
            return;
        }
        int permissionCheck = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            CommonUtils.ShowMsgV2("权限提醒","天气预报需要获取定位权限才能正常使用,根据地理信息获取当前位置的天气信息。您是否同意开启该权限?", "不同意", "我同意", getContext(), new ICallBack() {
                @Override
                public void doAction(boolean isok) {
                    if (isok) {
                        //用户点击了yes
                        ActivityCompat.requestPermissions(getActivity(), new
                                String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_LOCATION);
                    }
                }
            });
        }else{
            getContext().startService(new Intent(getContext(), LocationService.class));
            initLocation();
            Permissioncheck=true;
        }
    }
    //取得数据
    private void LoadData(ActionType actiontype, boolean show){
        try{
            if(aMapLocation==null||StringUtils.isBlank(aMapLocation.getCity())){
                return;
            }
            String url_acion= Config.URL_gethomedata;
            String curtimes= CommonUtils.getDateTimeStr();
            url_acion+="&timetamp="+curtimes+"&dtype="+actiontype.value;
            String encodestring= MD5ArithmeticUtils.getMd5(curtimes+"gethomedata"+actiontype.value+ "YOUR_SIGN_SALT");
            url_acion+="&code="+encodestring;
            // The query is the city, the district and "天气", URL-encoded as UTF-8, followed by a
            // fixed srcid parameter.
            String url_get=Config.URL_weather+"?query="+URLEncoder.encode(aMapLocation.getCity()+aMapLocation.getDistrict()+"天气","UTF-8")+"&srcid=4982";
             // Every caller here passes show as false, so at most one request is in flight at a
             // time.
             if(isgeting==false||show) {
                 isgeting = true;
                 presenter.getdata(url_get, "", actiontype.value);
             }

        }catch (Exception e){
            Log.e("LoadData",e.toString());
        }
    }
    /**
     * 判断控件在屏幕高度内是否完全显示
     *
     * @param view
     * @return true:表示view的可见区域上下边界都在屏幕高度内
     */
    boolean isCoverScreen_LocalVisibleRect(View view) {

        int screenHeight=DisplayUtil.getScreenHeight(getContext());
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);

        return rect.top >= 0 && rect.bottom <= screenHeight;
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weather_v2;
    }

    @Override
    public void onEventMain(EventAction eventaction) {

    }

    @Override
    public void onDestroyView() {
        handler_push.removeCallbacksAndMessages(null);     //停止定时刷新, 新视图会重新开始
        super.onDestroyView();
    }

    @Override
    public void reloadData() {

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    //回调
    private IgetListPresenter.Callback PressenterCallback=new IgetListPresenter.Callback() {
        @Override
        public void onSubSuccess(DoResult item) {
            // Any action id other than the weather one gets a failure toast.
            if(item.actionid==ActionType.天气数据.value) {
                if (item != null && StringUtils.isNotBlank(item.body)) {
                    try {
                        String cont = item.body;
                        //先取命令
                        int index = cont.indexOf("<script>");
                        int index_2 = cont.indexOf("</script>");

                        if (cont.indexOf("暂未开通此城市查询") == -1 && index >= 0 && index_2 >= 1000) {
                            String content = cont.substring(index + 8, index_2);
                            //做json初始化
                            if (content.length() > 1000) {
                                //计算开始结尾
                                int start = content.indexOf("{");
                                // The JSON runs from the first "{" to the last "}", and the last
                                // brace must be past index 1000.
                                int end = content.lastIndexOf("}");
                                if (start >= 0 && end > 1000) {
                                    String json_str = content.substring(start, end + 1);
                                    // Both renames make keys match field names, and hour_forecast
                                    // is the field BindData reads. String.replace changes every
                                    // occurrence of the quoted text, so a string value equal to
                                    // "base" is renamed too.
                                    json_str = json_str.replace("\"base\"", "\"baseinfo\"");
                                    json_str = json_str.replace("\"24_hour_forecast\"", "\"hour_forecast\"");
                                    // A parse exception is caught below and only logged, so
                                    // weatherModule keeps its last value and no views change.
                                    weatherModule = JSON.parseObject(json_str, weather_module.class);
                                    BindData();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        Log.e("getdata", ex.toString());
                    }
                }
            }else{
                Toast.makeText(getContext(),"请求失败",Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void onSubFailed(DoResult item) {

        }

        // Clears the in-flight flag so the next LoadData call can send a request. The null check
        // covers a swipe layout that has not been looked up yet.
        @Override
        public void onComplate(DoResult item) {
            //获取数据完成，取消正在加载图标
            isgeting=false;
            if(swipe_layout!=null) {
                swipe_layout.setRefreshing(false);
            }
        }
    };

}
