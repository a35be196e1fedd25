package com.android.mediaplanet.map.model;

/**
 * 位置信息
 * 
 */
public class LocationInfo {

	public double latitude; 	//纬度
	public double longitude; 	//经度
	
}
