/*
 * Shows a web page in a WebView and reloads it whenever the selected archive record, the login
 * state or a pull-to-refresh asks for it. Every load first rebuilds the address with Config.setUrl
 * from the previous url, the archives record and mModule. The page sends commands to the app
 * through JavaScript alert messages with scheme-like prefixes, and the chrome client turns them
 * into activity launches or view changes. The fields url, archives, mModule and mbid are the state
 * these paths share, and every reload path uses the webview that onCreateView assigns.
 */
package com.vellezo.cancheng.view.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.Com_Member_Archives;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.bean.ICallBack;
import com.vellezo.cancheng.module.bean.fragmentmain;
import com.vellezo.cancheng.module.enums.Enums;
import com.vellezo.cancheng.module.enums.EventActionEnum;
import com.vellezo.cancheng.utils.CommonUtils;
import com.vellezo.cancheng.view.activity.LoginActivity;
import com.vellezo.cancheng.view.activity.WebActivity;
import com.vellezo.cancheng.view.activity.member.DangAnActivity_Add;
import com.vellezo.cancheng.view.activity.member.DangAnActivity_Select;
import com.vellezo.cancheng.view.activity.member.OrderCheckActivity;

public class webFragment extends BaseFragment {
    WebView webview;
    private OnFragmentInteractionListener mListener;
    /**
     * Starts empty and becomes the module's link in onCreateView. Each reload then replaces it
     * with the Config.setUrl result. isPageOrigin compares permission origins against its current
     * value.
     */
    String url = "";
    /**
     * Comes from the arguments Bundle, or from the host activity's intent. onCreateView makes it
     * non-null even when neither supplies one.
     */
    private fragmentmain mModule;
    /**
     * Stays null until a logged-in user has at least one archive entry, an archive-select event
     * arrives, or a login or logout event resets it.
     */
    Com_Member_Archives archives = null;
    /**
     * A copy of Config.getmbid() taken when the view is built, where -1 means not yet read.
     * onHiddenChanged compares it with the live value to notice a login that happened while the
     * fragment was hidden.
     */
    int mbid = -1;
    ImageView iv_changemb;
    private SwipeRefreshLayout swipeRefreshLayout;
    public webFragment() {
        // Required empty public constructor
    }

    /**
     * The module is kept in the arguments Bundle too, so a fragment the system recreates has it
     * again.
     */
    public static webFragment newInstance(fragmentmain homemodel) {
        webFragment fragment = new webFragment();
        // Set directly so the module is there even before onCreate, which then replaces it with
        // the copy read back from the Bundle.
        fragment.mModule = homemodel;
        Bundle args = new Bundle();
        args.putSerializable("module", homemodel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mModule = (fragmentmain) getArguments().getSerializable("module");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_web, container, false);
        webview = (WebView) contentView.findViewById(R.id.webview);
        super.initView(contentView);
        iv_changemb = (ImageView) contentView.findViewById(R.id.iv_changemb);
        swipeRefreshLayout = contentView.findViewById(R.id.swipe_layout);
        //为SwipeRefreshLayout下拉控件添加刷新事件
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Builds the address from the current url, so an archive chosen since the last
                // load is applied. The refresh spinner is stopped in onPageFinished.
                url = Config.setUrl(url,archives,mModule);
                webview.loadUrl(url);
            }
        });
        webview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Pull-to-refresh is allowed only while the page is scrolled to the top. Otherwise
                // a downward drag inside a scrolled page would start a reload instead of
                // scrolling.
                if (webview.getScrollY() == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
        webview.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                try {
                    if (iv_changemb!=null)
                        iv_changemb.setVisibility(View.GONE);
                } catch (Exception e) {
                    Log.e("WebActivity", "onPageStarted");
                }
                Log.d("webactivityLoadUrl","WebView3:"+ view.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                try
                {
                    if(url.startsWith("gourl://")) {
                        String link =url.substring(8, url.length());
                        link = CommonUtils.unescape(link);
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra("url", link);
                        startActivity(intent);
                        return true;
                    }
                    // Any other address is loaded into this same WebView. An exception is only
                    // printed, and the method then falls through to return false.
                    view.loadUrl(url);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return false;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    // Ends the spinner started by a pull-to-refresh once the page has finished
                    // loading.
                    if (swipeRefreshLayout!=null)
                        swipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    Log.e("webFragment", "onPageFinished");
                }
            }
        });

        webview.getSettings().setDefaultTextEncodingName("utf-8");
        // A fixed 100 percent text zoom keeps page text at the same size whatever font scale the
        // system uses.
        webview.getSettings().setTextZoom(100);
        // JavaScript must be on, because page commands arrive only as alert() calls.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient() {
            // Every path through this handler cancels the JsResult and returns true, so the page
            // never shows a native alert dialog. Alerts act only as a message channel from the
            // page, keyed by a scheme-like prefix, and only from the app's own server's pages.
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                if (!Config.isOwnPage(url)) {     //其它网站的页面不能发指令
                    result.cancel();
                    return true;
                }
                try {
                    if (message.startsWith("gourl://")) {
                        String link =message.substring(8, message.length());
                        link = CommonUtils.unescape(link);
                        String[] arr = link.split("\\|");
                        if(arr.length>=5){

                            fragmentmain module = new fragmentmain();
                            module.linkurl = arr[0];
                            module.title = arr[1];
                            module.keyid = CommonUtils.StringToint(arr[2]);
                            module.moduleid = CommonUtils.StringToint(arr[3]);
                            int moduletype =  CommonUtils.StringToint(arr[4]);
                            int hidecomment = -1;
                            if(arr.length>=6)
                                hidecomment = CommonUtils.StringToint(arr[5]);
                            Intent intent = new Intent(getContext(), WebActivity.class);
                            intent.putExtra("url", module.linkurl);
                            intent.putExtra("module", module);
                            intent.putExtra("hidecomment", hidecomment);
                            startActivity(intent);
                        }
                        result.cancel();
                        return true;
                    } else if (message.startsWith("gotype://")) {
                        String link =message.substring(9, message.length());
                        link = CommonUtils.unescape(link);
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra("url", link);
                        startActivity(intent);
                        result.cancel();
                        return true;
                    } else if (message.startsWith("settitle://")) {
                        result.cancel();
                        return true;
                    } else if (message.startsWith("userlogin://")) {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                        result.cancel();
                        return true;
                    } else if (message.startsWith("selectdangan://")) {
                        Intent intent = new Intent(getContext(), DangAnActivity_Select.class);
                        startActivity(intent);
                        result.cancel();
                        return true;
                    }
                    else if (message.startsWith("checkuserinfo://")) {
                        // A member id of zero or below means nobody is logged in, so the login
                        // screen opens. A logged-in user with no archive entries is asked through
                        // ShowMsg first. DangAnActivity_Add opens only when the callback receives
                        // true; otherwise nothing further happens.
                        if(Config.getmbid()<=0)
                        {
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                        else if ((Config.LoginUser.list_dangan == null || Config.LoginUser.list_dangan.size() == 0))
                        {
                            CommonUtils.ShowMsg("您尚未完善个人信息,是否现在完善?",getContext(),new ICallBack(){
                                @Override
                                public void doAction(boolean mark)
                                {
                                    if(mark)
                                    {
                                        Intent intent = new Intent(getContext(), DangAnActivity_Add.class);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                        result.cancel();
                        return true;
                    }
                    else if (message.startsWith("selectdangan://")) {
                        Intent intent = new Intent(getContext(), DangAnActivity_Select.class);
                        startActivity(intent);
                        result.cancel();
                        return true;
                    } else if (message.startsWith("showmbchange://"))  {
                        // The icon stays visible until the next page start hides it again.
                        iv_changemb.setVisibility(View.VISIBLE);
                        result.cancel();
                        return true;
                    }
                    else if (message.startsWith("webapi://")) {
                        String link =message.substring(9, message.length());
                        link = CommonUtils.unescape(link);
                        String[] arr = link.split("_");
                        if(arr.length>=4){

                            String action = arr[0].trim();
                            String paytype = arr[1].trim();
                            String ordercode = arr[2].trim();
                            String orderid = arr[3].trim();

                            if(action.equals("orderpay") && ordercode.length()>0)
                            {
                                Intent intent = new Intent(getContext(), OrderCheckActivity.class);
                                if(paytype.equals("wx"))
                                    intent.putExtra("paytype", 0);
                                else
                                    intent.putExtra("paytype", 1);
                                intent.putExtra("ordercode", ordercode);
                                startActivity(intent);
                            }
                        }
                        result.cancel();
                        return true;
                    }
                } catch (Exception e) {
                    // A failure while handling a message is printed and shown as a toast, and the
                    // method then falls through to the final cancel. Messages with no known prefix
                    // reach that same cancel.
                    e.printStackTrace();
                    Toast.makeText(getContext(), e.toString(), Toast.LENGTH_SHORT).show();
                }
                result.cancel();
                return true;
            }

            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                Log.d("webFragment","onPermissionRequest");
                // The decision is posted to the UI thread. All requested resources are granted
                // only when the requesting origin matches the loaded page; anything else is
                // denied.
                getActivity().runOnUiThread(new Runnable() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void run() {
                        if (isPageOrigin(request.getOrigin()))
                            request.grant(request.getResources());
                        else
                            request.deny();
                    }
                });
            }
        });
        // A "module" extra on the host activity's intent takes precedence over the fragment
        // argument. If there is neither, an empty fragmentmain is used, so later setUrl calls get
        // a non-null module while url stays empty.
        fragmentmain muduletemp=(fragmentmain) getActivity().getIntent().getSerializableExtra("module");
        if(muduletemp!=null)
        {
            mModule=muduletemp;
        }
        if(mModule!=null)
        {
            url =mModule.linkurl;
        }
        else {
            mModule = new fragmentmain();
        }
        // The logged-in user's first archive entry becomes the default record that setUrl builds
        // the address with.
        if(Config.LoginUser!=null && Config.LoginUser.list_dangan!=null && Config.LoginUser.list_dangan.size()>0)
        {
            archives=Config.LoginUser.list_dangan.get(0);
        }
        mbid = Config.getmbid();
        url = Config.setUrl(url,archives,mModule);
        webview.loadUrl(url);
        return contentView;
    }

    private boolean isPageOrigin(Uri origin) {
        if (origin == null || url == null || url.length() == 0)
            return false;
        Uri home = Uri.parse(url);
        return home.getHost() != null && home.getHost().equalsIgnoreCase(origin.getHost())
                && home.getScheme() != null && home.getScheme().equalsIgnoreCase(origin.getScheme());
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden)
        {

        }
        else {
            // Reloads only when the fragment becomes visible after moving from no member to a
            // member. For example, mbid -1 and getmbid() 12 reload once and store 12, so later
            // shows do not reload. A logout while hidden causes no reload here.
            if (mbid <= 0 && Config.getmbid() > 0) {
                mbid = Config.getmbid();
                url = Config.setUrl(url,archives,mModule);
                webview.loadUrl(url);
            }
        }
    }

    @Override
    public void onEventMain(EventAction event) {
        try {

            // Reacts only to select events that carry Enums.ModuleType.档案管理. The chosen record
            // replaces archives, and the page is rebuilt with it.
            if (event.action == EventActionEnum.select &&(event.moduleid==Enums.ModuleType.档案管理.getValue())) {//执行事件选择
                if (event.object != null) {
                    Com_Member_Archives amodel = (Com_Member_Archives) event.object;
                    if (amodel != null) {
                        archives = amodel;
                        url = Config.setUrl(url,archives,mModule);
                        webview.loadUrl(url);
                    }
                }
            }
            else if (event.action == EventActionEnum.UserLogin || event.action == EventActionEnum.UserLogOut)
            {
                // With no user or no list, archives becomes an empty record, and a non-empty list
                // supplies its first entry. An empty list keeps the previous record. The page is
                // reloaded in every case.
                if (Config.LoginUser == null || Config.LoginUser.list_dangan == null)
                    archives = new Com_Member_Archives();
                else if (Config.LoginUser.list_dangan.size() > 0)
                    archives = Config.LoginUser.list_dangan.get(0);
                url = Config.setUrl(url,archives,mModule);
                webview.loadUrl(url);
            }
            else if (event.action == EventActionEnum.UserLogOut)
            {
                archives = new Com_Member_Archives();
                url = Config.setUrl(url,archives,mModule);
                webview.loadUrl(url);
            }
        } catch (Exception ex) {
            // Any failure is only logged, for example a ClassCastException from event.object, or a
            // webview that onCreateView has not yet assigned.
            Log.e("onEventMainThread", ex.toString());
        }
    }

    public void onButtonPressed(Uri uri) {
        // Does nothing once onDetach has cleared the listener.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment can be attached only to a context that implements
        // OnFragmentInteractionListener; any other host fails right here.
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
        // Cleared so the fragment holds no reference to a host it is no longer attached to.
        mListener = null;
    }

    @Override
    protected int getLayoutId() {
        // Returns the same layout that onCreateView inflates itself.
        return R.layout.fragment_web;
    }


    /**
     * Every host context must implement this, because onAttach throws otherwise. onButtonPressed
     * passes a Uri to it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
