package com.velderel.zhishe.model;

public class MyCollestEntity {
public	String id;
public	String recruit_name;
public	String recruit_money;
public	String color;
public	String settlement;
public	String property;
public	String recruit_time;
public	String company_name;
public	String area_name;
/**
 * Selection flag, false by default. The accessors below read and write this same field.
 */
public	boolean chkSeleted;
public	boolean isChkSeleted() {
	return this.chkSeleted;
}

public void setChkSeleted(boolean chkSeleted) {
	this.chkSeleted = chkSeleted;
}
/*	cid
	关键词id
	other_uid
	被收藏id
	id
	招聘信息id
	recruit_name
	名称
	recruit_money
	金额
	color
	颜色标识
	settlement
	结算方式
	property
	属性
	recruit_time
	发布时间
	company_name
	企业名称
	area_name 地区名称*/
}
