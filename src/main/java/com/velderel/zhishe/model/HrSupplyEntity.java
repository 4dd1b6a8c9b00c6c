/*
 * Flat string record for a recruitment, supply or business-demand item. It has separately prefixed
 * recruit_, supply_ and demand_ name, number and money fields, plus generic name, number, money,
 * property, time and colour fields, all side by side with a type code.
 */
package com.velderel.zhishe.model;

public class HrSupplyEntity {
public String id;
public String recruit_number;
public	String recruit_name;
public String settlement;// 结算方式 （最多4个字）//recruit_settlement
public String supply_settlement;//* 2供应、3商务需求
public	String recruit_money;
public	String demand_number;
public String recruit_time;
public	String demand_name;
public	String supply_number;
public	String supply_money;
public	String supply_name;
public	String browse;
public	String area_name;
public	String number;
public	String name;
public String money;
public String property;
public String time;
public String color;
public String company_cert;
public String type;// 类型：1招聘、2供应、3商务需求
public String vip;
public	String company_name;
public	String demand_money;
public	String uid;
}
