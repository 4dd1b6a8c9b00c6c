package com.velderel.zhishe.model;

/**
 * 企业中心供求列表
 * 
 *
 */
public class EmployListEntity {
	
	public String id;// 每项信息id（收藏后移除收藏）
	public String recruit_name;// 错时信息名称
	public String recruit_money;// "金额（最多显示4个字）
	public String color;// 背景颜色 0干灰色，1浅灰色，2，蓝色，3红色。
	public String settlement;// 结算方式 （最多4个字）
	public String property;// 专业性质 （例：全职，兼职，实习..）
	public String time;// time(不包括秒)
	public String company_name;// 发布企业名
	public String state;
	public String uid;
	
	/**VIP（0-无，1-VIP）*/
	public String vip;
	
	/**认证（0-未认证，1-已认证）*/
	public String company_cert;
	
	/**
	 * Selection flag, false until set. The other fields are all Strings, so vip and company_cert
	 * compare as "0" or "1".
	 */
	public boolean chkSeleted;
	public boolean isChkSeleted() {
		return this.chkSeleted;
	}

	public void setChkSeleted(boolean chkSeleted) {
		this.chkSeleted = chkSeleted;
	}
}
