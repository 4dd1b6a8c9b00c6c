package com.velderel.zhishe.model;

/**
 * 需求信息详情
 * 
 *
 */
public class NeedXiangQingEntity {
	
	public String id;// //记录id
	public String uid;// //用户id
	public String demand_name;// //名称
	public String demand_number;// //人数
	/**
	 * All codes here are Strings, for example year "0" or settlement "3", so compare them as text.
	 */
	public String year;// //有效期限(0:9999，1:至今)
	public String age;// //年龄范围（不限,10~,20~,30~,40~,50~,60~,70~,80~,90岁）
	public String male;// 1)
	public String female;// 2)
	public String demand_situation;// //需求情况
	public String time;// //发布时间
	public String demand_browse;// //浏览量
	public String type;// //1、有偿供应、2、互换供应
	public String demand_money;// //价格
	public String settlement;// //结算方式（1日结、2周结、3月结、4完结、5手工结）
	public String region_a;// //地区（一级地区）
	public String region_b;// //地区（二级地区）
	public String region_c;// //地区（三级地区）
	/**
	 * begin_date and end_date are plain Strings, and nothing here checks that begin precedes end.
	 */
	public String begin_date;// //开始时间
	public String end_date;// //结束时间
	public String demand_contacts;// //联系人
	public String demand_phone;// //联系方式
}
