/*
 * Holds one operation log entry parsed from JSON by Gson, including a nested updatemodule object
 * and several display fields, and can copy itself through clone.
 */
package com.vellezo.cancheng.module.bean;

import com.google.gson.annotations.SerializedName;
import com.vellezo.cancheng.tools.annotation.ContentAs;
import com.vellezo.cancheng.tools.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 用户操作日志
 */
public class Com_App_UserOper implements Serializable,Cloneable{
	@SerializedName(value="id")
	public int id;
	@SerializedName(value="mbid")
	public int mbid;
	@SerializedName(value="createdate")
	public String createdate;

	@SerializedName(value="actype")
	public int actype;
	@SerializedName(value="ip")
	public String ip;

	@SerializedName(value="moduleid")
	public int moduleid;

	@SerializedName(value="keyid")
	public int keyid;

	@SerializedName(value="sczt")
	public int sczt;



	/**
	 * Parsed as a nested object; clone copies only this reference, so an original and its clone
	 * share one updatemodule instance.
	 */
	@SerializedName(value="updateModule")
	@ContentAs(contentType = updatemodule.class)
	@JsonProperty(key="updateModule")
	public updatemodule updateModule;



	/**
	 * Fields without SerializedName, such as isdz through isselect, are still matched by Gson to
	 * JSON keys equal to the field names. When those keys are absent, the fields keep these
	 * defaults.
	 */
	public int isdz = 0;
	public int isfav = 0;
	public String title = "";
	public String cover = "";
	public String memo = "";
	public int isselect = 0;

	@SerializedName(value="linkurl")
	@JsonProperty(key="linkurl")
	public String linkurl = "";
	@JsonProperty(key="orderinfo")
	public String orderinfo ="";


	@JsonProperty(key="versioncode")
	public int versioncode = 0;


	
	


	
	@Override
	public Object clone(){
		Com_App_UserOper o = null;
		try
		{
			o = (Com_App_UserOper) super.clone();
		} catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		return o;
	}
}
