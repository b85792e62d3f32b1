/*
 * Holds one promotion parsed from JSON, with its button texts, a local showed flag and join status
 * fields, keyed alike for Gson and JsonProperty, plus a clone copy.
 */
package com.vellezo.cancheng.module.bean;

import com.google.gson.annotations.SerializedName;
import com.vellezo.cancheng.tools.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 促销活动
 */
public class Com_Promotional  implements Serializable,Cloneable{
	@SerializedName(value="id")
	@JsonProperty(key="id")
	public int id;
	@SerializedName(value="title")
	@JsonProperty(key="title")
	public String title;
	@SerializedName(value="icon")
	@JsonProperty(key="icon")
	public String icon;
	@SerializedName(value="cover")
	@JsonProperty(key="cover")
	public String cover;
	@SerializedName(value="createdate")
	@JsonProperty(key="createdate")
	public String createdate;
	/**
	 * datestar and dateend are raw strings; this class does no date comparison.
	 */
	@SerializedName(value="datestar")
	@JsonProperty(key="datestar")
	public String datestar;
	@SerializedName(value="dateend")
	@JsonProperty(key="dateend")
	public String dateend;
	@SerializedName(value="status")
	@JsonProperty(key="status")
	public int status;

	@SerializedName(value="introduce")
	@JsonProperty(key="introduce")
	public String introduce;
	@SerializedName(value="linkurl")
	@JsonProperty(key="linkurl")
	public String linkurl;
	@SerializedName(value="memo")
	@JsonProperty(key="memo")
	public String memo;
	@SerializedName(value="sczt")
	@JsonProperty(key="sczt")
	public int sczt;
	@SerializedName(value="canclose")
	@JsonProperty(key="canclose")
	public int canclose;//0 可以关闭,1不可以关闭



	/**
	 * Both button texts default to empty strings, so a missing key yields empty text rather than
	 * null.
	 */
	@SerializedName(value="btntxtok")
	@JsonProperty(key="btntxtok")
	public String btntxtok = "";
	@SerializedName(value="btntxtcannel")
	@JsonProperty(key="btntxtcannel")
	public String btntxtcannel = "";


	/**
	 * showed has no annotation, so Gson reads it from a key named showed if one is sent and
	 * otherwise leaves it at 0. Java serialization also keeps it.
	 */
	public int showed = 0;//0 没有显示 1已经显示


	@SerializedName(value="status_join")
	@JsonProperty(key="status_join")
	public int status_join = 0;//1:已参与

	//参与类型

	@SerializedName(value="ptype")
	@JsonProperty(key="ptype")
	public int ptype = 0;

	@SerializedName(value="msg_join")
	@JsonProperty(key="msg_join")
	public String msg_join = "";//提示消息



	
	
	

	
	
	@Override
	public Object clone(){
		// All fields are int or String, so the shallow copy from Object.clone shares nothing
		// mutable.
		Com_Promotional o = null;
		try
		{
			o = (Com_Promotional) super.clone();
		} catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		return o;
	}
}
