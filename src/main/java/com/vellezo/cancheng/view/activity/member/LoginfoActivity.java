/*
 * Edits one shipping address record for the logged-in member. On start it either fetches an
 * existing record by the id taken from the intent's urlparams extra, or prefills a new one from
 * the user's profile. It also loads the province/city/county tree, from the cached app config or
 * from the server. All requests go through one presenter; its single callback tells responses
 * apart by the ActionType value passed as the action id. The loading dialog is shown before each
 * request and cancelled in onComplate, and a successful save or delete is broadcast over EventBus.
 */
package com.vellezo.cancheng.view.activity.member;

import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.android.tu.loadingdialog.LoadingDailog;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.Com_Member_Archives;
import com.vellezo.cancheng.module.bean.Com_Member_Loginfo;
import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.bean.ICallBack;
import com.vellezo.cancheng.module.bean.appconfig;
import com.vellezo.cancheng.module.bean.areas;
import com.vellezo.cancheng.module.bean.selectmodule;
import com.vellezo.cancheng.module.enums.Enums;
import com.vellezo.cancheng.module.enums.EventActionEnum;
import com.vellezo.cancheng.presenter.IgetListPresenter;
import com.vellezo.cancheng.presenter.impl.getListPresenter;
import com.vellezo.cancheng.tools.CommonParser;
import com.vellezo.cancheng.tools.MD5ArithmeticUtils;
import com.vellezo.cancheng.utils.CommonUtils;
import com.vellezo.cancheng.view.activity.activity_base_member;
import com.vellezo.cancheng.view.widget.formctrl.item_area;
import com.vellezo.cancheng.view.widget.formctrl.item_input;
import com.vellezo.cancheng.view.widget.formctrl.item_radio;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginfoActivity extends activity_base_member {

    TextView tv_btn_save;
    item_input form_name;
    item_input form_phone;

    item_area form_area;
    item_radio form_ztys;
    item_input form_address;



    getListPresenter presenter;
    LoadingDailog dialog_loing;
    /**
     * An empty id means a new record: GetDataModule only sends a fetch when id has length above
     * zero, otherwise it binds at once.
     */
    String id="";
    /**
     * Area tree, either copied from the app config cache or parsed from the server response;
     * BindData_Area does nothing while it is null.
     */
    private areas areasinfo=null;
    /**
     * Working record shared by BindData, SaveInfo and the callback. It is replaced whole by the
     * parsed server response after a fetch or a successful save, so a later save carries the id
     * the server returned.
     */
    Com_Member_Loginfo module=new Com_Member_Loginfo();
    boolean isadd=true;

    /**
     * Each value is passed to presenter.getdata as the action id and compared with result.actionid
     * in the callback to route the response. The four values must stay distinct.
     */
    private enum ActionType {
        保存信息(0),
        获取地区信息(1),
        删除信息(2),
        获取信息实体(3);
        private int value = -1;

        ActionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    };


    @Override
    public void setToolbar(Toolbar tb) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginfo);

        this.form_name=(item_input)findViewById(R.id.form_name);
        this.form_phone=(item_input)findViewById(R.id.form_phone);
        this.form_address=(item_input)findViewById(R.id.form_address);
        this.form_ztys=(item_radio)findViewById(R.id.form_ztys);
        this.form_area=(item_area)findViewById(R.id.form_area);

        tv_btn_save=(TextView)findViewById(R.id.tv_btn_save);
        tv_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveInfo();
            }
        });

        // Gives the widgets their labels and hints so the form shows before any data arrives;
        // BindData calls setData again with the record's values.
        form_name.setData("收件人","","收件人",-1);
        form_phone.setData("联系电话","","联系电话",InputType.TYPE_CLASS_PHONE);
        form_address.setData("详细地址","","请输入详细地址",-1);
        form_ztys.setData("是否默认","否","是",0);
        form_area.setData("收货地址","","收货地址");

        setTitle("物流信息");
        this.showBackIcon(true);

        // When the extra is missing or empty, id stays "" and the page works as a new-address
        // form.
        String urlparams=this.getIntent().getStringExtra("urlparams");
        if(urlparams!=null&&urlparams.length()>0){
            id= CommonUtils.getParam(urlparams,"id");
        }
        // The dialog cannot be dismissed by the user, so it stays up until the callback cancels it
        // in onComplate or onSubFailed.
        dialog_loing=new LoadingDailog.Builder(this)
                .setMessage("请稍后...")
                .setCancelable(false)
                .setCancelOutside(false)
                .create();
        // The presenter must exist before the next two calls, because both may call getdata.
        presenter=new getListPresenter(PressenterCallback);
        // GetDataModule runs first. With no id, BindData runs synchronously here; GetDataArea then
        // supplies the picker lists, possibly from a second request running alongside the first.
        this.GetDataModule(id);
        this.GetDataArea();
    }

    /**
     * Copies the form into module, validates it, then sends it as a signed JSON body.
     */
    private void SaveInfo(){
        module.name=this.form_name.getData();
        module.tel=this.form_phone.getData();
        // An unselected level gives "" for both its name and code. Only the province name is
        // checked below, so the city and county may be sent empty.
        if(form_area.module_selected_area_prov!=null){
            module.area_prov_name=form_area.module_selected_area_prov.txt;
            module.area_prov_code=form_area.module_selected_area_prov.code;
        }else{
            module.area_prov_name="";
            module.area_prov_code="";
        }
        if(form_area.module_selected_area_city!=null){
            module.area_city_name=form_area.module_selected_area_city.txt;
            module.area_city_code=form_area.module_selected_area_city.code;
        }else{
            module.area_city_name="";
            module.area_city_code="";
        }
        if(form_area.module_selected_area_county!=null){
            module.area_county_name=form_area.module_selected_area_county.txt;
            module.area_county_code=form_area.module_selected_area_county.code;
        }else{
            module.area_county_name="";
            module.area_county_code="";
        }
        module.address=this.form_address.getData();
        module.isdefault=this.form_ztys.getData();
        module.mbid=Config.getmbid();

        // Fields are checked in the order name, phone, province, detail address. The first empty
        // one shows a message and returns without sending; any exception here is reported through
        // Config.ErrorProess.
        try {
            if(module.name.length()==0){
                CommonUtils.ShowMsg("请输入收件人姓名",LoginfoActivity.this);
                return;
            }
            if(module.tel.length()==0){
                CommonUtils.ShowMsg("请输入联系电话",LoginfoActivity.this);
                return;
            }
            if(module.area_prov_name.length()==0){
                CommonUtils.ShowMsg("请选择收货地址",LoginfoActivity.this);
                return;
            }
            if(module.address.length()==0){
                CommonUtils.ShowMsg("请输入详细地址",LoginfoActivity.this);
                return;
            }
            // The same json string is both hashed into code and posted as the body. code is the
            // MD5 of timestamp + "loginfo_save" + json + a fixed trailing string, and the
            // timestamp also goes into the query.
            String json= CommonParser.packToStringGson(module);
            String timetamp= CommonUtils.getDateTimeStr();
            String url=Config.URL_loginfo_save+"&timetamp="+timetamp;
            String code= MD5ArithmeticUtils.getMd5(timetamp+"loginfo_save"+json+ "APP_SECRET_PLACEHOLDER");
            String urlparam=url+"&code="+code;

            dialog_loing.show();
            presenter.getdata(urlparam,json, ActionType.保存信息.getValue());
        } catch (Exception e) {
            Config.ErrorProess("保存收货地址信息异常:"+e.toString());
        }
    }

    /**
     * With an id, BindData runs later from the callback once the record arrives; without one, it
     * runs at once with login-profile defaults.
     */
    private void GetDataModule(String id){
        if(id.length()>0){
            String timetamp= CommonUtils.getDateTimeStr();
            String url=Config.URL_loginfo_getmodule+"&timetamp="+timetamp+"&mbid="+Config.getmbid()+"&id="+id;
            // Signed over timestamp + "loginfo_getmodule" + mbid + id + the fixed trailing string,
            // the same values placed in the query.
            String code= MD5ArithmeticUtils.getMd5(timetamp+"loginfo_getmodule"+Config.getmbid()+id+ "APP_SECRET_PLACEHOLDER");
            String urlparam=url+"&code="+code;
            dialog_loing.show();
            presenter.getdata(urlparam,"", ActionType.获取信息实体.getValue());
        }else{
            BindData();
        }
    }

    /**
     * Deletes by module.id, the loaded record's id, not the id field. BindData sets the
     * right-button text to 删除 only when module.id is above zero.
     */
    private void deleteInfo(){
        try {
            String timetamp= CommonUtils.getDateTimeStr();
            String url=Config.URL_loginfo_del+"&timetamp="+timetamp+"&mbid="+Config.getmbid()+"&id="+module.id;
            // Signed over timestamp + "loginfo_del" + mbid + module.id + the fixed trailing
            // string.
            String code= MD5ArithmeticUtils.getMd5(timetamp+"loginfo_del"+Config.getmbid()+module.id+ "APP_SECRET_PLACEHOLDER");
            String urlparam=url+"&code="+code;
            Config.Log("删除地址信息",urlparam);
            dialog_loing.show();
            presenter.getdata(urlparam,"", ActionType.删除信息.getValue());

        } catch (Exception e) {
            Config.ErrorProess("删除地址信息:"+e.toString());
        }
    }
    /**
     * Gives the area widget three fresh selection holders, then fills their txt/code from module.
     * After BindData the holders are non-null, so SaveInfo's empty-string fallback applies only if
     * the widget clears them.
     */
    private void BindData(){
        form_area.module_selected_area_prov=new selectmodule();
        form_area.module_selected_area_city=new selectmodule();
        form_area.module_selected_area_county=new selectmodule();

        // A record with an id above zero gets a delete button. Otherwise name and phone come from
        // the logged-in user, and the area comes from the first archive entry, if any exists.
        if(module!=null&&module.id>0){
            this.setRightTxt("删除");
        }else {
            //加载登录者的用户档案
            if (Config.LoginUser != null && Config.LoginUser.id > 0) {
                module.name = Config.LoginUser.nickname;
                module.tel = Config.LoginUser.tel;
                if (Config.LoginUser.list_dangan.size() > 0) {
                    Com_Member_Archives member_archives = Config.LoginUser.list_dangan.get(0);
                    module.area_prov_name = member_archives.area_prov_name;
                    module.area_prov_code = member_archives.area_prov_code;
                    module.area_city_name = member_archives.area_city_name;
                    module.area_city_code = member_archives.area_city_code;
                    module.area_county_name = member_archives.area_county_name;
                    module.area_county_code = member_archives.area_county_code;
                }

            }
        }
        form_name.setData("收件人",module.name,"收件人",-1);
        form_phone.setData("联系电话",module.tel,"联系电话", InputType.TYPE_CLASS_PHONE);
        form_address.setData("详细地址",module.address,"请输入详细地址",-1);
        form_ztys.setData("是否默认","否","是",module.isdefault);
        // The display text is the three names joined by single spaces, e.g. province, city and
        // county become "P C X". The choices themselves come separately from BindData_Area.
        form_area.setData("收货地址",module.area_prov_name+" "+module.area_city_name+" "+module.area_county_name,"");

        form_area.module_selected_area_prov.txt=module.area_prov_name;
        form_area.module_selected_area_prov.code=module.area_prov_code;
        form_area.module_selected_area_city.txt=module.area_city_name;
        form_area.module_selected_area_city.code=module.area_city_code;
        form_area.module_selected_area_county.txt=module.area_county_name;
        form_area.module_selected_area_county.code=module.area_county_code;
    }

    private IgetListPresenter.Callback PressenterCallback= new IgetListPresenter.Callback() {
        @Override
        public void onComplate(DoResult result) {
            // Runs for every request, so the dialog shown before each getdata is closed here.
            dialog_loing.cancel();
        }

        @Override
        public void onSubSuccess(DoResult result) {
            if (result != null && result.data != null) {
                try {
                    // On code 0, module is replaced by the returned record and an edit event
                    // carrying it is posted; the activity stays open. Any other code shows the
                    // server's msg.
                    if(result.actionid== ActionType.保存信息.getValue()){
                        if(result.code==0) {
                            module = CommonParser.parseFromStringGson(Com_Member_Loginfo.class, result.data);
                            CommonUtils.showToast(LoginfoActivity.this,"保存成功");
                            EventAction action=new EventAction();
                            action.action=EventActionEnum.edit;
                            action.object=module;
                            action.moduleid= Enums.ModuleType.浏览器.getValue();
                            EventBus.getDefault().post(action);
                        }else
                            CommonUtils.ShowMsg("保存失败:"+result.msg,LoginfoActivity.this);
                    }
                    else if(result.actionid== ActionType.获取地区信息.getValue()){
                        // The tree is cached into the app config only when both the province and
                        // city lists are present, so GetDataArea can skip the request next time.
                        // Otherwise nothing is bound.
                        areasinfo = CommonParser.parseFromStringGson(areas.class, result.data);
                        if(areasinfo!=null&&areasinfo.list_prov!=null&&areasinfo.list_city!=null){
                            appconfig info=Config.getAppconfig();
                            info.areasinfo=areasinfo;
                            Config.setAppconfig(info);
                            BindData_Area();
                        }
                    }
                    else if(result.actionid== ActionType.获取信息实体.getValue()){
                        // The fetched record replaces module. If parsing yields null, BindData is
                        // not called and the form keeps its initial empty values.
                        module = CommonParser.parseFromStringGson(Com_Member_Loginfo.class, result.data);
                        if(module!=null){
                            BindData();
                        }
                    }
                    else if(result.actionid== ActionType.删除信息.getValue()){
                        // On code 0, a delete event is posted and the activity closes; otherwise
                        // the server's msg is shown.
                        if(result.code==0) {
                            CommonUtils.showToast(LoginfoActivity.this, "删除成功");
                            {
                                EventAction action = new EventAction();
                                action.action = EventActionEnum.delete;
                                action.moduleid = Enums.ModuleType.浏览器.getValue();
                                EventBus.getDefault().post(action);
                                LoginfoActivity.this.finish();
                            }
                        }else
                            CommonUtils.ShowMsg("删除失败:"+result.msg,LoginfoActivity.this);
                    }
                }catch (Exception e) {
                    // Parse or binding errors are only logged; the user sees no message.
                    Log.e("getdata", e.toString());
                }
            }else{
                // A null result or null data counts as a failed request.
                Toast.makeText(LoginfoActivity.this, "请求失败", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onSubFailed(DoResult result) {
            Toast.makeText(LoginfoActivity.this, "请求失败:"+result.msg, Toast.LENGTH_LONG).show();
            dialog_loing.cancel();
        }
    };

    /**
     * Uses the cached tree when it has at least one province. Otherwise it requests the tree,
     * signed over timestamp + "getareas" + the fixed trailing string.
     */
    private void GetDataArea(){
        appconfig info=Config.getAppconfig();
        if(info!=null&&info.areasinfo!=null&&info.areasinfo.list_prov!=null&&info.areasinfo.list_prov.size()>0){
            this.areasinfo=info.areasinfo;
            BindData_Area();
        }else {
            String timetamp= CommonUtils.getDateTimeStr();
            String url=Config.URL_getareas+"&timetamp="+timetamp;
            String code= MD5ArithmeticUtils.getMd5(timetamp+"getareas"+ "APP_SECRET_PLACEHOLDER");
            String urlparam=url+"&code="+code;
            dialog_loing.show();
            presenter.getdata(urlparam,"", ActionType.获取地区信息.getValue());
        }
    }

    /**
     * Turns the area tree into three nested lists of txt/code pairs for the picker, each code
     * taken from citycode. The nesting is kept as given: listaddr_prov.get(i) holds the entries of
     * list_city.get(i), and listaddr_city.get(i).get(j) holds those of list_county.get(i).get(j).
     * For example, a province with two cities gives two city entries at index i and two county
     * lists at listaddr_city.get(i).
     */
    private void BindData_Area(){
        if(areasinfo!=null){
            List<selectmodule> listaddr=new ArrayList<>();
            List<List<selectmodule>> listaddr_prov=new ArrayList<>();
            List<List<List<selectmodule>>> listaddr_city=new ArrayList<>();
            for(int i=0;i<areasinfo.list_prov.size();i++){
                selectmodule item=new selectmodule();
                item.txt=areasinfo.list_prov.get(i).name;
                item.code=areasinfo.list_prov.get(i).citycode;
                listaddr.add(item);
            }
            for(int i=0;i<areasinfo.list_city.size();i++){
                List<selectmodule> city=new ArrayList<>();
                for(int j=0;j<areasinfo.list_city.get(i).size();j++){
                    selectmodule item=new selectmodule();
                    item.txt=areasinfo.list_city.get(i).get(j).name;
                    item.code=areasinfo.list_city.get(i).get(j).citycode;
                    city.add(item);
                }
                listaddr_prov.add(city);
            }
            for(int i=0;i<areasinfo.list_county.size();i++){
                List<List<selectmodule>> county=new ArrayList<>();
                for(int j=0;j<areasinfo.list_county.get(i).size();j++){
                    List<selectmodule> city=new ArrayList<>();
                    for(int k=0;k<areasinfo.list_county.get(i).get(j).size();k++){
                        selectmodule item=new selectmodule();
                        item.txt=areasinfo.list_county.get(i).get(j).get(k).name;
                        item.code=areasinfo.list_county.get(i).get(j).get(k).citycode;
                        city.add(item);
                    }
                    county.add(city);
                }
                listaddr_city.add(county);
            }

            form_area.setDataArea(listaddr,listaddr_prov,listaddr_city);
        }
    }
    /**
     * Asks for confirmation first; deleteInfo runs only when the dialog reports isok.
     */
    @Override
    public void ClickRightBtn() {
        CommonUtils.ShowMsg("确定要删除吗?",this, new ICallBack() {
            @Override
            public void doAction(boolean isok) {
                if (isok) {
                    deleteInfo();
                }
            }
        });
    }


    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
