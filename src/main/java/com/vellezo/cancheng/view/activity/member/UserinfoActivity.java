/*
 * Shows and edits the signed-in member's profile: name, gender, avatar and province/city area.
 * onCreate binds the views, reads the cached user from Config, and loads the three-level area data
 * from the app config cache or, failing that, from the server through the presenter. The name and
 * gender rows open other activities for a result, and the avatar row opens a media picker.
 * onActivityResult writes the returned values into the shared userinfo object. The right toolbar
 * button posts userinfo, plus the avatar file, as a signed request. A successful reply replaces
 * the cached login user and broadcasts an edit event over EventBus.
 */
package com.vellezo.cancheng.view.activity.member;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.android.tu.loadingdialog.LoadingDailog;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.bean.UserInfo;
import com.vellezo.cancheng.module.bean.appconfig;
import com.vellezo.cancheng.module.bean.areas;
import com.vellezo.cancheng.module.bean.selectmodule;
import com.vellezo.cancheng.module.enums.Enums;
import com.vellezo.cancheng.module.enums.EventActionEnum;
import com.vellezo.cancheng.presenter.IgetListPresenter;
import com.vellezo.cancheng.presenter.impl.getListPresenter;
import com.vellezo.cancheng.tools.CommonParser;
import com.vellezo.cancheng.tools.MD5ArithmeticUtils;
import com.vellezo.cancheng.tools.annotation.JsonProperty;
import com.vellezo.cancheng.utils.CommonUtils;
import com.vellezo.cancheng.utils.FileProgressRequestBody;
import com.vellezo.cancheng.utils.ImageLoader;
import com.vellezo.cancheng.utils.ImageUtils;
import com.vellezo.cancheng.utils.OkhttpUtil;
import com.vellezo.cancheng.view.activity.LoginActivity;
import com.vellezo.cancheng.view.activity.SelectActivity;
import com.vellezo.cancheng.view.activity.TextinputActivity;
import com.vellezo.cancheng.view.activity.activity_base_member;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人中心
 * */
public class UserinfoActivity extends activity_base_member {

    /**
     * Tappable rows of the profile layout; each opens its own editor.
     */
    RelativeLayout rl_gender;
    RelativeLayout rl_face;
    RelativeLayout rl_username;
    RelativeLayout rl_tel;
    RelativeLayout rl_area;
    RelativeLayout rl_changepwd;

    /**
     * Value views that BindData and the result handlers fill in.
     */
    TextView tv_gender;
    ImageView iv_face;
    TextView tv_username;
    TextView tv_tel;
    TextView tv_area;
    RelativeLayout view_root;
    /**
     * Most recent media picker result; passed back to the picker as its default list so the
     * previous choice starts out selected.
     */
    ArrayList<Media> select_face;
    /**
     * Working copy of the member taken from Config in onCreate, edited in place by the result
     * handlers and serialized on save; replaced by the server's copy after a successful save.
     */
    UserInfo userinfo;
    /**
     * Blocking progress dialog shown while saving; every success, failure and exception path
     * cancels it.
     */
    LoadingDailog dialog_loing;

    /**
     * Used only for the area-list request; its results arrive in PressenterCallback.
     */
    getListPresenter presenter;

    /**
     * Left empty; the toolbar is set up in onCreate through setTitle, showBackIcon and
     * setRightTxt.
     */
    @Override
    public void setToolbar(Toolbar toolbar) {

    }

    /**
     * Left empty; views are bound directly in onCreate.
     */
    @Override
    public void initView() {

    }

    /**
     * Left empty; data is loaded in onCreate through initArea and BindData.
     */
    @Override
    public void initData() {

    }

    /**
     * The presenter must exist before initArea runs, because GetDataArea calls presenter.getdata
     * when no cached area data is found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        this.setTitle("个人资料");
        this.showBackIcon(true);
        this.setRightTxt("保存");
        view_root = (RelativeLayout)this.findViewById(R.id.view_root);
        rl_gender = (RelativeLayout)this.findViewById(R.id.rl_gender);
        rl_face = (RelativeLayout)this.findViewById(R.id.rl_face);
        rl_username = (RelativeLayout)this.findViewById(R.id.rl_username);
        rl_area = (RelativeLayout)this.findViewById(R.id.rl_area);
        rl_tel = (RelativeLayout)this.findViewById(R.id.rl_tel);
        rl_changepwd = (RelativeLayout)this.findViewById(R.id.rl_changepwd);
        iv_face = (ImageView)this.findViewById(R.id.iv_face);
        tv_username = (TextView)this.findViewById(R.id.tv_username);
        tv_gender = (TextView)this.findViewById(R.id.tv_gender);
        tv_tel = (TextView)this.findViewById(R.id.tv_tel);
        tv_area= (TextView)this.findViewById(R.id.tv_area);
        rl_username.setOnClickListener(viewClick);
        rl_gender.setOnClickListener(viewClick);
        rl_face.setOnClickListener(viewClick);
        rl_changepwd.setOnClickListener(viewClick);
        // mPickerView_area stays null until BindData_Area has run, so a tap before the area data
        // arrives does nothing.
        rl_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mPickerView_area !=null) {
                    mPickerView_area.show();
                }
            }
        });

        presenter = new getListPresenter(this.PressenterCallback);
        // Cannot be dismissed by back or an outside tap, so only the code's cancel calls close it.
        dialog_loing = new LoadingDailog.Builder(this)
                .setMessage("请稍后...")
                .setCancelable(false)
                .setCancelOutside(false).create();

        this.userinfo = Config.getUserInfo();
        // A face URL containing no "http" is taken as a server-relative path; for example
        // "/up/a.jpg" becomes Config.URL_BASE + "/up/a.jpg".
        if(userinfo!=null&&userinfo.faceurl!=null&&userinfo.faceurl.indexOf("http")<0) {
            userinfo.faceurl = Config.URL_BASE +userinfo.faceurl;//默认服务器前置地址
        }

        // Either builds the picker at once from cached config or starts an asynchronous request
        // whose callback builds it later.
        this.initArea();

        this.BindData();
    }

    /**
     * Fills the text views from userinfo; exceptions are only logged, so a partly bound screen can
     * remain.
     */
    private void BindData(){
        try{
            // A missing user or a non-positive id counts as signed out: the name row shows a login
            // prompt and the area and phone are cleared.
            if(this.userinfo==null || userinfo.id<=0){
                this.tv_username.setText("登录");
                this.tv_area.setText("");
                this.tv_tel.setText("");
                // While signed out, tapping the name text opens LoginActivity instead of editing.
                this.tv_username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(UserinfoActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                });
            }else{
                this.tv_username.setText(userinfo.nickname);
                // Province and city names are joined with no separator, unlike the space-separated
                // text the area picker writes.
                this.tv_area.setText(userinfo.prov_name+userinfo.city_name);
                this.tv_tel.setText(userinfo.tel);
                ImageLoader.loadImg(this,userinfo.faceurl,iv_face);
                // Only 0 is shown as female; any other value, not just 1, is shown as male.
                if(userinfo.sex==0){
                    this.tv_gender.setText("女");
                }else{
                    this.tv_gender.setText("男");
                }
            }
        }catch(Exception ee){
            Log.e("userinfo", ee.toString());
        }
    }

    /**
     * One listener shared by the name, gender, face and password rows, branching on the clicked
     * view's id.
     */
    View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Built on every click but only filled and sent for the gender row.
            selectmodule module = new selectmodule();
            module.datalist = new ArrayList<selectmodule>();
            if(view.getId()==R.id.rl_username){
                Intent intent = new Intent(UserinfoActivity.this, TextinputActivity.class);
                intent.putExtra("defaultvv",userinfo.nickname);
                intent.putExtra("title","姓名");
                // Name and gender both use request code 1000; onActivityResult tells them apart by
                // result code, 1 for name and 2 for gender.
                intent.putExtra("action",1);
                startActivityForResult(intent, 1000);
            }else if(view.getId()==R.id.rl_gender){
                selectmodule item = new selectmodule();
                item.txt = "男";
                item.keyid = 1;//男性标识为1，女性为0
                // Marks the option that matches the current sex as preselected in SelectActivity.
                if(userinfo!=null && item.keyid == userinfo.sex) {
                    item.isselect = 1;
                }
                module.datalist.add(item);

                item = new selectmodule();
                item.txt = "女";
                item.keyid = 0;
                if(userinfo!=null && item.keyid == userinfo.sex) {
                    item.isselect = 1;
                }
                module.datalist.add(item);

                Intent intent = new Intent(UserinfoActivity.this, SelectActivity.class);
                intent.putExtra("infomodule",module);
                intent.putExtra("title","性别");
                intent.putExtra("action",2);
                startActivityForResult(intent, 1000);
            }else if(view.getId()==R.id.rl_face){
                // Request code 2003 is the one onActivityResult checks for a picked avatar.
                go(2003, select_face);
            }
        }
    };

    /**
     * Area data as parsed or cached, holding province, city and county lists that are nested in
     * parallel.
     */
    private areas areasinfo = null;
    /**
     * Picker columns kept index-aligned: Area2.get(i) holds the cities of province i, and
     * Area3.get(i).get(j) holds the counties of city j in province i.
     */
    List<selectmodule> mListData_Area1 = new ArrayList<selectmodule>();
    List<List<selectmodule>> mListData_Area2 = new ArrayList<List<selectmodule>>();
    List<List<List<selectmodule>>> mListData_Area3 = new ArrayList<List<List<selectmodule>>>();
    /**
     * Set when the user confirms the area picker and null until then; ClickRightBtn copies only
     * the province and city into userinfo.
     */
    public selectmodule module_selected_area_prov = null;
    public selectmodule module_selected_area_city = null;
    public selectmodule module_selected_area_county = null;

    /**
     * Prefers area data cached in the app config and asks the server only when no province list is
     * cached.
     */
    private void initArea(){
        appconfig config = Config.getAppconfig();
        if(config!=null && config.areasinfo!=null
                && config.areasinfo.list_prov!=null) {
            this.areasinfo = config.areasinfo;
            this.BindData_Area();
        }else{
            this.GetDataArea();
        }
    }

    /**
     * Receives the area request's outcome; onComplate and onSubFailed both close the loading
     * dialog.
     */
    private IgetListPresenter.Callback PressenterCallback = new IgetListPresenter.Callback(){

        @Override
        public void onSubSuccess(DoResult subject) {
            if(subject!=null&&subject.data!=null) {
                try {
                    // Only a result with a nonzero actionid is parsed as area data.
                    if(subject.actionid!=0){
                        areasinfo = CommonParser.parseFromStringGson(areas.class,subject.data);
                        // Gives up quietly when province or city lists are missing, leaving the
                        // area picker unbuilt.
                        if(areasinfo==null||areasinfo.list_prov==null||areasinfo.list_city==null){
                            return;
                        }
                        // After the picker is built, the data is saved into the app config so the
                        // next opening takes the cached path in initArea.
                        BindData_Area();
                        appconfig config = Config.getAppconfig();
                        config.areasinfo = areasinfo;
                        Config.setAppconfig(config);
                    }
                }catch (Exception ee){
                    Log.e("getdata",ee.toString());
                }
            }else{
                Toast.makeText(UserinfoActivity.this, "请求失败", Toast.LENGTH_LONG).show();
            }
        }
        @Override
        public void onSubFailed(DoResult subject) {
            Toast.makeText(UserinfoActivity.this, "请求失败:"+subject.msg, Toast.LENGTH_LONG).show();
            dialog_loing.cancel();
        }
        @Override
        public void onComplate(DoResult subject) {
            dialog_loing.cancel();
        }
    };

    /**
     * Checks the cache again, this time also requiring a non-empty province list, and fetches only
     * when that check fails.
     */
    private void GetDataArea(){
        appconfig config = Config.getAppconfig();
        if(config!=null&&config.areasinfo!=null
                &&config.areasinfo.list_prov!=null
                    &&config.areasinfo.list_prov.size()>0){

        }else{
            String timetamp = CommonUtils.getDateTimeStr();
            String url = Config.URL_getareas + "&timetamp=" + timetamp ;
            // The request is signed as MD5(timestamp + "getareas" + app key), with the same
            // timestamp also sent in clear so the server can recompute it.
            url += "&code=" +	MD5ArithmeticUtils.getMd5(timetamp +"getareas" + "YOUR_APP_SECRET") ;
            presenter.getdata(url,"",1);
        }
    }

    /**
     * Converts the area lists into selectmodule rows (text = name, code = citycode), keeping the
     * three-level nesting the options picker needs.
     */
    private void BindData_Area(){
        if(areasinfo!=null) {
            List<selectmodule> mListData_Area1_temp = new ArrayList<selectmodule>();
            List<List<selectmodule>> mListData_Area2_temp = new ArrayList<List<selectmodule>>();
            List<List<List<selectmodule>>> mListData_Area3_temp = new ArrayList<List<List<selectmodule>>>();
            selectmodule item = null;
            List<selectmodule> list2;
            List<List<selectmodule>> list3;
            List<selectmodule> list3_2;
            // For example, provinces [A, B] with cities [[a1, a2], [b1]] give Area1 = [A, B] and
            // Area2 = [[a1, a2], [b1]].
            for (int i = 0; i < this.areasinfo.list_prov.size(); i++) {
                item = new selectmodule();
                item.txt = this.areasinfo.list_prov.get(i).name;
                item.code = this.areasinfo.list_prov.get(i).citycode;
                mListData_Area1_temp.add(item);
            }

            for (int i = 0; i < this.areasinfo.list_city.size(); i++) {
                list2 = new ArrayList<selectmodule>();
                for (int j = 0; j < this.areasinfo.list_city.get(i).size(); j++) {
                    item = new selectmodule();
                    item.txt = this.areasinfo.list_city.get(i).get(j).name;
                    item.code = this.areasinfo.list_city.get(i).get(j).citycode;
                    list2.add(item);
                }
                mListData_Area2_temp.add(list2);
            }

            for (int i = 0; i < this.areasinfo.list_county.size(); i++) {
                list3 = new ArrayList<List<selectmodule>>();
                for (int j = 0; j < this.areasinfo.list_county.get(i).size(); j++) {
                    list3_2 = new ArrayList<selectmodule>();
                    for(int k=0;k<this.areasinfo.list_county.get(i).get(j).size();k++) {
                        item = new selectmodule();
                        item.txt = this.areasinfo.list_county.get(i).get(j).get(k).name;
                        item.code = this.areasinfo.list_county.get(i).get(j).get(k).citycode;
                        list3_2.add(item);
                    }
                    list3.add(list3_2);
                }
                mListData_Area3_temp.add(list3);
            }
            // Rows are appended to the member lists, not swapped in, so each call adds to what is
            // already there.
            mListData_Area1.addAll(mListData_Area1_temp);
            mListData_Area2.addAll(mListData_Area2_temp);
            mListData_Area3.addAll(mListData_Area3_temp);
            // The picker is built only after all three lists are filled, because setPicker reads
            // them at that point.
            this.initOptionPicker_Three();
        }
    }

    private OptionsPickerView mPickerView_area;
    /**
     * Builds the three-column linked area picker; its select listener maps the three wheel
     * positions back to rows of the member lists.
     */
    private void initOptionPicker_Three() {
        mPickerView_area = new OptionsPickerBuilder(UserinfoActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                module_selected_area_prov = mListData_Area1.get(options1);
                // Uses the province index to pick the city list, which depends on Area2 staying
                // index-aligned with Area1.
                module_selected_area_city = mListData_Area2.get(options1).get(option2);
                module_selected_area_county = mListData_Area3.get(options1).get(option2).get(options3);
                // The county is kept in a field, but only the province and city are shown,
                // separated by a space.
                tv_area.setText(module_selected_area_prov.txt + " " + module_selected_area_city.txt);
            }
        })
                .setTitleText("地区").setTitleSize(20)
                .setTitleColor(getResources().getColor(R.color.pickerview_title_text_color))
                .setCancelText("取消").setSubmitText("确定")
                .setCancelColor(getResources().getColor(R.color.pickerview_cancel_text_color))
                .setSubmitColor(getResources().getColor(R.color.pickerview_submit_text_color))
                .setContentTextSize(20)
                .setTextColorCenter(getResources().getColor(R.color.pickerview_center_text_color))
                .setLineSpacingMultiplier(1.8f)
                .setDividerColor(getResources().getColor(R.color.pickerview_divider_color))
                .setSelectOptions(0)
                .build();
        // Without province rows the picker is built with no data attached.
        if(this.mListData_Area1.size()>0) {
            mPickerView_area.setPicker(mListData_Area1, mListData_Area2, mListData_Area3);
        }
    }

    /**
     * Opens the media picker limited to one item, preselecting defaultList, with the result sent
     * back under requestCode.
     */
    void go(int requestCode,ArrayList<Media> defaultList){
        Intent intent = new Intent(UserinfoActivity.this, PickerActivity.class);
        intent.putExtra("select_mode", 100);
        // Largest file size the picker will accept, in bytes, passed as a long.
        long maxSize = 188743680L;
        intent.putExtra("max_select_size", maxSize);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("default_list", defaultList);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Handles both text/select editors (request 1000) and the media picker (result code 19901026).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor or picker returns no intent, and nothing changes.
        if (null==data) {
            return;
        }
        if(requestCode==1000) {
            String reresult = data.getStringExtra("reresult");
            selectmodule infoModule_return = (selectmodule) data.getSerializableExtra("selectresult");
            if (reresult == null && infoModule_return == null) {
                return;
            }
            // A SelectActivity result wins: its txt replaces any plain text result.
            if (infoModule_return != null) {
                reresult = infoModule_return.txt;
            }

            // Changes are made only to the screen and the in-memory userinfo; nothing reaches the
            // server until the save button is pressed.
            if (resultCode == 1) {
                this.tv_username.setText(reresult);
                this.userinfo.nickname = reresult;
            } else if (resultCode == 2) {
                this.userinfo.sex = infoModule_return.keyid;
                if(userinfo.sex==0){
                    this.tv_gender.setText("女");
                }else{
                    this.tv_gender.setText("男");
                }
            }
        }else if (resultCode == 19901026) {//媒体选择器返回的结果码
            // Preview size of 90dp converted to pixels for the current screen density.
            int width = CommonUtils.dp2px(UserinfoActivity.this, 90);
            int height = CommonUtils.dp2px(UserinfoActivity.this, 90);
            if (requestCode == 2003) {
                // Stored so the next picker launch shows this choice as selected.
                select_face = data.getParcelableArrayListExtra("select_result");
                // Only the first picked media is used; its local path goes into imgdata, which the
                // save request uploads as the avatar file.
                for (Media m : select_face) {
                    Log.i("media",m.path);
                    Log.e("media","s:"+m.size);
                    this.userinfo.imgdata = m.path;
                    // When the file cannot be decoded the preview stays as it was, but imgdata
                    // still points at the new path.
                    Bitmap bitmap = BitmapFactory.decodeFile(m.path);
                    if (bitmap != null) {
                        bitmap = ImageUtils.zoomBitmap(bitmap, width, height);
                        this.iv_face.setImageBitmap(bitmap);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Saves the profile: merges the chosen area into userinfo, uploads the JSON and avatar file,
     * then refreshes the cached login on success.
     */
    @Override
    public void ClickRightBtn() {
        try {
            this.dialog_loing.show();
            // Area fields change only if the picker was used during this visit; otherwise the
            // saved values are sent again.
            if (this.module_selected_area_prov != null) {
                userinfo.prov_code = this.module_selected_area_prov.code;
                userinfo.prov_name = this.module_selected_area_prov.txt;
            }
            if (this.module_selected_area_city != null) {
                userinfo.city_code = this.module_selected_area_city.code;
                userinfo.city_name = this.module_selected_area_city.txt;
            }
            try {
                String packstr = CommonParser.packToStringGson(userinfo);
                String timetamp = CommonUtils.getDateTimeStr();
                String url = Config.URL_userinfo + "&timetamp=" + timetamp;
                // The signature covers the packed JSON, so it is built from the same packstr
                // string that is submitted.
                url += "&code=" + MD5ArithmeticUtils.getMd5(timetamp + "userinfoedit" + packstr + "YOUR_APP_SECRET");

                // Sends the avatar path in imgdata together with the JSON; upload progress is only
                // logged.
                Call call = OkhttpUtil.getInstance().file_submit(userinfo.imgdata, url,
                        packstr,
                        new FileProgressRequestBody.ProgressListener() {
                            @Override
                            public void transferred(long leng, long fileSize) {
                                Log.d("UploadProgress", "onProgress:" + leng + ";filesize:" + fileSize);
                            }
                        });
                // OkHttp runs these callbacks on a background thread, so every UI change is posted
                // through runOnUiThread.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(UserinfoActivity.this, "提交失败......", Toast.LENGTH_SHORT).show();
                                dialog_loing.cancel();
                            }
                        });
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read on the network thread before switching, since the
                        // response stream should not be read on the UI thread.
                        final String result = response.body().string();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DoResult_User doResult = CommonParser.parseFromStringGson(DoResult_User.class, result);
                                if (doResult != null) {
                                    // Code 0 with a user object means success; a reply that cannot
                                    // be parsed just closes the dialog without a message.
                                    if (doResult.code == 0 && doResult.data != null) {
                                        UserInfo userinfo_info = doResult.data;
                                        // The server's copy replaces the local one only when it
                                        // carries a positive id, and is then persisted through the
                                        // app config.
                                        if (userinfo_info.id > 0) {
                                            userinfo = userinfo_info;
                                            Config.LoginUser = userinfo_info;
                                            appconfig config = Config.getAppconfig();
                                            config.memberinfo = Config.LoginUser;
                                            Config.setAppconfig(config);


                                            EventAction action = new EventAction();
                                            action.action = EventActionEnum.edit;
                                            action.moduleid = Enums.ModuleType.后台用户.getValue();
                                            // onEventMain below reacts to this same action and
                                            // module pair by calling BindData.
                                            EventBus.getDefault().post(action);//通知中心本页面修改了发送了编辑消息
                                        }
                                        CommonUtils.showToast(UserinfoActivity.this, "保存成功");
                                    } else {
                                        // On a rejected save the avatar path is cleared so the
                                        // next save does not send the file again.
                                        userinfo.imgdata = "";
                                        CommonUtils.ShowMsg("数据加载失败:" + doResult.msg, UserinfoActivity.this);
                                    }
                                }
                                dialog_loing.cancel();
                                Log.i("success........", "成功" + result);
                            }
                        });
                    }
                });
            } catch (Exception ee) {
                Log.e("onStop",ee.toString());
                dialog_loing.cancel();
            }
        }catch(Exception ee){
            Log.e("ClickRight", ee.toString());
            dialog_loing.cancel();
        }
    }

    /**
     * Shape of the save reply; ClickRightBtn reads code, msg and data, with code 0 meaning
     * success.
     */
    public class DoResult_User implements Serializable {
        @JsonProperty(key = "resultCode")
        public int resultCode = 1;
        @JsonProperty(key = "code")
        public int code = 1;
        @JsonProperty(key = "msg")
        public String msg = "";//接口返回说明
        public int total = 0;
        public UserInfo data = null;
        public int actionid = -1;
    }

    /**
     * Re-binds the views whenever an edit event for the member module arrives; exceptions are only
     * logged.
     */
    @Override
    protected void onEventMain(EventAction action) {
        try{
            if(action.action== EventActionEnum.edit
                    &&action.moduleid== Enums.ModuleType.后台用户.getValue()) {
                this.BindData();
            }
        }catch(Exception ee){
            Log.e("onEventMainThread",ee.toString());
        }
    }
}
