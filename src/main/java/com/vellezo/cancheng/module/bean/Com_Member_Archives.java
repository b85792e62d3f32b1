/*
 * Holds one personal archive record parsed by Gson, with birth dates kept as strings, birth hour
 * and minute as ints, area codes paired with area names, and a clone copy.
 */
package com.vellezo.cancheng.module.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 个人档案
 */
public class Com_Member_Archives implements Serializable,Cloneable{
	/**
	 * Starts at -1, so a record whose JSON lacks id keeps -1, which is distinct from an id of 0.
	 */
	@SerializedName(value="id")
	public int id = -1;
	@SerializedName(value="mbid")
	public int mbid;
	@SerializedName(value="name")
	 public String name;
	@SerializedName(value="xing")
	public String xing;
	@SerializedName(value="createdate")
	public String createdate;
	@SerializedName(value="gender")
	public int gender;
	/**
	 * birthday and birthday_nl have no initializer and stay null when absent, unlike birthday_gl,
	 * which defaults to an empty string.
	 */
	@SerializedName(value="birthday")
	public String birthday;
	@SerializedName(value="birthday_nl")
	public String birthday_nl;
	@SerializedName(value="birthday_hour")
	public int birthday_hour;
	@SerializedName(value="birthday_min")
	public int birthday_min;
	@SerializedName(value="ztys")
	public int ztys;
	@SerializedName(value="sczt")
	public int sczt;
	@SerializedName(value="gx")
	public String gx;
	@SerializedName(value="birthday_gl")
	public String birthday_gl = "";

	/**
	 * The area code and name fields have no defaults, so each is null when its key is missing.
	 */
	@SerializedName(value="area_prov_code")
	public String area_prov_code;
	@SerializedName(value="area_city_code")
	public String area_city_code;
	@SerializedName(value="area_county_code")
	 public String area_county_code;
	@SerializedName(value="area_prov_name")
	public String area_prov_name;
	@SerializedName(value="area_city_name")
	public String area_city_name;
	@SerializedName(value="area_county_name")
	public String area_county_name;

	
	
	@Override
	public Object clone(){
		Com_Member_Archives o = null;
		try
		{
			o = (Com_Member_Archives) super.clone();
		} catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		return o;
	}
}
