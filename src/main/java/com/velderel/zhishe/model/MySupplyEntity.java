package com.velderel.zhishe.model;

/**
 * 供应信息
 * 
 *
 */
public class MySupplyEntity {
	
	public String id;// 供应信息预留
	public String uid;// 用户id
	public String supply_name;// 名称
	public String supply_number;// "人数（最多显示4个字）
	/**
	 * type is text, so compare it against "1" or "2", not integers.
	 */
	public String type;// 类型 1 供应信息，2 商务需求
	public String time;// time(到分)
	
	public boolean chkSeleted;
	public boolean isChkSeleted() {
		return this.chkSeleted;
	}

	public void setChkSeleted(boolean chkSeleted) {
		this.chkSeleted = chkSeleted;
	}
}
