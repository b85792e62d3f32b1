/*
 * Shows a form for adding or editing one member archive record, and sends signed save and delete
 * requests through a single list presenter. onCreate wires the form, the nine relation buttons and
 * the save button. If the launching intent carries a record, it switches to edit mode, fills the
 * form and offers delete. Region lists for the three-level area picker come from the cached app
 * config or from a request. One callback dispatches every reply on Result.actionid: 0 for save, 1
 * for regions, 2 for delete. After a successful save or delete, it updates
 * Config.LoginUser.list_dangan, stores it back through Config.setAppconfig, posts an EventAction
 * on EventBus and finishes.
 */
package com.vellezo.cancheng.view.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.android.tu.loadingdialog.LoadingDailog;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.Com_Member_Archives;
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
import com.vellezo.cancheng.view.widget.formctrl.item_datetime;
import com.vellezo.cancheng.view.widget.formctrl.item_input;
import com.vellezo.cancheng.view.widget.formctrl.item_radio;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DangAnActivity_Add extends activity_base_member {
    //请求签名所用的密钥
    private static final String SIGN_KEY="YOUR_SIGN_KEY";

    item_input form_name_x,form_name_m;
    item_radio form_gender,form_ztys;
    item_datetime form_birthday;
    item_area form_area;
    TextView tv_btn_save;
    TextView tv_btn_gx_0,tv_btn_gx_1,tv_btn_gx_2,tv_btn_gx_3,tv_btn_gx_4,tv_btn_gx_5,tv_btn_gx_6,
            tv_btn_gx_7,tv_btn_gx_8;

    /**
     * Holds gx_0 to gx_8 in that order; gxclick and BindData both walk it so that only one
     * relation button is styled as selected.
     */
    List<TextView> listgx=new ArrayList<>();
    /**
     * Stays null until regions are read from the cached config or parsed from the actionid 1
     * reply; BindData_Area returns early while it is null.
     */
    private areas areasinfo=null;
    /**
     * Text of the selected relation button, copied into module.gx on save; if the user never taps
     * a button, this starting text is sent.
     */
    String gxindex="朋友";

    getListPresenter presenter;
    LoadingDailog dialog_loing;

    /**
     * In edit mode this is replaced by the intent's record, so its id is kept for save and delete;
     * after a successful save it is replaced again by the record parsed from the reply.
     */
    Com_Member_Archives module=new Com_Member_Archives();//修改
    /**
     * Decides whether a saved record is appended to list_dangan or replaces the entry with the
     * same id.
     */
    boolean isadd=true;//是否添加操作

    @Override
    public void setToolbar(Toolbar toolbar) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dang_an_add);

        form_name_x=findViewById(R.id.form_name_x);
        form_name_m=findViewById(R.id.form_name_m);
        form_gender=findViewById(R.id.form_gender);
        form_ztys=findViewById(R.id.form_ztys);
        form_birthday=findViewById(R.id.form_birthday);
        form_area=findViewById(R.id.form_area);
        tv_btn_save=findViewById(R.id.tv_btn_save);
        tv_btn_gx_0=findViewById(R.id.tv_btn_gx_0);
        tv_btn_gx_1=findViewById(R.id.tv_btn_gx_1);
        tv_btn_gx_2=findViewById(R.id.tv_btn_gx_2);
        tv_btn_gx_3=findViewById(R.id.tv_btn_gx_3);
        tv_btn_gx_4=findViewById(R.id.tv_btn_gx_4);
        tv_btn_gx_5=findViewById(R.id.tv_btn_gx_5);
        tv_btn_gx_6=findViewById(R.id.tv_btn_gx_6);
        tv_btn_gx_7=findViewById(R.id.tv_btn_gx_7);
        tv_btn_gx_8=findViewById(R.id.tv_btn_gx_8);

        tv_btn_gx_0.setOnClickListener(gxclick);
        tv_btn_gx_1.setOnClickListener(gxclick);
        tv_btn_gx_2.setOnClickListener(gxclick);
        tv_btn_gx_3.setOnClickListener(gxclick);
        tv_btn_gx_4.setOnClickListener(gxclick);
        tv_btn_gx_5.setOnClickListener(gxclick);
        tv_btn_gx_6.setOnClickListener(gxclick);
        tv_btn_gx_7.setOnClickListener(gxclick);
        tv_btn_gx_8.setOnClickListener(gxclick);


        listgx.add(tv_btn_gx_0);
        listgx.add(tv_btn_gx_1);
        listgx.add(tv_btn_gx_2);
        listgx.add(tv_btn_gx_3);
        listgx.add(tv_btn_gx_4);
        listgx.add(tv_btn_gx_5);
        listgx.add(tv_btn_gx_6);
        listgx.add(tv_btn_gx_7);
        listgx.add(tv_btn_gx_8);


        tv_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveInfo();
            }
        });



        // Empty defaults are set first; in edit mode BindData overwrites them just below, so this
        // block has to come before it.
        this.form_name_x.setData("姓    氏","","姓氏",-1);
        this.form_name_m.setData("名    字","","名字",-1);
        this.form_gender.setData("性    别","女","男",0);
        this.form_ztys.setData("真太阳时","否","是",0);
        this.form_birthday.setData("出生时间","");
        this.form_area.setData("出生地点","","");

        setTitle("档案信息");
        showBackIcon(true);

        Intent intent=getIntent();
        // A missing "module" extra leaves isadd true and the form empty, which is add mode.
        Com_Member_Archives module=(Com_Member_Archives)intent.getSerializableExtra("module");
        if(module!=null){
            this.isadd=false;
            this.module=module;
            BindData();
            setRightTxt("删除");
        }


        // Built before GetDataArea, which may show it at once. It cannot be dismissed by the user,
        // so it stays up until onComplate or onSubFailed cancels it.
        dialog_loing = new LoadingDailog.Builder(this)
                .setMessage("请稍后...")
                .setCancelable(false)
                .setCancelOutside(false)
                .create();


        // Must exist before GetDataArea and SaveInfo use it; the same callback serves all three
        // request kinds.
        presenter=new getListPresenter(PressenterCallback);

        // Runs after BindData, so in edit mode BindData_Area finds a province already set and
        // keeps the stored selection.
        GetDataArea();

    }

    @Override
    public void initView() {

    }

    /**
     * Matches views by tag, and every button's tag must be non-null because toString is called on
     * it. Each click restyles all nine buttons. If two buttons shared a tag, both would be
     * highlighted and gxindex would end with the text of the later one in listgx.
     */
    private  View.OnClickListener gxclick=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            String tag="";
            //区分重复字
            tag=v.getTag().toString();
            for(int i=0;i<listgx.size();i++){
                TextView tv=listgx.get(i);
                if(tag.equals(tv.getTag().toString())){//==是比较的地址，不是对象
                    //选中
                    gxindex=tv.getText().toString();

                    tv.setBackgroundResource(R.drawable.shape_border_huanse);
                    tv.setTextColor(getResources().getColor(R.color.colorWhite));

                }else{
                    tv.setBackgroundResource(R.drawable.shape_border_huise);
                    tv.setTextColor(getResources().getColor(R.color.text_normal));
                }
            }
        }
    };

    /**
     * Copies form values into module, validates them, then serializes, signs and sends the record
     * with actionid 0.
     */
    private void SaveInfo(){
        module.xing=form_name_x.getData();
        module.name=form_name_m.getData();
        module.gender=form_gender.getData();//0女，1男
        // An empty picker leaves birthday_gl untouched, so in edit mode the stored birthday is
        // kept.
        if(form_birthday.getData().length()>0){
            module.birthday_gl=form_birthday.getData();//公历
        }

        // Each missing area level becomes empty name and code strings rather than null, so the
        // serialized record always carries all six fields.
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

        module.ztys=form_ztys.getData();//真太阳时 0否，1是


        module.gx=gxindex;
        // mbid is read from Config on every save, not taken from the intent's record.
        module.mbid=Config.getmbid();

        try{

            //逻辑校验
            if(module.xing.length()==0){
                CommonUtils.ShowMsg("请输入姓氏",DangAnActivity_Add.this);return;
            }
            if(module.name.length()==0){
                CommonUtils.ShowMsg("请输入名字",DangAnActivity_Add.this);return;
            }
            if(module.birthday_gl.length()==0){
                CommonUtils.ShowMsg("请选择出生时间",DangAnActivity_Add.this);return;
            }
            if(module.area_prov_name.length()==0){
                CommonUtils.ShowMsg("请选择出生地点",DangAnActivity_Add.this);return;
            }



            String action="savedangan";
            // The same JSON string is both the request body and part of the signature, so it must
            // not change after this line.
            String data = CommonParser.packToStringGson(module);//必须序列化为json
            String timetamp = CommonUtils.getDateTimeStr();
            String url = Config.URL_savedangan + "&timetamp=" + timetamp;
            // The signature is MD5 of the plain concatenation with no separators: for timestamp T
            // and body D it is getMd5(T + "savedangan" + D + SIGN_KEY). T is also sent as the
            // timetamp parameter so both sides hash the same text.
            url = url + "&code=" + MD5ArithmeticUtils.getMd5(timetamp + action +data + SIGN_KEY);
            dialog_loing.show();
            //发送数据
            presenter.getdata(url, data, 0);

        }catch (Exception ee){
            // Errors from serialization or signing are reported through Config.ErrorProess instead
            // of being thrown out of the click handler.
            Config.ErrorProess("保存档案信息异常:"+ee.toString());
        }

    }

    @Override
    public void ClickRightBtn() {
            // deleteInfo runs only when the user confirms; declining does nothing.
            CommonUtils.ShowMsg("确定要删除吗?", this, new ICallBack() {
                @Override
                public void doAction(boolean isOk) {
                    if (isOk) {
                        deleteInfo();
                    }
                }
            });
    }

    /**
     * Sends mbid and module.id as query parameters with an empty body. The signature covers
     * timestamp, action name, mbid and id, in that order, with no separators.
     */
    private void deleteInfo(){
        try {

            String timetamp = CommonUtils.getDateTimeStr();
            String action="dangan_del";
            String url = Config.URL_dangan_del + "&timetamp=" + timetamp+"&mbid="+Config.getmbid()+"&id="+module.id;
            url = url + "&code=" + MD5ArithmeticUtils.getMd5(timetamp + action +Config.getmbid()+module.id + SIGN_KEY);
            dialog_loing.show();
            //发送数据
            presenter.getdata(url, "", 2);

        }catch (Exception ee){
            Config.ErrorProess("保存档案信息异常:"+ee.toString());
        }

    }

    /**
     * Fills every widget from module. The area widget shows the three names joined by single
     * spaces. New selectmodule objects carry the stored names and codes, so saving without
     * touching the picker sends them back unchanged.
     */
    private void BindData(){
        this.form_name_x.setData("姓    氏",module.xing,"姓氏",-1);
        this.form_name_m.setData("名    字",module.name,"名字",-1);
        this.form_gender.setData("性    别","女","男",module.gender);
        this.form_ztys.setData("真太阳时","否","是",module.ztys);
        this.form_birthday.setData("出生时间",module.birthday_gl);
        this.form_area.setData("出生地点",module.area_prov_name+" "+module.area_city_name+" "+
                module.area_county_name,"");
        this.form_area.module_selected_area_prov=new selectmodule();
        this.form_area.module_selected_area_city=new selectmodule();
        this.form_area.module_selected_area_county=new selectmodule();

        this.form_area.module_selected_area_prov.txt=module.area_prov_name;
        this.form_area.module_selected_area_prov.code=module.area_prov_code;
        this.form_area.module_selected_area_city.txt=module.area_city_name;
        this.form_area.module_selected_area_city.code=module.area_city_code;
        this.form_area.module_selected_area_county.txt=module.area_county_name;
        this.form_area.module_selected_area_county.code=module.area_county_code;


        // Matches by button text here, not by tag as gxclick does. If no text equals module.gx, no
        // button is highlighted and gxindex keeps its starting value.
        for(int i=0;i<listgx.size();i++){
            TextView tv=listgx.get(i);
            if(tv.getText().toString().equals(module.gx)){//==是比较的地址，不是对象
                //选中
                gxindex=tv.getText().toString();

                tv.setBackgroundResource(R.drawable.shape_border_huanse);
                tv.setTextColor(getResources().getColor(R.color.colorWhite));

            }else{
                tv.setBackgroundResource(R.drawable.shape_border_huise);
                tv.setTextColor(getResources().getColor(R.color.text_normal));
            }
        }



    }


    /**
     * The reply handler for all three requests; the branches are chosen by Result.actionid.
     */
    private IgetListPresenter.Callback PressenterCallback=new  IgetListPresenter.Callback(){
        @Override
        public void onSubSuccess(DoResult Result) {
            // A null result or null data only shows a generic toast. The dialog is still closed by
            // onComplate, not here.
            if(Result!=null&&Result.data!=null) {
                try {

                    if(Result.actionid==0) {
                        if (Result.code == 0) {
                            //读取数据-模块类
                            module = CommonParser.parseFromStringGson(Com_Member_Archives.class, Result.data);
                            CommonUtils.showToast(DangAnActivity_Add.this, "添加成功");



                            //保存数据到全局变量
                            if (Config.LoginUser.list_dangan == null) {
                                Config.LoginUser.list_dangan = new ArrayList<>();
                            }

                            // In edit mode, the first entry with an equal id is replaced. If none
                            // matches, the list is left unchanged and the record is not added.
                            if(!isadd){
                                for(int i=0;i<Config.LoginUser.list_dangan.size();i++){
                                    if(Config.LoginUser.list_dangan.get(i).id==module.id){
                                        Config.LoginUser.list_dangan.set(i,module);
                                        break;
                                    }
                                }
                            }else{
                                Config.LoginUser.list_dangan.add(module);
                            }
                            // The whole LoginUser, including the updated list, is written back
                            // into the app config.
                            appconfig config=Config.getAppconfig();
                            config.memberinfo=Config.LoginUser;
                            Config.setAppconfig(config);


                            // The edit action is posted for both adding and editing, carrying the
                            // saved record, so subscribers cannot tell the two apart from the
                            // action alone.
                            EventAction action = new EventAction();
                            action.action = EventActionEnum.edit;
                            action.object = module;
                            action.moduleid=Enums.ModuleType.档案管理.getValue();
                            EventBus.getDefault().post(action);

                            finish();


                        } else {
                            CommonUtils.ShowMsg("保存失败:" + Result.msg, DangAnActivity_Add.this);
                        }
                    }else if(Result.actionid==1){
                        // The parsed regions are cached and bound only when the province and city
                        // lists are both present; otherwise the picker stays unfilled. The county
                        // list is not checked.
                        areasinfo=CommonParser.parseFromStringGson(areas.class, Result.data);
                        //修改为适用于三级联动选择器的数据源
                        if(areasinfo!=null&&areasinfo.list_prov!=null&&areasinfo.list_city!=null){
                            appconfig config=Config.getAppconfig();
                            config.areasinfo=areasinfo;
                            Config.setAppconfig(config);
                            BindData_Area();
                        }
                    }else if(Result.actionid==2){
                        // Only the first matching entry is removed, and the config is saved only
                        // when a match is found. The delete event, which has no object, is posted
                        // even when nothing matched.
                        if(Result.code==0){

                            CommonUtils.showToast(DangAnActivity_Add.this,"删除成功");

                            if(Config.LoginUser.list_dangan!=null&&Config.LoginUser.list_dangan.size()>0) {
                                for (int i = 0; i < Config.LoginUser.list_dangan.size(); i++) {
                                    if (Config.LoginUser.list_dangan.get(i).id == module.id) {
                                        Config.LoginUser.list_dangan.remove(i);
                                        appconfig config = Config.getAppconfig();
                                        config.memberinfo = Config.LoginUser;
                                        Config.setAppconfig(config);
                                        break;
                                    }
                                }
                            }



                            EventAction action=new EventAction();
                            action.action=EventActionEnum.delete;
                            action.moduleid=Enums.ModuleType.档案管理.getValue();
                            EventBus.getDefault().post(action);
                            finish();

                        }else {
                            CommonUtils.ShowMsg("删除失败:" + Result.msg, DangAnActivity_Add.this);
                        }
                    }
                }catch (Exception ee){
                    Log.e("getdata", ee.toString());
                    Toast.makeText(DangAnActivity_Add.this,"请求失败",Toast.LENGTH_LONG).show();
                }
            }
            else{
                Toast.makeText(DangAnActivity_Add.this,"请求失败",Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onSubFailed(DoResult msg) {
            // Shows the server message, then closes the dialog.
            Toast.makeText(DangAnActivity_Add.this,"请求失败:"+msg.msg,Toast.LENGTH_LONG).show();
            dialog_loing.cancel();
        }

        @Override
        public void onComplate(DoResult Result) {
            // Closes the dialog on the success path, where onSubSuccess does not close it itself.
            dialog_loing.cancel();
        }
    };

    /**
     * Uses the cached regions only when the province list is non-empty; otherwise it requests them
     * with actionid 1, signed over timestamp, action name and key only.
     */
    private void GetDataArea(){

        appconfig config=Config.getAppconfig();
        if(config!=null&&config.areasinfo!=null&&config.areasinfo.list_prov!=null&&config.areasinfo.list_prov.size()>0){
            areasinfo=config.areasinfo;
            BindData_Area();
        }else {
            String timetamp = CommonUtils.getDateTimeStr();
            String action="getareas";
            String url = Config.URL_getareas + "&timetamp=" + timetamp;
            url = url + "&code=" + MD5ArithmeticUtils.getMd5(timetamp + action + SIGN_KEY);
            dialog_loing.show();
            //发送获取区域数据请求
            presenter.getdata(url, "", 1);
        }

    }

    /**
     * Converts the three nested region lists into picker items while keeping their indices
     * aligned. options2Items.get(i) holds the cities of province i, and
     * options3Items.get(i).get(j) holds the counties of city j in province i. For example,
     * province index 2 takes its cities from list_city.get(2).
     */
    private void BindData_Area(){
        if(areasinfo==null){return;}

        List<selectmodule> options1Items = new ArrayList<>();//1级
        List<List<selectmodule>> options2Items = new ArrayList<>();//2级
        List<List<List<selectmodule>>> options3Items = new ArrayList<>();//3级

        // Placeholders with txt and code left unset, used when nothing has been chosen yet.
        selectmodule module_null_prov=new selectmodule();
        selectmodule module_null_city=new selectmodule();
        selectmodule module_null_county=new selectmodule();

        for(int i=0;i<areasinfo.list_prov.size();i++){
           selectmodule module=new selectmodule();
            module.txt=areasinfo.list_prov.get(i).name;
            module.code=areasinfo.list_prov.get(i).citycode;
            options1Items.add(module);
        }
        for (int i=0;i<areasinfo.list_city.size();i++){
            List<selectmodule> citylist=new ArrayList<>();
            for(int j=0;j<areasinfo.list_city.get(i).size();j++){
                selectmodule module=new selectmodule();
                module.txt=areasinfo.list_city.get(i).get(j).name;
                module.code=areasinfo.list_city.get(i).get(j).citycode;
                citylist.add(module);
            }
            options2Items.add(citylist);
        }
        for (int i=0;i<areasinfo.list_county.size();i++){
            List<List<selectmodule>> countylist=new ArrayList<>();
            for(int j=0;j<areasinfo.list_county.get(i).size();j++){
                List<selectmodule> list=new ArrayList<>();
                for(int k=0;k<areasinfo.list_county.get(i).get(j).size();k++){
                    selectmodule module=new selectmodule();
                    module.txt=areasinfo.list_county.get(i).get(j).get(k).name;
                    module.code=areasinfo.list_county.get(i).get(j).get(k).citycode;
                    list.add(module);
                }
                countylist.add(list);
            }
            options3Items.add(countylist);
        }

        // With no province chosen, as in add mode or when the stored province name is empty, all
        // three levels are reset to the placeholders. Otherwise BindData's selection survives.
        if(form_area.module_selected_area_prov==null||form_area.module_selected_area_prov.txt==null||form_area.module_selected_area_prov.txt.length()<=0){
            this.form_area.module_selected_area_prov=module_null_prov;
            this.form_area.module_selected_area_city=module_null_city;
            this.form_area.module_selected_area_county=module_null_county;
        }

        // The picker gets the lists only after the selection fields are settled.
        this.form_area.setDataArea(options1Items,options2Items,options3Items);
    }

    @Override
    public void initData() {

    }
}
