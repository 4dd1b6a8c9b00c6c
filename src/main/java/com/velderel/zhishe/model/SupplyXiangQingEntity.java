package com.velderel.zhishe.model;

public class SupplyXiangQingEntity {
	/*uid
	用户id
	nation
	民族
	type
	1、有偿供应、2、互换供应（有偿供应show否则不显示）
	supply_name
	名称
	gender
	0:全部，1)、男，2)、女
	supply_number
	人数
	age
	年龄范围（不限,10~,20~,30~,40~,50~,60~,70~,80~,90岁）
	year
	有效期(0:全年，1:至今)
	settlement
	结算方式（1日结、2周结、3月结、4完结、5手工结）（有偿供应show否则不显示）
	supply_situation
	供应情况
	supply_money
	合作价格
	region_a
	一级地区
	region_b
	二级地区
	region_c 三级地区
	supply_contacts
	联系人
	supply_phone
	电话号码
	time
	发布时间
	supply_browse
	浏览量*/
	
	public String id;//记录id
	public String uid;//用户id
	public String supply_name;//名称
	public String supply_number;//人数
	/**
	 * Codes are Strings: year uses "0" and "1" and type uses "1" and "2", so compare them as text.
	 */
	public String year;//年限（0-不限，1-全年）
	public String age;//年龄范围（不限,10~,20~,30~,40~,50~,60~,70~,80~,9岁）
	public String type;//1- 有偿供应 2-互换角色
	public String time;
	public String settlement;//1日结、2周结、3月结、4完结、5手工结（有偿供应show否则不显示）	
	public String property;//专业性质0:全部，1)、男，2)、女
	public String	region_a;
	public String	region_b;
	public String region_c;
	public String	supply_situation;//供应情况
	public String	supply_money;//合作价格
	public String	supply_contacts;//联系人
	public String	supply_phone;//电话号码
	/**
	 * supply_browse is a count held as text; parse it before any arithmetic.
	 */
	public String supply_browse;//浏览量
	/*结算方式（0-日结，1-周结，2-月结，3-结束，4-长期，5-其他）
   专业性质（0-全部，1-男，2-女）
   申报单位
   1~9人
   1年至今
   10~19岁*/	
}
