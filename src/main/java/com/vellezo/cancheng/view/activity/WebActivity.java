/*
 * Hosts a WebView page and links it to native app features. The page triggers native actions by
 * calling alert() with scheme-prefixed messages, and onJsAlert turns these into navigation,
 * EventBus posts or mHandler messages. The page URL comes from intent extras. Before each load,
 * Config.setUrl rewrites it with the current member archive and module. A local urlhis list backs
 * the custom back behaviour. Like, favourite, view logging and the comment panel send MD5-signed
 * requests through getListPresenter, and PressenterCallback routes each reply by its action id,
 * clearing one in-flight flag per request kind.
 */
package com.vellezo.cancheng.view.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.core.app.NotificationManagerCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.tu.loadingdialog.LoadingDailog;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.wj.refresh.OnRefreshListener;
import com.wj.refresh.PullRefreshLayout;
import com.vellezo.cancheng.CultureApplication;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.commombiz.TTAdManagerHolder;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.common.UtilsBiz;
import com.vellezo.cancheng.module.bean.Com_App_UserOper;
import com.vellezo.cancheng.module.bean.Com_Comments;
import com.vellezo.cancheng.module.bean.Com_Coupon_List;
import com.vellezo.cancheng.module.bean.Com_Member_Archives;
import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.bean.ICallBack;
import com.vellezo.cancheng.module.bean.UserInfo;
import com.vellezo.cancheng.module.bean.appconfig;
import com.vellezo.cancheng.module.bean.fragmentmain;
import com.vellezo.cancheng.module.enums.Enums;
import com.vellezo.cancheng.module.enums.EventActionEnum;
import com.vellezo.cancheng.presenter.IgetListPresenter;
import com.vellezo.cancheng.presenter.impl.getListPresenter;
import com.vellezo.cancheng.tools.CommonParser;
import com.vellezo.cancheng.tools.MD5ArithmeticUtils;
import com.vellezo.cancheng.utils.CommonUtils;
import com.vellezo.cancheng.utils.DisplayUtil;
import com.vellezo.cancheng.view.activity.member.DangAnActivity_Add;
import com.vellezo.cancheng.view.activity.member.DangAnActivity_Select;
import com.vellezo.cancheng.view.activity.member.OrderCheckActivity;
import com.vellezo.cancheng.view.controls.RelativeLayoutMove;
import com.vellezo.cancheng.view.widget.itemview_comment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen that shows one web page plus native overlays (comment bar and list, a draggable service
 * button, share and like icons); nearly all wiring happens in onCreate from intent extras.
 */
public class WebActivity extends activity_base {
//region 公共变量区域

	private static String TAG = "WebActivity";

	/**
	 * Action ids for the two comment requests. They travel through presenter.getdata and come back
	 * as DoResult.actionid. onSubSuccess tests the UserOperType ids first, so a value shared with
	 * one of those would send a comment reply to the like/favourite branch.
	 */
	private enum ActionType
	{
		提交评论(99),获取评论(98);

		/**
		 * The initializer is overwritten by the constructor for every constant, so each constant
		 * carries its own value (99 or 98).
		 */
		private int value=99;    //定义私有变量

		private ActionType(int value){
			this.value=value;
		}

		public int getValue() {
			return  this.value;
		}
	}

	PullRefreshLayout refreshlayout;
	WebView webview;
	ImageView icon_dz;
	ImageView icon_comment;
	ImageView icon_fav;
	RelativeLayout rl_comment_sub;
	ImageView icon_close;
	EditText et_comment;
	TextView tv_btn_subcomment;
	View view_mask;
	RelativeLayout rl_bg_comment;

	ListView list_comment;
	RelativeLayout rl_comment_list;
	ImageView icon_close_list;
	RelativeLayout rl_comment;
	TextView tv_btn_checkok;
	ImageView iv_changemb;
	RelativeLayoutMove rl_server;
	ImageView icon_share;
	RelativeLayout bolck_titlebar;
	LoadingDailog dialog_loing;
	private SwipeRefreshLayout swipeRefreshLayout;

	adapter_comment adapter;

	getListPresenter presenter;
	/**
	 * One-based page of the comment list. Pull-down resets it to 1, pull-up adds 1, and setData
	 * replaces the list only when it is 1.
	 */
	int pageindex=1;
	int pagesize=15;
	/**
	 * In-flight guards, one per request kind (user operation, comment submit, comment list). Each
	 * is set just before presenter.getdata and cleared in onComplate; while one is set, repeat
	 * taps of that kind are dropped.
	 */
	boolean isgeting=false;
	boolean isgeting_comment=false;
	boolean isgeting_comment_list=false;
	/**
	 * When true, pull-up stops paging and only ends the refresh animation.
	 */
	boolean islast=false;
	/**
	 * Script that MyPictureListener runs once after the next WebView draw and then clears.
	 */
	String jsstr="";
	/**
	 * Current page URL. onPageStarted overwrites it on every navigation, and refreshes and event
	 * reloads rebuild it with Config.setUrl.
	 */
	String url="";
	/**
	 * Archive passed to Config.setUrl. It is the first archive of the logged-in user, or one
	 * delivered by a select/edit event, and becomes an empty object after logout.
	 */
	Com_Member_Archives archives =null;
	/**
	 * URL of the first load after setUrl. It is the share link, and only URLs containing it get
	 * setUrl re-applied on swipe refresh.
	 */
	String url_first="";
	/**
	 * Each URL is appended at most once, in onPageStarted, and only when the load is not a
	 * refresh; goBack reads and trims it.
	 */
	List<String> urlhis=new ArrayList<String>();  //浏览历史，用来在浏览器中返回
	boolean isrefresh=false;

	/**
	 * Copied into mModule.noparam before the first setUrl call.
	 */
	int noparam=0;
	/**
	 * When 1, goBack finishes the activity instead of stepping back. It is set from the intent,
	 * from a gobackclose URL parameter, or by the page's gobackclose command.
	 */
	int gobackclose=0;         //后退即推出
	/**
	 * Set by the page's closerefresh command; while true, the scroll listener leaves the swipe
	 * state alone.
	 */
	boolean iscloserefresh=false;   //关闭下拉刷新标识
	/**
	 * Set by the page's setpagecode command. onEventMain reloads with extra parameters only for
	 * select events whose object equals this code.
	 */
	String pagecode="";        //页面代码

	private TTRewardVideoAd mTTRewardVideoAd = null;

	//endregion
	private fragmentmain mModule;

//region

	@Override
	public void setToolbar(Toolbar toolbar) {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {

	}


//endregion

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The layout must be set before any findViewById lookup below.
		super.onCreate(savedInstanceState);


//region 基础代码参数准备
		setContentView(R.layout.activity_web);


		refreshlayout = (PullRefreshLayout)findViewById(R.id.refreshlayout);
		webview = (WebView) findViewById(R.id.webview);
		icon_dz=(ImageView) findViewById(R.id.icon_dz);
		icon_comment=(ImageView) findViewById(R.id.icon_comment);
		icon_fav=(ImageView) findViewById(R.id.icon_fav);
		rl_comment_sub=(RelativeLayout) findViewById(R.id.rl_comment_sub);
		icon_close=(ImageView) findViewById(R.id.icon_close);
		et_comment=(EditText) findViewById(R.id.et_comment);
		tv_btn_subcomment=(TextView) findViewById(R.id.tv_btn_subcomment);
		rl_bg_comment=(RelativeLayout) findViewById(R.id.rl_bg_comment);
		view_mask=findViewById(R.id.view_mask);
		list_comment=(ListView) findViewById(R.id.list_comment);
		rl_comment_list=(RelativeLayout) findViewById(R.id.rl_comment_list);
		icon_close_list=(ImageView) findViewById(R.id.icon_close_list);
		rl_comment=(RelativeLayout) findViewById(R.id.rl_comment);
		tv_btn_checkok=(TextView) findViewById(R.id.tv_btn_checkok);
		iv_changemb=(ImageView) findViewById(R.id.iv_changemb);
		rl_server=(RelativeLayoutMove) findViewById(R.id.rl_server);
		icon_share=(ImageView)findViewById(R.id.icon_share);
		bolck_titlebar=(RelativeLayout) findViewById(R.id.bolck_titlebar);

		// Drag bounds for the floating service button: full screen width and screen height minus
		// 100 px.
		rl_server.setViewWidthHeight(DisplayUtil.getScreenWidth(this),DisplayUtil.getScreenHeight(this)-100);
		adapter = new adapter_comment(WebActivity.this);
		// Replies to every presenter request arrive in PressenterCallback.
		presenter =new getListPresenter(PressenterCallback);
		list_comment.setAdapter(adapter);
		// Tag 0 means inactive; PressenterCallback sets 1 and swaps the icon when the server
		// reports the like or favourite as set.
		icon_dz.setTag(0);
		icon_fav.setTag(0);

		// Shown on each page start, and cancelled on page finish or by handler message 2 two
		// seconds later, whichever comes first. It cannot be dismissed by the user.
		dialog_loing= new LoadingDailog.Builder(this)
				.setMessage("加载中...")
				.setCancelable(false)
				.setCancelOutside(false)
				.create();
		swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_layout);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Marks the reload as a refresh so onPageStarted does not add the same URL to
				// urlhis again; onPageFinished clears it.
				isrefresh=true;
				// Pages under the first URL get archive and module parameters re-applied; pages
				// reached by links elsewhere reload unchanged.
				if(url.indexOf(url_first)>=0){
					url=Config.setUrl(url,archives,mModule);
				}
				webview.loadUrl(url);

			}
		});
		// Scroll callbacks exist only from API 23. Below that the swipe layout stays disabled, and
		// EnableswipeRefreshLayout enforces the same rule.
		if(Build.VERSION.SDK_INT>=23) {
			webview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
				@Override
				public void onScrollChange
						(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
				{
					Log.d("getScrollY", webview.getScrollY()+"");
					if(iscloserefresh==true)   //如果刷新关闭了，这儿不在控制刷新
						return;

					// Swipe-to-refresh is enabled only at scroll offset 0, so a pull inside a
					// scrolled page scrolls the WebView instead of reloading it.
					if(webview.getScrollY()==0) {
						EnableswipeRefreshLayout(true);
					}
					else{
						EnableswipeRefreshLayout(false);

					}
				}
			});
		}
		else
		{
			EnableswipeRefreshLayout(false);
		}
		// Swipe is disabled while the service button is dragged so the drag is not read as a
		// pull-to-refresh, and it is re-enabled when the drag ends.
		rl_server.setOnItemMoveListener(new RelativeLayoutMove.OnItemMoveListener() {
			@Override
			public void ItemMoveStart(Object moveitem) {
				EnableswipeRefreshLayout(false);

			}

			@Override
			public void ItemMoveEnd(Object moveitem) {
				EnableswipeRefreshLayout(true);

			}
		});


//endregion
		

//region 拉动刷新监听
		refreshlayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onPullDownRefresh() {
				// Restarting at page 1 makes setData replace the list rather than append to it.
				pageindex=1;
				getCommentList();
			}

			@Override
			public void onPullUpRefresh() {
				// Pull-up fetches the next page; when the last page is reached, the animation is
				// just ended so it does not spin forever.
				if (islast == false) {
					pageindex+=1;
					getCommentList();
				}
				else
				{
					refreshlayout.onRefreshComplete();
				}
			}
		});
//endregion
//region 按钮事件

		iv_changemb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WebActivity.this, DangAnActivity_Select.class);
				startActivity(intent);

			}
		});


		// Like and favourite both go through addUserOper, which sends the user to login first when
		// no member is logged in.
		icon_dz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addUserOper(Enums.UserOperType.dz);
			}
		});

		icon_fav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addUserOper(Enums.UserOperType.fav);
			}
		});

		icon_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Opens the share board limited to one platform; the pick is handled by
					// shareBoardlistener, which builds the web link share.
					new ShareAction(WebActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN)
							.setShareboardclickCallback(shareBoardlistener)
							.withText("hello")
							.open();
				} catch (Exception e) {
                    Config.ErrorProess("doshare:"+e.toString());
				}
			}
		});

		icon_close_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rl_comment_list.setVisibility(View.GONE);
			}
		});

		// Tapping the dim mask closes the keyboard and hides both the input panel and the mask.
		view_mask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeInputMethod();
				rl_comment_sub.setVisibility(View.GONE);
				view_mask.setVisibility(View.GONE);
			}
		});


		rl_bg_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showComment(true);
			}
		});
		// Toggles the comment list; each opening fetches using the current pageindex.
		icon_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(rl_comment_list.getVisibility()==View.VISIBLE)
				{
					rl_comment_list.setVisibility(View.GONE);
				}
				else
				{
					rl_comment_list.setVisibility(View.VISIBLE);
					getCommentList();
				}


			}
		});

		rl_server.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click that ends a drag sets ismove, so only a real tap opens customer service.
				if(rl_server.ismove==false) {
					// Opens a second WebActivity on the service URL with hideserver 1 and
					// gobackclose 1, so that page hides its own service button and back closes it
					// at once.
					fragmentmain newm = new fragmentmain();
					newm.title = "在线客服";
					newm.linkurl = Config.URL_kf;
					newm.hascomment=0;

					Intent intent = new Intent(WebActivity.this, WebActivity.class);
					intent.putExtra("url", newm.linkurl);
					intent.putExtra("module", newm);
					intent.putExtra("hideserver", 1);  //隐藏客服
					intent.putExtra("gobackclose", 1);      //后退关闭
					startActivity(intent);
				}
			}
		});

		icon_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showComment(false);
			}
		});

		tv_btn_subcomment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//登录验证
				if(Config.getmbid()<=0)
				{
					Intent intent = new Intent(WebActivity.this, LoginActivity.class);
					startActivity(intent);
					return;
				}
				String msg=et_comment.getText().toString();
				if(msg.length()<=0){
					CommonUtils.ShowMsgToast("请输入评论内容。", WebActivity.this);
					return;
				}
				// Without a positive keyid there is no item to attach the comment to, so nothing
				// is sent.
				if(mModule.keyid<=0)
				{
					return;
				}

				String url= Config.URL_comment;
				String timestr=CommonUtils.getDateTimeStr();
				int mbid=Config.getmbid();
				long keyid=mModule.keyid;
				int moduleid=mModule.moduleid;

				Com_Comments po=new Com_Comments();
				po.id=-1;
				po.keyid=keyid;
				po.moduleid=moduleid;
				po.mbid=mbid;
				po.auditstatus=0;   //平台审核状态
				po.parentid=-1;     //父评论
				po.contents=msg;

				// The query carries the same fields that feed the signature below.
				url+="&timetamp="+timestr+"&parentid="+po.parentid+"&mbid="+mbid+"&keyid="+keyid+"&moduleid="+moduleid;

				// The signature is the MD5 of these fields joined in a fixed order, so reordering
				// them changes the code. Example: timestr "T", mbid 7, content "hi", keyid 42,
				// moduleid 3, parentid -1 give "Tcommentsub7hi423-1" plus the constant suffix.
				String dbstr = timestr + "commentsub" + mbid + po.contents  + keyid
						+ moduleid + po.parentid + "YOUR_SIGN_KEY";
				String codestr = MD5ArithmeticUtils.getMd5(dbstr);  //获取加密字符串

				url+="&code="+codestr;

				// The comment object is sent as a JSON body; the panel closes in onComplate once
				// the request ends.
				if(!isgeting_comment)
				{
					isgeting_comment=true;
					presenter.getdata(url, CommonParser.packToStringGson(po),ActionType.提交评论.getValue());      //新增
				}
			}
		});

		tv_btn_checkok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result code 1 tells the caller the selection is complete.
				setResult(1);   //返回选择完成
				finish();
			}
		});
//endregion

//region 设置网站部分
		webview.setPictureListener(new MyPictureListener());
		// No cache, UTF-8 text, DOM storage and a fixed 100% text zoom. JavaScript must stay on
		// because the page talks to the app through alert().
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.getSettings().setDefaultTextEncodingName("utf-8");
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setTextZoom(100);
		webview.getSettings().setJavaScriptEnabled(true);

		//重写WebViewClient
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Records the URL even during a refresh, so later reloads and goBack use the page
				// actually shown.
				WebActivity.this.url=url;    //记录当前url
				// During a refresh the URL is already in urlhis; otherwise it is appended only if
				// no equal entry exists.
				if(isrefresh==false) {
					boolean hasgo = false;  //检查是否点了href链接
					for (int i = 0; i < urlhis.size(); i++) {
						if (urlhis.get(i).equals(WebActivity.this.url)) {
							hasgo = true;
							break;
						}
					}
					if (hasgo == false)
						urlhis.add(url);     //判断点击链接是否点击过
				}
				Log.d("webactivityLoadUrl", "WebView3:" + view.getUrl());
				try {
					if (iv_changemb != null) {
						iv_changemb.setVisibility(View.GONE);
					}
					if (dialog_loing != null) {
						dialog_loing.show();
					}

					//2秒后发送消息关闭加载框
					mHandler.postDelayed(new Runnable(){
						@Override
						public void run() {
							Message msg = new Message();
							msg.what = 2;
							mHandler.sendMessage(msg);
						}
					}, 2000);

				}
				catch (Exception e){
					Log.e("WebActivity","onPageStarted");
				}

			}
			@Override
			public void onPageFinished(WebView view, String urlstr) {
				super.onPageFinished(view, urlstr);
				// Ends the refresh state set by the swipe listener so the next navigation is
				// recorded in urlhis again.
				isrefresh=false;               //刷新执行完成后复原

				if(jsstr.length()>0){
				}
				try {
					swipeRefreshLayout.setRefreshing(false);
					if (dialog_loing != null) {
						dialog_loing.cancel();
					}
				}
				catch (Exception e){
					Log.e("WebActivity","onPageFinished");
				}

			}

		});
		//设置WebChromeClient
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,final JsResult result) {
				// Alerts from pages that Config.isOwnPage rejects are dropped without acting on
				// them.
				if (!Config.isOwnPage(url)) {     //其它网站的页面不能发指令
					result.cancel();
					return true;
				}
				try {
					if (message.startsWith("gourl://")) {
						String param = CommonUtils.unescape(message.substring(8, message.length()));
						String params[] = param.split("\\|");
						if (params.length>=5) {    //本身有数据进行页面跳转
							fragmentmain newm = new fragmentmain();
							newm.linkurl = params[0];
							newm.title = params[1];
							newm.keyid = CommonUtils.StringToint(params[2]);     //打开模块keyid
							newm.moduleid = CommonUtils.StringToint(params[3]);  //打开模块moduleid
							int isclose=CommonUtils.StringToint(params[4]);      //是否跳转后关闭本页

							if(params.length>=6){
								int hidecomment=CommonUtils.StringToint(params[5]);      //是否隐藏评论
								newm.linkurl= CommonUtils.addParam(newm.linkurl,"hidecomment",hidecomment+"");
							}

							UtilsBiz.GoUrl(newm,WebActivity.this);
							if(isclose==0) {
								finish();
							}
						}
						result.cancel();
						return true;
					}
					// Posts a showcs event carrying the text, then finishes; onEventMain in this
					// class also finishes on showcs.
					if (message.startsWith("gotype://")) {    //跳转指定类型
						String param = CommonUtils.unescape(message.substring(9, message.length()));
						EventAction ev=new EventAction();
						ev.action= EventActionEnum.showcs;
						ev.info=param;
						EventBus.getDefault().post(ev);

						result.cancel();
						WebActivity.this.finish();

						return true;
					}
					if (message.startsWith("userlogin://")) {    //需要登录
						goLogin();
						result.cancel();
						return true;
					}
					// Opens archive selection; the chosen archive comes back as an event that
					// onEventMain uses to reload.
					if (message.startsWith("selectdangan://")) {     //选择档案
						Intent intent = new Intent(WebActivity.this, DangAnActivity_Select.class);
						startActivity(intent);

						result.cancel();
						return true;
					}
					// Asks a logged-in member with no archives whether to add one now; anyone not
					// logged in is sent to login instead.
					if (message.startsWith("checkuserinfo://")) {     //档案检测
						if(Config.getmbid()<=0) {
							goLogin();
						}
						else
						{
							if(Config.LoginUser.list_dangan==null||Config.LoginUser.list_dangan.size()==0) {
								CommonUtils.ShowMsg("您尚未完善个人信息,是否现在完善?", WebActivity.this, new ICallBack() {
									@Override
									public void doAction(boolean ok) {
										if(ok){
											Intent intent = new Intent(WebActivity.this, DangAnActivity_Add.class);
											startActivity(intent);
										}
									}
								});
							}
						}

						result.cancel();
						return true;
					}

					// An empty title after the 11-character prefix leaves the current title
					// unchanged.
					if (message.startsWith("settitle://")) {    //设置标题
						String param = CommonUtils.unescape(message.substring(11, message.length()));
						if(param.length()>0){
							WebActivity.this.setTitle(param);
						}
						result.cancel();
						return true;
					}

					if (message.startsWith("showmbchange://")) {    //显示会员更改
						iv_changemb.setVisibility(View.VISIBLE);
						result.cancel();
						return true;
					}

					if(message.startsWith("webapi://")){
						String param = CommonUtils.unescape(message.substring(9, message.length()));
						String params[]=param.split("_");
						if(params.length<3){            //参数不足
						}
						else{
							String func=params[0].trim();
							String paytype=params[1].trim();
							String ordercode=params[2].trim();

							if (func.equals("orderpay") && ordercode.length()>0) {
								Intent i = new Intent(getApplicationContext(), OrderCheckActivity.class);
								if(paytype.equals("wx"))
									i.putExtra("paytype", 0);
								else
									i.putExtra("paytype", 1);
								i.putExtra("ordercode", ordercode);
								startActivity(i);
							}
						}
						result.cancel();
						return true;
					}

					// Format ok_couponid[_money] posts a coupon select/add event carrying the
					// coupon, with money empty when omitted; notuse posts a select/delete event.
					// Either way onEventMain finishes this page on the coupon select event.
					if(message.startsWith("selectcoupon://")) {
						String param = CommonUtils.unescape(message.substring(15, message.length()));
						String params[] = param.split("_");
						if (params.length >= 1) {
							String func = params[0].trim();
							if (func.equals("ok") && params.length > 1) {
								String couponid = params[1].trim();
								String money = params.length > 2 ? params[2].trim() : "";

								Com_Coupon_List couponpo=new Com_Coupon_List();
								couponpo.id=CommonUtils.StringTolong(couponid);
								couponpo.moneys=money;
								couponpo.createdate=CommonUtils.getdateNowStr();
								couponpo.dateuse=CommonUtils.getdateNowStr();

								EventAction ev = new EventAction();
								ev.action = EventActionEnum.select;
								ev.actiondo=EventActionEnum.add;
								ev.moduleid = Enums.ModuleType.优惠券.getValue();
								ev.object = couponpo;
								EventBus.getDefault().post(ev);
							} else if (func.equals("notuse")) {
								EventAction ev = new EventAction();
								ev.action = EventActionEnum.select;
								ev.actiondo=EventActionEnum.delete;
								ev.moduleid = Enums.ModuleType.优惠券.getValue();
								EventBus.getDefault().post(ev);
							}
						}

						result.cancel();
						return true;
					}

					// Commands are goactivity_type[_moduleid], close, setpagecode_code and
					// selectback_object_info. Any other name goes to mHandler as message 1.
					// selectback finishes the page even when its fields are missing.
					if(message.startsWith("webinterface://")){     //网页接口事件触发
						String param = CommonUtils.unescape(message.substring(15, message.length()));
						String params[]=param.split("_");
						if(params.length<1){
						}
						else{
							String func=params[0].trim();
							if(func.equals("goactivity")) {  //跳转指定类型页面
								if(params.length>1) {
									String moduleid="";
									if(params.length>2){
										moduleid=params[2];
									}
									UtilsBiz.GoActivity(params[1],moduleid,WebActivity.this);   //跳转指定ontype
								}
							}
							else if(func.equals("close")) {  //关闭本页
								// Close is routed through mHandler message 0 rather than finishing
								// inside the WebView callback.
								Message msgdata = new Message();
								msgdata.what = 0;
								mHandler.sendMessage(msgdata);
							}
							else if(func.equals("setpagecode")) {
								if(params.length>1) {
									pagecode = params[1].trim();
								}
							}
							else if(func.equals("selectback")) {
								if(params.length>2) {
									String objstr=params[1].trim();
									String infostr=params[2].trim();
									EventAction ev = new EventAction();
									ev.action = EventActionEnum.select;
									ev.object = objstr;
									ev.info = infostr;
									ev.moduleid= Enums.ModuleType.浏览器.getValue();
									EventBus.getDefault().post(ev);
								}
								WebActivity.this.finish();
							}
							else {         //其它指令交给mHandler处理
								Message msgdata = new Message();
								msgdata.what = 1;
								msgdata.obj =params[0].trim();
								mHandler.sendMessage(msgdata);
							}

						}
						result.cancel();
						return true;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();

				}
				result.cancel();
				return true;
			}
			@Override
			public void onPermissionRequest(final PermissionRequest request) {
				Log.d(TAG, "onPermissionRequest");
				WebActivity.this.runOnUiThread(new Runnable() {
					// PermissionRequest exists from API 21, which this annotation declares.
					@TargetApi(Build.VERSION_CODES.LOLLIPOP)
					@Override
					public void run() {
						String origin = request.getOrigin() == null ? "" : request.getOrigin().toString();
						CommonUtils.ShowMsg("网页 " + origin + " 请求使用摄像头或麦克风,是否允许?", WebActivity.this, new ICallBack() {
							@Override
							public void doAction(boolean ok) {
								if (ok) {
									request.grant(request.getResources());
								} else {
									request.deny();
								}
							}
						});
					}
				});
			}
		});
//endregion

//region 页面加载处理
		//判断是否加载隐藏评论
		int hidecomment = getIntent().getIntExtra("hidecomment", -1);      //隐藏显示评论
		int hideserver = getIntent().getIntExtra("hideserver", -1);      //隐藏客服
		// For gobackclose the order is reversed: a gobackclose URL parameter, when present,
		// overrides the intent value.
		gobackclose = getIntent().getIntExtra("gobackclose", 0);      //后退关闭
		noparam=getIntent().getIntExtra("noparam", 0);

		url = getIntent().getStringExtra("url");
		String title=getIntent().getStringExtra("title");
		// With no module an empty one is created, so later field reads such as keyid do not hit
		// null; a module's title replaces the title extra.
		mModule = (fragmentmain) getIntent().getSerializableExtra("module");
		if(mModule!=null){
			title=mModule.title;
			// A module with hascomment 0 never shows the comment bar.
			if(mModule.hascomment==0)
				rl_comment.setVisibility(View.GONE);
		}
		else{
			mModule=new fragmentmain();
		}
		mModule.noparam=noparam;


		if(hidecomment<0) {
			String isshowcomment = CommonUtils.getParam(url, "hidecomment");
			if (isshowcomment.length() > 0) {
				hidecomment = CommonUtils.StringToint(CommonUtils.getParam(url, "hidecomment"));
			}
		}
		if(hideserver<0) {
			String ishideserver = CommonUtils.getParam(url, "hideserver");
			if (ishideserver.length() > 0) {
				hideserver = CommonUtils.StringToint(CommonUtils.getParam(url, "hideserver"));
			}
		}
		if(CommonUtils.getParam(url, "gobackclose").length()>0) {
			gobackclose = CommonUtils.StringToint(CommonUtils.getParam(url, "gobackclose"));
		}


		setTitle(title);
		showBackIcon(true);
		showBackEvent();

		//判断是否加载隐藏评论
		if (hidecomment == 1 || mModule.keyid <= 0) {
			//隐藏评论
			rl_comment.setVisibility(View.GONE);
		}
		if(hideserver == 1){
			rl_server.setVisibility(View.GONE);
		}



		//初始化档案信息
		if(Config.LoginUser!=null) {
			if (Config.LoginUser.list_dangan != null && Config.LoginUser.list_dangan.size() > 0) {
				archives = Config.LoginUser.list_dangan.get(0);
			}
		}
		// After parameters are added, any URL not starting with http (which https also matches)
		// ends the activity with a toast, and the return skips loading.
		url=Config.setUrl(url,archives,mModule);
		if(url.toLowerCase().startsWith("http")==false){
			CommonUtils.showToast(this,"地址有误,有需要请联系客服人员。");
			finish();
			return;
		}
		Log.d("加载页面",url);
		// Saved after setUrl, so the share link and the refresh check use the full URL.
		url_first=url;
		webview.loadUrl(url);     //装载数据

		//记录浏览
		addUserOper(Enums.UserOperType.click);
//endregion
		
//region 基础值初始化
		mIWXApi= CultureApplication.getApp().getIWXApi();
		if(null == mIWXApi){
			mIWXApi= WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
			mIWXApi.registerApp("YOUR_WX_APP_ID");
			CultureApplication.getApp().setIWXApi(mIWXApi);
		}

//endregion 基础值初始化
	}

	private IWXAPI mIWXApi;

//region 友盟分享代码
	private ShareBoardlistener shareBoardlistener = new ShareBoardlistener(){

		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
			if (share_media == null) {
				if (snsPlatform.mKeyword.equals("umeng_sharebutton_custom")) {
					Toast.makeText(WebActivity.this, "add button success", Toast.LENGTH_LONG).show();
				}
			} else {
				UMImage image= new UMImage(WebActivity.this, R.mipmap.ic_launcher);
				if(mModule.iconurl.length()>0){    //指定的icon
					String iconurl=mModule.iconurl;
					image= new UMImage(WebActivity.this, iconurl);
				}
				String title = mModule.title;
				if(title.length()==0)
					title = CommonUtils.getAppName(WebActivity.this);        //页面分享为应用名称

				String linkurl = url_first;
				UMWeb web = new UMWeb(linkurl);
				web.setTitle(title);//标题
				web.setThumb(image);  //缩略图
				web.setDescription("分享我的好运,来看看吧。");//描述

				new ShareAction(WebActivity.this).setPlatform(share_media)
						.setCallback(shareListener)
						.withMedia(web)
						.share();
			}
		}
	};



	/**
	 * Only reports the outcome with a toast.
	 */
	private UMShareListener shareListener = new UMShareListener() {

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(WebActivity.this,"成功了",Toast.LENGTH_LONG).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(WebActivity.this,"失败"+t.getMessage(),Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(WebActivity.this,"取消了",Toast.LENGTH_LONG).show();
		}

		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}
	};
	
	//endregion
//region 评论模块加载

	/**
	 * 下载评论
	 */
	private void getCommentList() {
		String url = "";
		try {
			if(mModule.keyid<=0)
			{
				return;
			}

			url= Config.URL_comment_list;
			String timestr=CommonUtils.getDateTimeStr();
			int mbid=Config.getmbid();
			long keyid=mModule.keyid;
			int moduleid=mModule.moduleid;

			url+="&timetamp="+timestr+"&parentid="+-1+"&mbid="+mbid+"&keyid="+keyid+"&moduleid="+moduleid;
			url+="&pageindex="+pageindex+"&pagesize="+pagesize;

			String dbstr = timestr + "getcommentlist"+ mbid  + keyid+ "-1" + moduleid
					+ pageindex + pagesize +"YOUR_SIGN_KEY";
			String codestr = MD5ArithmeticUtils.getMd5(dbstr);  //获取加密字符串


			url+="&code="+codestr;

			// A fetch already in flight makes this call a no-op; onComplate clears the flag and
			// ends the refresh animation.
			if(!isgeting_comment_list)
			{
				isgeting_comment_list=true;
				presenter.getdata(url,"",ActionType.获取评论.getValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 赞、收藏
	 * @param type
	 */
	private void addUserOper(Enums.UserOperType type) {
		try {
			if(mModule.keyid<=0)
			{
				return;
			}
			if(type!=Enums.UserOperType.click &&Config.getmbid()<=0){
				goLogin();
				return;
			}

			String url = Config.URL_useroper;
			String timestr=CommonUtils.getDateTimeStr();
			int actype=type.getValue();
			int mbid=Config.getmbid();
			long keyid=mModule.keyid;
			int moduleid=mModule.moduleid;

			url+="&timetamp="+timestr+"&actype="+actype+"&mbid="+mbid+"&keyid="+keyid+"&moduleid="+moduleid;

			// The signature fields come in a fixed order: timestamp, "useroper", mbid, actype,
			// keyid, moduleid, then the constant suffix.
			String dbstr = timestr + "useroper"+ mbid + String.valueOf(actype) + keyid
					+ moduleid+"YOUR_SIGN_KEY";
			String codestr = MD5ArithmeticUtils.getMd5(dbstr);  //获取加密字符串

			url+="&code="+codestr;

			if(!isgeting)
			{
				isgeting=true;
				presenter.getdata(url, "",type.getValue());
			}
		}
		catch (Exception e)
		{
			Log.e("LoadData",e.toString());
		}
	}
	/**
	 * true shows the input panel with the mask and opens the keyboard on the comment box; false
	 * closes the keyboard and hides only the panel.
	 */
	private void showComment(boolean flag)
	{
		if(flag==true){
			view_mask.setVisibility(View.VISIBLE);
			rl_comment_sub.setVisibility(View.VISIBLE);
			// The box must be focusable and focused before showSoftInput can attach the keyboard
			// to it.
			et_comment.setFocusable(true);
			et_comment.setFocusableInTouchMode(true);
			et_comment.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(et_comment, 0);
		}
		else
		{
			closeInputMethod();
			rl_comment_sub.setVisibility(View.GONE);
		}
	}

	private void closeInputMethod()
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// isActive only reports whether an input method is active, so hiding runs against the
		// comment box's window token.
		boolean isOpen=imm.isActive();//isOpen若返回true，则表示输入法打开
		if (isOpen) {
			imm.hideSoftInputFromWindow(et_comment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}


//endregion

	//事件总线消息处理
	@Override
	protected void onEventMain(EventAction ev) {
		try {
			if ((ev.action == EventActionEnum.select || ev.action == EventActionEnum.edit)
					&& (ev.moduleid == Enums.ModuleType.档案管理.getValue()
					|| ev.moduleid == Enums.ModuleType.浏览器.getValue())) {
				// A select event carrying this page's pagecode adds one key=value pair from info.
				// Example: info "cityid=5" adds cityid=5, reapplies setUrl and reloads; info
				// without exactly one '=' is ignored.
				if (ev.object != null) {
					//页面选择返回，按pagecode匹配后附加参数重新加载
					if (ev.action == EventActionEnum.select && ev.object instanceof String
							&& ev.object.toString().equals(pagecode) && pagecode.length() > 0) {
						String[] params = ev.info.split("=");
						if (params.length == 2) {
							url = CommonUtils.addParam(url, params[0], params[1]);
							url = Config.setUrl(url, archives, mModule);
							webview.loadUrl(url);
						}
					}
					// A new archive replaces the current one and the page reloads with its
					// parameters.
					if (ev.object instanceof Com_Member_Archives) {   //档案切换
						Com_Member_Archives po = (Com_Member_Archives) ev.object;
						if (po != null) {
							archives = po;
						}
						url = Config.setUrl(url, archives, mModule);
						webview.loadUrl(url);
					}
				}
			}
			else if (ev.action == EventActionEnum.UserLogin) {
				if (Config.LoginUser != null && Config.LoginUser.list_dangan != null
						&& Config.LoginUser.list_dangan.size() > 0) {
					archives = Config.LoginUser.list_dangan.get(0);
				}
				url = Config.setUrl(url, archives, mModule);
				webview.loadUrl(url);
			}
			else if (ev.action == EventActionEnum.UserLogOut) {
				// An empty archive clears member-specific parameters on the reload.
				archives = new Com_Member_Archives();
				url = Config.setUrl(url, archives, mModule);
				webview.loadUrl(url);
			}
			else if (ev.action == EventActionEnum.Order_PayResult) {
				if (ev.isok == 1) {
					finish();
				}
			}
			else if (ev.action == EventActionEnum.select && ev.moduleid == Enums.ModuleType.优惠券.getValue()) {
				finish();
			}
			else if (ev.action == EventActionEnum.showcs) {
				finish();
			}
			else if (ev.action == EventActionEnum.ad_loadComplate) {
				if (mAdLoadListener == null)
					return;
				mAdLoadListener.showAd(TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
			}
		}
		catch (Exception e) {
			Log.e("onEventMainThread", e.toString());
		}
	}


// region 内部类使用message

	//模块请求返回
	private IgetListPresenter.Callback PressenterCallback = new IgetListPresenter.Callback() {

		@Override
		public void onSubSuccess(DoResult reinfo) {
			// A missing reply or missing data only shows a toast. onComplate is a separate
			// callback, so this early return does not skip clearing the flags there.
			if (reinfo == null || reinfo.data == null) {
				Toast.makeText(WebActivity.this, "请求失败", Toast.LENGTH_LONG).show();
				return;
			}
			try {
				// All three user-operation replies carry the server's current like and favourite
				// state, which resets both icons and their tags.
				if (reinfo.actionid == Enums.UserOperType.click.getValue()
						||reinfo.actionid == Enums.UserOperType.dz.getValue()
						||reinfo.actionid == Enums.UserOperType.fav.getValue()) {
					if(reinfo.code==0) {
						Com_App_UserOper data = CommonParser.parseFromStringGson(Com_App_UserOper.class,reinfo.data);
						if (data != null) {
							if(data.isdz==1){
								icon_dz.setTag(1);     //赞标志位。点击后变色
								icon_dz.setImageResource(R.mipmap.icon_dz_active);
							}
							else{
								icon_dz.setTag(0);     //赞标志位。点击后变色
								icon_dz.setImageResource(R.mipmap.icon_dz_normal);
							}
							if(data.isfav==1){
								icon_fav.setTag(1);     //收藏标志位。点击后变色
								icon_fav.setImageResource(R.mipmap.icon_fav_active);
							}
							else{
								icon_fav.setTag(0);     //收藏标志位。点击后变色
								icon_fav.setImageResource(R.mipmap.icon_fav_normal);
							}
						}
					}
				}
				else if (reinfo.actionid == ActionType.提交评论.getValue()) {
					if(reinfo.code==0) {
						//设置数据
						Com_Comments data = CommonParser.parseFromStringGson(Com_Comments.class,reinfo.data);
						CommonUtils.ShowMsgToast("评论成功", WebActivity.this);
					}
					else
					{
						//提交失败
						CommonUtils.ShowMsgToast("提交失败", WebActivity.this);
					}
				}
				else if (reinfo.actionid == ActionType.获取评论.getValue()) {
					if(reinfo.code==0) {
						List<Com_Comments> res = CommonParser.parseListFromString(Com_Comments.class,reinfo.data);

						// pageindex 1 replaces the list, later pages append.
						adapter.setData(res,pageindex==1?true:false);
                        Log.d("comments countall",reinfo.total+"");
					}
				}
			} catch (Exception ex)
			{
				Log.e("getdata",ex.toString());
			}
		}

		@Override
		public void onSubFailed(DoResult reinfo) {
			Toast.makeText(WebActivity.this, "操作失败"+reinfo.msg, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onComplate(DoResult reinfo) {
			if(reinfo.actionid==ActionType.提交评论.getValue()) {
				isgeting_comment = false;
				showComment(false);
			}
			else if(reinfo.actionid==ActionType.获取评论.getValue()){
				isgeting_comment_list = false;
				refreshlayout.onRefreshComplete();
			}
			else {
				isgeting = false;

			}

		}

	};

	//页面消息处理
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
					case 1:   //网页接口指令处理
						String str = msg.obj.toString();
						if(str.equals("closerefresh")){   //关闭刷新
							iscloserefresh=true;
							EnableswipeRefreshLayout(false);
						}
						else if(str.equals("openrefresh")){   //打开刷新
							iscloserefresh=false;
							EnableswipeRefreshLayout(true);
						}
						else if(str.equals("hidetop")){      //隐藏顶部
							bolck_titlebar.setVisibility(View.GONE);
						}
						else if(str.equals("hideserver")){   //关闭客服
							rl_server.setVisibility(View.GONE);
						}
						else if(str.equals("showserver")){   //显示客服
							rl_server.setVisibility(View.VISIBLE);
						}
						else if(str.equals("hidecomment")){  //隐藏评论
							rl_comment.setVisibility(View.GONE);
						}
                        else if(str.equals("gobackclose")){   //关闭浏览器后直接推出
                            gobackclose=1;
                        }
                        else if(str.equals("loginout")){ //退出本次登录
							// Logging out resets both the in-memory user and the saved config,
							// then posts UserLogOut so other screens reload before this one
							// closes.
							Config.LoginUser=new UserInfo();
							appconfig conf= Config.getAppconfig();
							conf.memberinfo=new UserInfo();
							Config.setAppconfig(conf);

							EventAction ev = new EventAction();
							ev.action= EventActionEnum.UserLogOut;
							EventBus.getDefault().post(ev);     //重新加载

							finish();
						}
						else if(str.equals("CheckNotification")){   //判断app通知
                            CheckNotification();
                        }
						else if(str.equals("cleartempfiles")){   //删除缓存
                            // The count returned by clearFiles is shown to the user.
                            int clearcount=CommonUtils.clearFiles(new File(Config.getfilepath(WebActivity.this)),false);
                            CommonUtils.ShowMsg("操作成功,本次共清理了"+clearcount+"个文件",WebActivity.this);
                        }
						break;
					case 0:
						finish();
						break;
					case 2:
						EnableswipeRefreshLayout(false);
						if(dialog_loing!=null)
							dialog_loing.cancel();
						break;
				}
			} catch (Exception e) {
		    	Config.ErrorProess("webactivity:消息处理异常:"+e.toString());
			}
		}

	};
// endregion



//region 内部类与私有函数

	//页面绘制后执行待加载的js
	class MyPictureListener implements WebView.PictureListener {
		@Override
		public void onNewPicture(WebView view, Picture pPicture) {
			if(jsstr.length()>0){
				Log.d("加载js",jsstr);
				webview.loadUrl("javascript:"+jsstr);
				jsstr="";
			}
		}
	}

	/**
	 * 顶部返回按钮
	 */
	protected  void showBackEvent() {
		// All three back controls from the base class go through goBack, the same as the hardware
		// back key.
		topbar_backtxt.setOnClickListener(new gotobackClickself(this));
		tobar_backicon.setOnClickListener(new gotobackClickself(this));
		llBack.setOnClickListener(new gotobackClickself(this));
	}

	/**************************************
	 * 评论
	 *
	 *************************************/
	public class adapter_comment extends BaseAdapter {
		/**
		 * 当前数据
		 */
		protected List<Com_Comments> mDatas;
		protected List<itemview_comment> mViews = new ArrayList<itemview_comment>();
		/**
		 * 上下文
		 */
		protected Context mContext;
		/**
		 * @param context
		 */
		public adapter_comment(Context context) {
			mContext = context;
		}


		@Override
		public int getCount() {
			// No data yet counts as an empty list.
			return mDatas == null ? 0 : mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			if (position < 0 || position >= getCount())
			{
				return null;
			}
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row has id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled convertView is reused; only newly created views are added to mViews.
			final Com_Comments objPo = mDatas.get(position);

			itemview_comment item=null;
			if(convertView==null)
			{
				//如果控件为空，进行控件初始化
				item=new itemview_comment(mContext);
				if (null == mViews)
				{
					mViews = new ArrayList<itemview_comment>();
				}
				mViews.add(item);
			}
			else
			{
				//为参数赋值进convertView
				item=(itemview_comment)convertView;
			}
			//给控件重新赋值
			item.setData(objPo);
			return item;
		}


		/**
		 * A null list is ignored and keeps the current rows; flag true clears before appending.
		 */
		public void setData(List<Com_Comments> lstdata,boolean flag){
			if (null == lstdata)
				return;
			if (null == mDatas)
			{
				mDatas = new ArrayList<Com_Comments>();
			}
			if(flag)
				mDatas.clear();
			//把新查出来的数据加入到原数据中
			mDatas.addAll(lstdata);
			notifyDataSetChanged();
		}

		/**
		 * Releases the context, data and each created item view; the adapter holds no data
		 * afterwards.
		 */
		public void onDestroy() {
			// 资源处理
			mContext = null;
			if (mDatas != null) {
				mDatas.clear();
			}
			mDatas = null;
			if (null != mViews) {
				for (itemview_comment view : mViews) {
					view.onDestroy();
				}
				mViews.clear();
			}
			mViews = null;
		}
	}

	/**
	 * 顶部点击响应
	 */
	class gotobackClickself  implements View.OnClickListener{
		private activity_base activity;

		public gotobackClickself(activity_base base) {
			this.activity = base;
		}

		@Override
		public void onClick(View v) {
			goBack();
		}
	}

// endregion

	//region 自定义方法区

	private void EnableswipeRefreshLayout(boolean IsEnable){  //控制父控件中的拦截影响子空间事件
		if(swipeRefreshLayout==null)
			return;
		if(Build.VERSION.SDK_INT>=23) {
			swipeRefreshLayout.setEnabled(IsEnable);
		}
		else{
			swipeRefreshLayout.setEnabled(false);
		}
	}

	/**
	 * Gets the ad manager, requests permissions, creates the native loader and requests a
	 * full-screen video for the slot. Results arrive in AdLoadListener, whose cached callback
	 * posts ad_loadComplate so onEventMain can show the ad.
	 */
	private void LoadAd(){   //加载插屏广告
		try {

			//step1: 获取TTAdManager实例
			TTAdManager ttAdManager = TTAdManagerHolder.get();

			//step2: 申请部分权限
			TTAdManagerHolder.get().requestPermissionIfNecessary(this);

			//step3:创建全屏广告请求类
			mTTAdNative = ttAdManager.createAdNative(getApplicationContext());

			AdSlot adSlot = new AdSlot.Builder()
					.setCodeId("YOUR_AD_CODE_ID")
					.setAdLoadType(TTAdLoadType.LOAD)
					.build();

			//step4:请求全屏视频广告
			mAdLoadListener=new AdLoadListener(this);
			mTTAdNative.loadFullScreenVideoAd(adSlot, mAdLoadListener);
		}
		catch (Exception e) {
			Config.ErrorProess("加载插屏广告异常:"+e.toString());
		}

	}

	TTAdNative mTTAdNative;
	private AdLoadListener mAdLoadListener;

	/**
	 * Keeps the loaded ad until it is shown. Both the load and cached callbacks pass the ad to
	 * handleAd.
	 */
	private static class AdLoadListener implements TTAdNative.FullScreenVideoAdListener {
		private final Activity mActivity;
		private TTFullScreenVideoAd mAd;

		public AdLoadListener(Activity activity) {
			this.mActivity = activity;
		}

		@Override
		public void onError(int errCode, String errMessage) {
			Log.e(TAG, "Callback --> onError: " + errCode + ", " + String.valueOf(errMessage));
			CommonUtils.ShowMsgToast(errMessage,mActivity);
		}

		@Override
		public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
			Log.e(TAG, "Callback --> onFullScreenVideoAdLoad");
			handleAd(ad);
		}

		@Override
		public void onFullScreenVideoCached() {
		}

		@Override
		public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
			Log.e(TAG, "Callback --> onFullScreenVideoCached");
			handleAd(ad);

			EventAction ev = new EventAction();
			ev.action= EventActionEnum.ad_loadComplate;
			EventBus.getDefault().post(ev);
		}

		public void handleAd(TTFullScreenVideoAd ad) {
			// Only the first ad delivered is kept, so the second callback for the same load does
			// not replace it or add listeners again.
			if (mAd != null) return;
			mAd = ad;
			mAd.setFullScreenVideoAdInteractionListener(new AdLifeListener(mActivity));
			mAd.setDownloadListener(new DownloadStatusListener());
		}

		/**
		 * Shows the held ad and drops it, so each loaded ad is shown once; a new load is needed
		 * before the next show.
		 */
		public void showAd(TTAdConstant.RitScenes scenes, String customScenesId) {
			if (mAd == null) {
				CommonUtils.ShowMsgToast("当前广告未加载好，请先点击加载广告",mActivity);
				return;
			}
			mAd.showFullScreenVideoAd(mActivity, scenes, customScenesId);
			mAd = null;
		}
	}
	private static class AdLifeListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
		/**
		 * A weak reference, so the listener does not keep the activity alive after it closes.
		 */
		private final WeakReference<Context> mContextRef;

		public AdLifeListener(Context context) {
			mContextRef = new WeakReference<>(context);
		}

		@Override
		public void onAdShow() {
			Log.d(TAG, "Callback --> FullVideoAd show");
		}

		@Override
		public void onAdVideoBarClick() {
			Log.d(TAG, "Callback --> FullVideoAd bar click");
		}

		@Override
		public void onAdClose() {
			Log.d(TAG, "Callback --> FullVideoAd close");
		}

		@Override
		public void onVideoComplete() {
			Log.d(TAG, "Callback --> FullVideoAd complete");
		}

		@Override
		public void onSkippedVideo() {
			Log.d(TAG, "Callback --> FullVideoAd skipped");
		}
	}
	/**
	 * Logs download progress of apps promoted by ads.
	 */
	private static class DownloadStatusListener implements TTAppDownloadListener {
		@Override
		public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
			Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes
					+ ",currBytes=" + currBytes
					+ ",fileName=" + fileName
					+ ",appName=" + appName);
		}

		@Override
		public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
			Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes
					+ ",currBytes=" + currBytes
					+ ",fileName=" + fileName
					+ ",appName=" + appName);
		}

		@Override
		public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
			Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes
					+ ",currBytes=" + currBytes
					+ ",fileName=" + fileName
					+ ",appName=" + appName);
		}

		@Override
		public void onDownloadFinished(long totalBytes, String fileName, String appName) {
			Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes
					+ ",fileName=" + fileName
					+ ",appName=" + appName);
		}

		@Override
		public void onInstalled(String fileName, String appName) {
			Log.d("DML", "onInstalled==,fileName=" + fileName
					+ ",appName=" + appName);
		}

		@Override
		public void onIdle() {
		}
	}

	//重写返回键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key down is handled by goBack and consumed, so the system never pops the activity
		// directly.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}


	/**
	 * 返回上一页，无历史或设置了后退关闭时关闭本页
	 */
	private void goBack() {
        // Prompts on every back press when app notifications are off.
        CheckNotification();

		int indexgo=urlhis.size()-2;
		String lasturl="";

		if(indexgo>=0){
			lasturl=urlhis.get(indexgo);
		}

		if(lasturl.length()==0 || gobackclose==1){   //历史纪录没啦,显示宿主
			finish();
		}
		else{
			webview.loadUrl(lasturl);    //地址跳转
			if(urlhis.size()>=2) {        //浏览历史中去除两条，上一页加载时会重新加入
				urlhis.remove(urlhis.size()-1);
				urlhis.remove(urlhis.size()-1);
			}
		}
	}


	/**
	 * 检测消息推送状态
	 */
	private void CheckNotification()
    {
        try {
            NotificationManagerCompat notification = NotificationManagerCompat.from(WebActivity.this);
            boolean isEnabled = notification.areNotificationsEnabled();
            if(isEnabled==false){
                CommonUtils.ShowMsg("需要开启APP通知权限,现在打开吗?", WebActivity.this, new ICallBack() {
                    @Override
                    public void doAction(boolean ok) {
                        if(ok){
                            CommonUtils.openNotificationSettingsForApp(WebActivity.this);
                        }

                    }
                });
            }
        }
        catch (Exception ex){
            Config.ErrorProess("消息推送检测:"+ex.toString());
        }
    }


	//AD纯show方法
	private void showAd()
	{
		if(mAdLoadListener==null)
			return;
		mAdLoadListener.showAd(TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
	}


	/**
	 * Label text for ad types 0 to 3; any other value gets the unknown label.
	 */
	private static String getAdType(int type) {
		switch (type) {
			case 0:
				return "普通全屏视频，type=" + type;
			case 1:
				return "Playable全屏视频，type=" + type;
			case 2:
				return "纯Playable，type=" + type;
			case 3:
				return "直播流，type=" + type;
			default:
				return "未知类型+type=" + type;
		}
	}

//endregion

	@Override
	public void ClickRightBtn(){

	}


}
