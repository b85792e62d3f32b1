/*
 * Holds one order parsed from JSON, with amounts as strings, status ints, a nested Com_Applist, a
 * list of Com_Coupon_List coupons and a list of Com_Order_Det lines, plus a clone that copies
 * references. Both lists start empty, so callers can iterate them even when the JSON omits them.
 */
package com.vellezo.cancheng.module.bean;

import com.google.gson.annotations.SerializedName;
import com.vellezo.cancheng.tools.annotation.ContentAs;
import com.vellezo.cancheng.tools.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class Com_Order implements Serializable,Cloneable{
	@SerializedName(value="id")
	public int id;
	@SerializedName(value="mbid")
	public int mbid;
	@SerializedName(value="proid")
	public int proid;
	@SerializedName(value="createdate")
	public String createdate;
	/**
	 * moneys and the other money amounts are strings, so no arithmetic or rounding happens in this
	 * class.
	 */
	@SerializedName(value="moneys")
	public String moneys;
	@SerializedName(value="paytype")
	public int paytype;
	@SerializedName(value="coinscount")
	public int coinscount;
	@SerializedName(value="payresult")
	public String payresult;
	@SerializedName(value="orderinfo")
	public String orderinfo;
	@SerializedName(value="orderstatus")
	public int orderstatus;
	@SerializedName(value="orderstatustxt")
	public String  orderstatustxt;
	@SerializedName(value="paystatus")
	public int paystatus;
	@SerializedName(value="sczt")
	public int sczt;
	@SerializedName(value="ordersource")
	public int ordersource;
	@SerializedName(value="moneyscoins")
	public String moneyscoins;
	@SerializedName(value="moneyscoupons")
	public String moneyscoupons;



	@SerializedName(value="paycode")
	public String paycode="";//支付凭证码
	/**
	 * errmsg and isok carry only JsonProperty; Gson still matches them by field name.
	 */
	@JsonProperty(key="errmsg")
	public String errmsg;
	@JsonProperty(key="isok")
	public int isok = 0;//1成功
	/**
	 * subinfo has no annotation and starts null; Gson fills it only from a key named subinfo.
	 */
	public  subinfo_ywqm subinfo = null;


	@SerializedName(value="linkurlresult")
	public String linkurlresult = "";

	@SerializedName(value="linkurl")
	public String linkurl = "";



	@JsonProperty(key="module_app")
	@ContentAs(contentType = Com_Applist.class)
	@SerializedName(value="module_app")
	public Com_Applist module_app;

	@SerializedName(value="moneysall")
	public String moneysall = "";

	@SerializedName(value="keyid")
	public long keyid = -1;

	@SerializedName(value="moduleid")
	public int moduleid = 0;


	//优惠券列表
	@SerializedName(value="list_coupon")
	@ContentAs(contentType = Com_Coupon_List.class)
	@JsonProperty(key="list_coupon")
	public List<Com_Coupon_List> list_coupon = new ArrayList<Com_Coupon_List>();

	//订单详情列表
	@SerializedName(value="listdet")
	@ContentAs(contentType = Com_Order_Det.class)
	@JsonProperty(key="listdet")
	public List<Com_Order_Det> listdet = new ArrayList<Com_Order_Det>();



	
	@Override
	public Object clone(){
		// Object.clone is shallow: the clone shares module_app, subinfo and both lists, so adding
		// a coupon to the clone's list_coupon also adds it to the original's.
		Com_Order o = null;
		try
		{
			o = (Com_Order) super.clone();
		} catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		return o;
	}
}
