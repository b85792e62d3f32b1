/*
 * A static holder for global state: the server base and every endpoint address built from it, the
 * logged-in member, cached lists, and settings stored as JSON in the private "config"
 * SharedPreferences. The static initializer runs setServer once, and calling setServer again
 * rebuilds every address. getAppconfig reads and caches the stored appconfig, and init copies its
 * member into LoginUser and starts push once the terms are accepted. setUrl builds page addresses
 * from URL_BASE and isOwnPage checks them against it. Preference access goes through prefs, so
 * while no application context exists, reads return defaults and nothing is written to disk.
 */
package com.vellezo.cancheng.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alipay.pushsdk.data.MPPushMsg;
import com.google.gson.reflect.TypeToken;
import com.mpaas.mps.adapter.api.MPPush;
import com.google.gson.Gson;
import com.vellezo.cancheng.CultureApplication;
import com.vellezo.cancheng.module.bean.Com_Member_Archives;
import com.vellezo.cancheng.module.bean.Com_Promotional;
import com.vellezo.cancheng.module.bean.DataModule;
import com.vellezo.cancheng.module.bean.UserInfo;
import com.vellezo.cancheng.module.bean.appconfig;
import com.vellezo.cancheng.module.bean.fragmentmain;
import com.vellezo.cancheng.module.bean.tModule;
import com.vellezo.cancheng.module.bean.updatemodule;
import com.vellezo.cancheng.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 全局配置: 接口地址、登录会员、本地配置
 */
public class Config {

    /**
     * 服务器地址 (系统属性 cancheng.server, 默认本机)
     */
    public static String URL_BASE;
    /**
     * Each endpoint is URL_BASE plus a fixed query or path. setServer rewrites all of them
     * together, so a value assigned directly is lost on the next setServer call.
     */
    public static String URL_useroper;
    public static String URL_useroperlist;
    public static String URL_useroperdel;
    public static String URL_getuserinfo;
    public static String URL_bindpushtoken;
    public static String URL_joinpromotional;
    public static String URL_suberror;
    public static String URL_sendcode;
    public static String URL_reglogin;
    public static String URL_userlogin;
    public static String URL_userinfo;
    public static String URL_userset;
    public static String URL_useroff;
    public static String URL_subyqm;
    public static String URL_getcoinslist;
    public static String URL_getorderlist;
    public static String URL_getorder;
    public static String URL_suborder;
    public static String URL_checkorder;
    public static String URL_comment;
    public static String URL_comment_list;
    public static String URL_getdanganlist;
    public static String URL_savedangan;
    public static String URL_dangan_del;
    public static String URL_getareas;
    public static String URL_loginfo_save;
    public static String URL_loginfo_getmodule;
    public static String URL_loginfo_del;
    public static String URL_applist;
    public static String URL_getinfotype;
    public static String URL_getinfolist;
    public static String URL_getbanner;
    public static String URL_gethomedata;
    public static String URL_getcalendar_home;
    public static String URL_getdateinfo;
    public static String URL_getxingzuoinfo;
    public static String URL_getsearch_hot;
    public static String URL_getsearch_info;
    public static String URL_ystk;
    public static String URL_fwtk;
    public static String URL_gywm;
    public static String URL_kf;
    public static String URL_sysm;
    public static String URL_weather;

    static {
        // Runs on first use of the class. Without the cancheng.server system property, the
        // built-in default base is used.
        setServer(System.getProperty("cancheng.server", "http://localhost:8080/"));
    }

    /**
     * 切换服务器地址, 重建所有接口地址
     */
    public static void setServer(String base) {
        // Makes the base end in a slash so each suffix joins without a missing separator. For
        // example, base "srv" becomes "srv/" and URL_useroper becomes "srv/api?act=useroper". A
        // base that already ends in "/" is kept as it is.
        URL_BASE = base.endsWith("/") ? base : base + "/";
        URL_useroper = URL_BASE + "api?act=useroper";
        URL_useroperlist = URL_BASE + "api?act=getuseroper";
        URL_useroperdel = URL_BASE + "api?act=useroperdel";
        URL_getuserinfo = URL_BASE + "api?act=getuserinfo";
        URL_bindpushtoken = URL_BASE + "api?act=bindpushtoken";
        URL_joinpromotional = URL_BASE + "api?act=joinpromotional";
        URL_suberror = URL_BASE + "api?act=suberror";
        URL_sendcode = URL_BASE + "api?act=sendcode";
        URL_reglogin = URL_BASE + "api?act=reglogin";
        URL_userlogin = URL_BASE + "api?act=userlogin";
        URL_userinfo = URL_BASE + "api?act=userinfoedit";
        URL_userset = URL_BASE + "api?act=userset";
        URL_useroff = URL_BASE + "api?act=useroff";
        URL_subyqm = URL_BASE + "api?act=subyqm";
        URL_getcoinslist = URL_BASE + "api?act=getcoinslist";
        URL_getorderlist = URL_BASE + "api?act=getorderlist";
        URL_getorder = URL_BASE + "api?act=getorder";
        URL_suborder = URL_BASE + "api?act=suborder";
        URL_checkorder = URL_BASE + "api?act=checkorder";
        URL_comment = URL_BASE + "api?act=commentsub";
        URL_comment_list = URL_BASE + "api?act=getcommentlist";
        URL_getdanganlist = URL_BASE + "api?act=getdanganlist";
        URL_savedangan = URL_BASE + "api?act=savedangan";
        URL_dangan_del = URL_BASE + "api?act=dangan_del";
        URL_getareas = URL_BASE + "api?act=getareas";
        URL_loginfo_save = URL_BASE + "api?act=loginfo_save";
        URL_loginfo_getmodule = URL_BASE + "api?act=loginfo_getmodule";
        URL_loginfo_del = URL_BASE + "api?act=loginfo_del";
        URL_applist = URL_BASE + "api?act=getapp_list";
        URL_getinfotype = URL_BASE + "api?act=getinfotype";
        URL_getinfolist = URL_BASE + "api?act=getinfolist";
        URL_getbanner = URL_BASE + "api?act=getbanner";
        URL_gethomedata = URL_BASE + "api?act=gethomedata";
        URL_getcalendar_home = URL_BASE + "api?act=getcalendar_home";
        URL_getdateinfo = URL_BASE + "api?act=getdateinfo";
        URL_getxingzuoinfo = URL_BASE + "api?act=getxingzuoinfo";
        URL_getsearch_hot = URL_BASE + "api?act=getsearch_hot";
        URL_getsearch_info = URL_BASE + "api?act=getsearchinfo";
        // Static pages use a path under page/ rather than the api query.
        URL_ystk = URL_BASE + "page/ystk.html";
        URL_fwtk = URL_BASE + "page/fwtk.html";
        URL_gywm = URL_BASE + "page/gywm.html";
        URL_kf = URL_BASE + "page/kf.html";
        URL_sysm = URL_BASE + "page/sysm.html";
        URL_weather = URL_BASE + "weathernew/pc";
    }

    /**
     * Starts as an empty member. init replaces it with the member stored in appconfig.
     */
    public static UserInfo LoginUser = new UserInfo();
    public static List<Com_Promotional> list_promotional = null;
    public static List<tModule> list_indextmodule = null;
    public static List<MPPushMsg> list_pushmsg = new ArrayList<>();
    public static String pushmsg_token_rectemp = "";
    public static String temp_regphone = "";
    public static updatemodule upmodule = null;
    public static int versioncode = 0;
    public static int isAppmarket = 0;//1 应用市场版本

    /**
     * Holds the parsed appconfig together with the context it was read under. getAppconfig
     * compares that context to decide whether to read again.
     */
    private static appconfig mAppconfig = null;
    private static Context mAppconfigContext = null;
    /**
     * The preferences file that holds both the "appconfig" and "searchinfo" keys.
     */
    private static final String PREFS = "config";

    /**
     * Null until CultureApplication has been created; every caller checks for that.
     */
    private static SharedPreferences prefs() {
        Context context = CultureApplication.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 本地配置, 不为 null (按应用缓存)
     */
    public static appconfig getAppconfig() {
        Context context = CultureApplication.getContext();
        // Reads again when nothing is cached or the application context has changed, including a
        // change from null to a real context. This way a default built before onCreate is replaced
        // by the stored config.
        if (mAppconfig == null || mAppconfigContext != context) {
            SharedPreferences sp = prefs();
            String json = sp == null ? null : sp.getString("appconfig", null);
            appconfig config = null;
            try {
                // Unparseable JSON is logged and treated as absent.
                config = json == null ? null : new Gson().fromJson(json, appconfig.class);
            } catch (Exception e) {
                ErrorProess("读取配置:" + e.toString());
            }
            // A missing or unreadable config becomes a new appconfig, and a stored null memberinfo
            // is filled in, so callers can use config.memberinfo without a null check.
            if (config == null) {
                config = new appconfig();
            }
            if (config.memberinfo == null) {
                config.memberinfo = new UserInfo();
            }
            mAppconfig = config;
            mAppconfigContext = context;
        }
        return mAppconfig;
    }

    public static void setAppconfig(appconfig config) {
        // The cache is updated even when no preferences exist, so the new value lasts for this run
        // but is not written. mAppconfigContext is left unchanged, so if it differs from the
        // current context, the next getAppconfig reads preferences again instead of returning this
        // object.
        mAppconfig = config;
        SharedPreferences sp = prefs();
        if (sp != null) {
            // apply writes in the background. The whole config, including the member, is stored as
            // one JSON string.
            sp.edit().putString("appconfig", new Gson().toJson(config)).apply();
        }
    }

    /**
     * 启动时与用户同意条款后调用: 取回保存的会员, 已同意条款时启动消息推送
     */
    public static void init() {
        // LoginUser then shares the cached config's memberinfo object, so a change made through
        // either one is seen by the other until getAppconfig reads again.
        LoginUser = getAppconfig().memberinfo;
        // check_tk must be exactly 1; any other value skips MPPush.init.
        if (getAppconfig().check_tk == 1 && CultureApplication.getContext() != null) {
            MPPush.init(CultureApplication.getContext());
        }
    }

    public static UserInfo getUserInfo() {
        // A replacement member created here is not linked to the stored config.
        if (LoginUser == null) {
            LoginUser = new UserInfo();
        }
        return LoginUser;
    }

    public static int getmbid() {
        // Returns 0 both when there is no LoginUser and when its id is still the default 0.
        return LoginUser == null ? 0 : LoginUser.id;
    }

    /**
     * 页面地址: 替换 $domain$ 与 $URL_BASE$, 带上会员与档案参数 (noparam==1 时不带)
     */
    public static String setUrl(String url, Com_Member_Archives archives, fragmentmain module) {
        // Null or empty input is returned unchanged.
        if (url == null || url.length() == 0) {
            return url;
        }
        // Both placeholders become URL_BASE, which ends in "/". For example, "$domain$page/a.html"
        // becomes URL_BASE followed by "page/a.html".
        url = url.replace("$domain$", URL_BASE).replace("$URL_BASE$", URL_BASE);
        // noparam is checked only when a module is passed; a null module always gets the
        // parameters.
        if (module != null && module.noparam == 1) {
            return url;
        }
        // mbid is always added, as 0 when there is no member. daid is passed as an empty string
        // when archives is null.
        url = CommonUtils.addParam(url, "mbid", "" + getmbid());
        url = CommonUtils.addParam(url, "daid", archives == null ? "" : "" + archives.id);
        return url;
    }

    /**
     * 页面是否来自本应用的服务器 (只有这些页面可以向应用发指令)
     */
    public static boolean isOwnPage(String url) {
        // A plain prefix test against the current URL_BASE. After setServer switches bases, pages
        // from the old base no longer match, and null returns false.
        return url != null && url.startsWith(URL_BASE);
    }

    public static void Log(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Logs at error level under the tag ErrorProess. This class uses it for JSON read failures.
     */
    public static void ErrorProess(String msg) {
        Log.e("ErrorProess", msg);
    }

    public static void addpushmsg(MPPushMsg msg) {
        // Appends with no size limit and no duplicate check.
        list_pushmsg.add(msg);
    }

    /**
     * 下载目录, 以分隔符结尾
     */
    public static String getfilepath(Context context) {
        // App-specific external storage is preferred. When getExternalFilesDir returns null, for
        // example when that storage is unavailable, the internal files directory is used instead.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }

    public static VideoPayInfo videoPayInfo(Context context) {
        // Builds a new VideoPayInfo on every call.
        return new VideoPayInfo(context);
    }

    /**
     * 搜索历史, 不为 null
     */
    public static List<DataModule> getSearchInfo() {
        SharedPreferences sp = prefs();
        // History is stored as one JSON array under "searchinfo". Missing preferences or a missing
        // key give an empty list.
        String json = sp == null ? null : sp.getString("searchinfo", null);
        List<DataModule> list = null;
        try {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // DataModule objects rather than maps.
            list = json == null ? null : new Gson().<List<DataModule>>fromJson(json, new TypeToken<List<DataModule>>() {
            }.getType());
        } catch (Exception e) {
            ErrorProess("读取搜索历史:" + e.toString());
        }
        // Every failed or empty read returns a new mutable list.
        return list == null ? new ArrayList<DataModule>() : list;
    }

    public static void setSearchInfo(List<DataModule> list) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            // Replaces the whole stored history. setSearchInfo(null) stores the text "null", which
            // getSearchInfo reads back as an empty list.
            sp.edit().putString("searchinfo", new Gson().toJson(list)).apply();
        }
    }
}
