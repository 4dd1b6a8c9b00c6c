/*
 * Holds one recruitment listing's name, money, settlement, time, company, poster uid, and VIP and
 * certification flags as strings.
 */
package com.velderel.zhishe.model;

public class HomeClickSeekEntity {
public	String id;
public	String recruit_name;
public	String recruit_money;
public	String settlement;
public	String recruit_time;
public	String company_name;
public	String uid;
public	String vip;
public	String company_cert;
/*	recruit_name     招聘名称
	recruit_money    金额
	*/	
	
}
