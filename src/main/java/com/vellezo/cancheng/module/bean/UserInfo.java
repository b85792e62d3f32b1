/*
 * Member record read from the server by Gson and also stored inside appconfig as part of its JSON.
 * It holds profile fields, the member's archives, promotions and index modules, plus fields set
 * only on the device.
 */
package com.vellezo.cancheng.module.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 会员信息
 */
public class UserInfo implements Serializable, Cloneable {
    /**
     * Config.getmbid reports this id, and the default 0 stands for no member.
     */
    @SerializedName(value = "id")
    public int id = 0;
    @SerializedName(value = "nickname")
    public String nickname = "";
    @SerializedName(value = "faceurl")
    public String faceurl = "";
    @SerializedName(value = "tel")
    public String tel = "";
    @SerializedName(value = "sex")
    public int sex = 0;
    @SerializedName(value = "prov_code")
    public String prov_code = "";
    @SerializedName(value = "prov_name")
    public String prov_name = "";
    @SerializedName(value = "city_code")
    public String city_code = "";
    @SerializedName(value = "city_name")
    public String city_name = "";
    @SerializedName(value = "yqm")
    public String yqm = "";
    @SerializedName(value = "status_ad")
    public int status_ad = 0;
    @SerializedName(value = "list_dangan")
    public List<Com_Member_Archives> list_dangan = new ArrayList<>();
    @SerializedName(value = "list_promotional")
    public List<Com_Promotional> list_promotional = new ArrayList<>();
    @SerializedName(value = "list_indextmodule")
    public List<tModule> list_indextmodule = new ArrayList<>();

    //本地: 新头像路径, 已绑定的推送 token; 上次打卡时间 (ISO 日期时间, 打卡后本地记录, 同步时取服务器记录的最近一次打卡)
    public String imgdata = "";
    @SerializedName(value = "dateclock")
    public String dateclock = "";
    public String pushtoken_local = "";

    @Override
    public Object clone() {
        // Because the class implements Cloneable, super.clone does not throw here; the null return
        // applies only to the catch branch.
        UserInfo o = null;
        try {
            // A shallow copy: list_dangan, list_promotional and list_indextmodule are the same
            // list objects in the original and the clone.
            o = (UserInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
