/*
 * Holds one coupon record read from JSON, with every field keyed the same for Gson and
 * JsonProperty, defaults for absent keys, and a clone copy.
 */
package com.vellezo.cancheng.module.bean;

import com.google.gson.annotations.SerializedName;
import com.vellezo.cancheng.tools.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 优惠券信息
 */
public class Com_Coupon_List implements Serializable,Cloneable{
	/**
	 * id is a long, while couponid, keyid and moduleid are int.
	 */
	@SerializedName(value="id")
	@JsonProperty(key="id")
	public long id;
	@SerializedName(value="couponid")
	@JsonProperty(key="couponid")
	public int couponid;

	/**
	 * mbid, keyid and moduleid start at -1 and the strings start as empty text, so missing keys
	 * leave those values instead of 0 or null.
	 */
	@SerializedName(value="mbid")
	@JsonProperty(key="mbid")
	public int mbid =-1;
	@SerializedName(value="code")
	@JsonProperty(key="code")
	public String code ="";
	@SerializedName(value="keyid")
	@JsonProperty(key="keyid")
	public int keyid =-1;
	@SerializedName(value="moduleid")
	@JsonProperty(key="moduleid")
	public int moduleid = -1;
	@SerializedName(value="memo")
	@JsonProperty(key="memo")
	public String memo ="";
	@SerializedName(value="status")
	@JsonProperty(key="status")
	public int status =0;
	@SerializedName(value="sczt")
	@JsonProperty(key="sczt")
	public int sczt =0;
	@SerializedName(value="createdate")
	@JsonProperty(key="createdate")
	public String createdate ="";
	@SerializedName(value="dateuse")
	@JsonProperty(key="dateuse")
	public String dateuse ="";
	/**
	 * The money amount is kept as a string, with no numeric parsing here.
	 */
	@SerializedName(value="moneys")
	@JsonProperty(key="moneys")
	public String moneys ="";

	


	
	
	@Override
	public Object clone(){
		Com_Coupon_List o = null;
		try
		{
			o = (Com_Coupon_List) super.clone();
		} catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		return o;
	}
}
