/*
 * Describes one app list entry read from JSON, with every field annotated for both Gson and
 * JsonProperty under the same key, plus a clone copy.
 */
package com.vellezo.cancheng.module.bean;

import com.google.gson.annotations.SerializedName;
import com.vellezo.cancheng.tools.annotation.JsonProperty;

import java.io.Serializable;

/**
 * app基础信息
 */
public class Com_Applist implements Serializable,Cloneable{

	@SerializedName(value="id")
	@JsonProperty(key="id")
	public int id;
	@SerializedName(value="icon")
	@JsonProperty(key="icon")
	public String icon;
	@SerializedName(value="name")
	@JsonProperty(key="name")
	public String name;
	@SerializedName(value="createdate")
	@JsonProperty(key="createdate")
	public String createdate;
	@SerializedName(value="status")
	@JsonProperty(key="status")
	public int status;
	@SerializedName(value="orders")
	@JsonProperty(key="orders")
	public int orders;
	@SerializedName(value="typeid")
	@JsonProperty(key="typeid")
	public int typeid;
	@SerializedName(value="linkurl")
	@JsonProperty(key="linkurl")
	public String linkurl;
	@SerializedName(value="introduce")
	@JsonProperty(key="introduce")
	public String introduce;
	@SerializedName(value="sczt")
	@JsonProperty(key="sczt")
	public int sczt;
	/**
	 * Starts at -1, so when the JSON has no proid key the field keeps -1 rather than 0.
	 */
	@SerializedName(value="proid")
	@JsonProperty(key="proid")
	public int proid = -1;

	@SerializedName(value="linkurlresult")
	@JsonProperty(key="linkurlresult")
	public String linkurlresult = "";

	@SerializedName(value="resid")
	@JsonProperty(key="resid")
	public int resid = 0;//0 系统图标 1 自定义图标

	/**
	 * txttag and linkurlresult start as empty strings, so a missing key leaves text rather than
	 * null for callers.
	 */
	@SerializedName(value="txttag")
	@JsonProperty(key="txttag")
	public String txttag = "";




	
	
	@Override
	public Object clone(){
		// All fields are int or String, and Strings are immutable, so the shallow copy from
		// Object.clone behaves as an independent copy.
		Com_Applist o = null;
		try
		{
			o = (Com_Applist) super.clone();
		} catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		return o;
	}
}
