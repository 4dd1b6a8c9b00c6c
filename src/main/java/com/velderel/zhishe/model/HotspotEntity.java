package com.velderel.zhishe.model;

public class HotspotEntity {
public  String id;
public  String recruit_name;
public  String recruit_money;
public  String settlement;
public  String recruit_time;
public  String company_name;
public  String uid;
/**
 * vip is a String flag: "1" marks VIP and "0" none, per the note below.
 */
public  String vip;
public 	String company_cert;
/*	cid
	关键词id
	id
	id
	recruit_name
	名称
	recruit_money
	settlement
	recruit_time
	时间
	company_name
	名称
	uid
	联系人
	vip
	vip标志（0-无，1-VIP）
	company_cert；*/
	
}
