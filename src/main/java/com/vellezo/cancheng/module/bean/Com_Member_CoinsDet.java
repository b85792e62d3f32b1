/*
 * Holds one points detail row, keyed the same for Gson and JsonProperty; CoinsModule keeps a list
 * of these in listdata.
 */
package com.vellezo.cancheng.module.bean;

import com.google.gson.annotations.SerializedName;
import com.vellezo.cancheng.tools.annotation.JsonProperty;

import java.io.Serializable;

/**积分明细
 */
public class Com_Member_CoinsDet implements Serializable,Cloneable{
	@SerializedName(value="id")
	@JsonProperty(key="id")
	public int id;
	@SerializedName(value="mbid")
	@JsonProperty(key="mbid")
	public int mbid;
	@SerializedName(value="title")
	@JsonProperty(key="title")
	public String title;
	/**
	 * coins is a plain int, so the value comes straight from the JSON with no conversion.
	 */
	@SerializedName(value="coins")
	@JsonProperty(key="coins")
	public int coins;
	@SerializedName(value="createdate")
	@JsonProperty(key="createdate")
	public String createdate;
	@SerializedName(value="sczt")
	@JsonProperty(key="sczt")
	public int sczt;
	@SerializedName(value="keyid")
	@JsonProperty(key="keyid")
	public int keyid;
	@SerializedName(value="moduleid")
	@JsonProperty(key="moduleid")
	public int moduleid;
	@SerializedName(value="isuse")
	@JsonProperty(key="isuse")
	public int isuse =0;//1已使用


	
	@Override
	public Object clone(){
		// Every field is an int or String, so the shallow Object.clone copy shares no mutable
		// state with the original.
		Com_Member_CoinsDet o = null;
		try
		{
			o = (Com_Member_CoinsDet) super.clone();
		} catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		return o;
	}
}
