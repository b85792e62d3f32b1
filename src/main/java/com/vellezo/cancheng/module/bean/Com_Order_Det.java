/*
 * Holds one order line item, as stored in Com_Order.listdet, with price as a string and goodcount
 * as an int, keyed alike for Gson and JsonProperty.
 */
package com.vellezo.cancheng.module.bean;

import com.google.gson.annotations.SerializedName;
import com.vellezo.cancheng.tools.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 订单详情
 */
public class Com_Order_Det implements Serializable,Cloneable{
	@SerializedName(value="id")
	@JsonProperty(key="id")
	public int id;
	@SerializedName(value="orderid")
	@JsonProperty(key="orderid")
	public int orderid;
	@SerializedName(value="goodid")
	@JsonProperty(key="goodid")
	public int goodid;
	@SerializedName(value="cartid")
	@JsonProperty(key="cartid")
	public int cartid;
	@SerializedName(value="createdate")
	@JsonProperty(key="createdate")
	public String createdate;
	/**
	 * price is text, so a line total such as price times goodcount has to be computed by callers
	 * after they parse it.
	 */
	@SerializedName(value="price")
	@JsonProperty(key="price")
	public  String price;
	@SerializedName(value="goodname")
	@JsonProperty(key="goodname")
	public String goodname;
	@SerializedName(value="goodcount")
	@JsonProperty(key="goodcount")
	public int goodcount;
	@SerializedName(value="sczt")
	@JsonProperty(key="sczt")
	public int sczt;
	@SerializedName(value="cover")
	@JsonProperty(key="cover")
	public String cover;
	@SerializedName(value="status_log")
	@JsonProperty(key="status_log")
	public int status_log;


	
	
	@Override
	public Object clone(){
		// All fields are int or String, so the shallow Object.clone copy is independent of the
		// original.
		Com_Order_Det o = null;
		try
		{
			o = (Com_Order_Det) super.clone();
		} catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		return o;
	}
}
