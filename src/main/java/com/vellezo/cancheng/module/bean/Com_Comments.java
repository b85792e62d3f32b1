/*
 * Holds one comment as parsed by Gson, adds display fields for the author and the commented item,
 * and copies itself through clone.
 */
package com.vellezo.cancheng.module.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 评论信息
 */
public class Com_Comments implements Serializable,Cloneable{
	@SerializedName(value="id")
	public int id;
	@SerializedName(value="mbid")
	public int mbid;
	@SerializedName(value="contents")
	public String contents;
	@SerializedName(value="createdate")
	public String createdate;
	@SerializedName(value="auditstatus")
	public int auditstatus;
	@SerializedName(value="moduleid")
	public int moduleid;
	@SerializedName(value="sczt")
	public int sczt;
	@SerializedName(value="keyid")
	public long keyid;
	@SerializedName(value="parentid")
	public int parentid;


	/**
	 * These unannotated fields still map to JSON keys equal to their names under Gson, and they
	 * keep empty strings when those keys are absent.
	 */
	public String mb_name ="";
	public String mb_faceurl = "";

	public String title ="";
	public String linkurl ="";

	public String cover ="";


	
	
	@Override
	public Object clone(){
		Com_Comments o = null;
		try
		{
			o = (Com_Comments) super.clone();
		} catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		return o;
	}
}
