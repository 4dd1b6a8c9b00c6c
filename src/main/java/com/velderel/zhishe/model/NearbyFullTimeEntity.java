package com.velderel.zhishe.model;

/**
 * 周边职位（全职）
 * 
 *
 */
public class NearbyFullTimeEntity {
 
	public String id;
	public String recruit_money;// 招聘金额
	public String recruit_name;// 招聘名称
	public String company_name;// 公司名称
	public String recruit_time;// 时间
	public String settlement;// 结算方式
	public String uid;// 用户id
	/**0：未认证，1：已认证*/
	public String company_cert;
	/**0：无，1：VIP*/
	public String vip;
	/**
	 * distance and the coordinates are Strings. Parse them before comparing or sorting, since "10"
	 * sorts before "9".
	 */
	public String distance;// 距离
	public String recruit_lati;// 纬度
	public String recruit_long;// 经度
}
