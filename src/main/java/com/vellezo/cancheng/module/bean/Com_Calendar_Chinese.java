/*
 * Holds one calendar record as sent in JSON: an int id plus string fields, each keyed identically
 * for Gson and JsonProperty, and a clone copy. Every value, the dates included, is kept as raw
 * text with no parsing or validation.
 */
package com.vellezo.cancheng.module.bean;

import com.google.gson.annotations.SerializedName;
import com.vellezo.cancheng.tools.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 中国传统农历
 */
public class Com_Calendar_Chinese implements Serializable,Cloneable{

	/**
	 * The only numeric field; it stays 0 when the JSON lacks an id.
	 */
	@SerializedName(value="id")
	@JsonProperty(key="id")
	public int id;
	/**
	 * No String field here has an initializer, so any key missing from the JSON leaves its field
	 * null.
	 */
	@SerializedName(value="nl_year")
	@JsonProperty(key="nl_year")
	public String nl_year;
	@SerializedName(value="nl_month")
	@JsonProperty(key="nl_month")
	public String nl_month;
	@SerializedName(value="nl_day")
	@JsonProperty(key="nl_day")
	public String nl_day;
	@SerializedName(value="date_lunar")
	@JsonProperty(key="date_lunar")
	public String date_lunar;
	@SerializedName(value="week_index")
	@JsonProperty(key="week_index")
	public String week_index;
	@SerializedName(value="date")
	@JsonProperty(key="date")
	public String date;
	@SerializedName(value="week")
	@JsonProperty(key="week")
	public String week;
	@SerializedName(value="jcses")
	@JsonProperty(key="jcses")
	public String jcses;
	@SerializedName(value="zs")
	@JsonProperty(key="zs")
	public String zs;
	@SerializedName(value="jsyq")
	@JsonProperty(key="jsyq")
	public String jsyq;
	@SerializedName(value="day_yi")
	@JsonProperty(key="day_yi")
	public String day_yi;
	@SerializedName(value="day_ji")
	@JsonProperty(key="day_ji")
	public String day_ji;
	@SerializedName(value="jrts")
	@JsonProperty(key="jrts")
	public String jrts;
	@SerializedName(value="esbxs")
	@JsonProperty(key="esbxs")
	public String esbxs;
	@SerializedName(value="sx")
	@JsonProperty(key="sx")
	public String sx;
	@SerializedName(value="wx")
	@JsonProperty(key="wx")
	public String wx;
	@SerializedName(value="xsyj")
	@JsonProperty(key="xsyj")
	public String xsyj;
	@SerializedName(value="scjx")
	@JsonProperty(key="scjx")
	public String scjx;
	@SerializedName(value="cs")
	@JsonProperty(key="cs")
	public String cs;
	@SerializedName(value="pzbj")
	@JsonProperty(key="pzbj")
	public String pzbj;
	@Override
	public Object clone(){
		// Because every field is an int or an immutable String, the shallow copy from Object.clone
		// shares nothing that can change.
		Com_Calendar_Chinese o = null;
		try
		{
			o = (Com_Calendar_Chinese) super.clone();
		} catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		return o;
	}
}
