package com.vellezo.cancheng.module.bean;

import com.google.gson.annotations.SerializedName;
import com.vellezo.cancheng.tools.annotation.ContentAs;
import com.vellezo.cancheng.tools.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 积分参数信息
 */
public class CoinsModule implements Serializable, Cloneable{

    /**
     * Gson reads this list by the SerializedName key, while the project's own JsonProperty and
     * ContentAs annotations name the same key and element type for its other parser; keep all
     * three in step.
     */
    @SerializedName(value="listdata")
    @ContentAs(contentType = Com_Member_CoinsDet.class)
    @JsonProperty(key="listdata")
    public List<Com_Member_CoinsDet> listdata = new ArrayList<Com_Member_CoinsDet>();
    @JsonProperty(key="coinsall")
    public int coinsall = 0;
    /**
     * Paging starts at 1 with 12 rows per page unless the response overrides these defaults.
     * CommonParser sets either to 0 when the response lacks its key.
     */
    @JsonProperty(key="pageindex")
    public int pageindex = 1;
    @JsonProperty(key="pagesize")
    public int pagesize = 12;




    @JsonProperty(key="coins_today")
    public int coins_today = 0;

    /**
     * 签到日志
     */
    @SerializedName(value="listqd")
    @ContentAs(contentType = DataModule.class)
    @JsonProperty(key="listqd")
    public List<DataModule> listqd = new ArrayList<DataModule>();




}
