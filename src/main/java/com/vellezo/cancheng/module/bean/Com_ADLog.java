/*
 * Carries one record with reward, status and message fields as parsed by Gson, each field bound to
 * the JSON key in its SerializedName, and can copy itself through clone.
 */
package com.vellezo.cancheng.module.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 广告记录信息
 */
public class Com_ADLog implements Serializable,Cloneable{
	@SerializedName(value="id")
	public int id;
	@SerializedName(value="mbid")
	public int mbid;
	@SerializedName(value="createdate")
	public String createdate;

	@SerializedName(value="rewardAmount")
	public int rewardAmount;
	@SerializedName(value="rewardName")
	public String rewardName;
	@SerializedName(value="rewardVerify")
	public int rewardVerify;
	/**
	 * When the JSON omits status or memo, Gson leaves these initial values of 0 and an empty
	 * string.
	 */
	@SerializedName(value="status")
	public int status =0;
	@SerializedName(value="memo")
	public String memo ="";
	@SerializedName(value="msg")
	public String msg;
	@SerializedName(value="code")
	public int code;



	@SerializedName(value="moduleid")
	public int moduleid;
	@SerializedName(value="keyid")
	public long keyid;


	



	
	
	@SerializedName(value="sczt")
	public int sczt =0;
	
	
	
	
	@Override
	public Object clone(){
		// Object.clone makes a shallow field copy and throws only for classes without Cloneable,
		// which this one declares, so o ends up holding the copy.
		Com_ADLog o = null;
		try
		{
			o = (Com_ADLog) super.clone();
		} catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		return o;
	}
}
