/*
 * Holds one record of name, tel, address and area fields parsed from JSON, each keyed alike for
 * Gson and JsonProperty, plus a clone copy.
 */
package com.vellezo.cancheng.module.bean;

import com.google.gson.annotations.SerializedName;
import com.vellezo.cancheng.tools.annotation.JsonProperty;

import java.io.Serializable;

public class Com_Member_Loginfo implements Serializable,Cloneable{
	@SerializedName(value="id")
	@JsonProperty(key="id")
	public int id;
	@SerializedName(value="mbid")
	@JsonProperty(key="mbid")
	public int mbid;
	@SerializedName(value="name")
	@JsonProperty(key="name")
	 public String name;
	@SerializedName(value="tel")
	@JsonProperty(key="tel")
	public String tel;
	@SerializedName(value="createdate")
	@JsonProperty(key="createdate")
	public String createdate;
	/**
	 * isdefault is an int read as sent; nothing here limits it to particular values.
	 */
	@SerializedName(value="isdefault")
	@JsonProperty(key="isdefault")
	public int isdefault;
	@SerializedName(value="sczt")
	@JsonProperty(key="sczt")
	public int sczt;
	@SerializedName(value="address")
	@JsonProperty(key="address")
	public String address;
	/**
	 * The six area fields default to empty strings, so missing keys leave text, while name, tel
	 * and address stay null when absent.
	 */
	@SerializedName(value="area_prov_code")
	@JsonProperty(key="area_prov_code")
	public String area_prov_code = "";
	@SerializedName(value="area_city_code")
	@JsonProperty(key="area_city_code")
	public String area_city_code = "";
	@SerializedName(value="area_county_code")
	@JsonProperty(key="area_county_code")
	 public String area_county_code = "";
	@SerializedName(value="area_prov_name")
	@JsonProperty(key="area_prov_name")
	public String area_prov_name = "";
	@SerializedName(value="area_city_name")
	@JsonProperty(key="area_city_name")
	public String area_city_name = "";
	@SerializedName(value="area_county_name")
	@JsonProperty(key="area_county_name")
	public String area_county_name = "";

	
	
	@Override
	public Object clone(){
		// With only int and String fields, the shallow Object.clone copy and the original share
		// nothing mutable.
		Com_Member_Loginfo o = null;
		try
		{
			o = (Com_Member_Loginfo) super.clone();
		} catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		return o;
	}
}
