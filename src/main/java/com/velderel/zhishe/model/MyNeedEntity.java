package com.velderel.zhishe.model;

public class MyNeedEntity {
public String id;
public String uid;
public String demand_name;
public String demand_number;
/**
 * demand_type is a String code from 1 to 4, per the note below.
 */
public String demand_type;
public String time;
public	boolean chkSeleted;
public	boolean isChkSeleted() {
	return this.chkSeleted;
}
public void setChkSeleted(boolean chkSeleted) {
	this.chkSeleted = chkSeleted;
}
/*id 供应ID
uid 用户ID
demand_name 名称
demand_number 人数
demand_type 1全职、2实习、3兼职、4商务
time*/
}
