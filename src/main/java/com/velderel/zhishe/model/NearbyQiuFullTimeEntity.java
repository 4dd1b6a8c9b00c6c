package com.velderel.zhishe.model;

/**
 * 周边求职求（全职）
 * 
 *
 */
public class NearbyQiuFullTimeEntity {
 
	public String id;
	public String resume_name;// 简历名称
	public String keyword;// 关键词
	public String time;// 时间
	public String uid;// 用户id
	/**
	 * Coordinates are kept as Strings; parse them before using them in calculations.
	 */
	public String resume_lati;// 纬度
	public String resume_long;// 经度
}
