package com.velderel.zhishe.model;

/**
 * 我的预约（需求信息）
 * 
 *
 */
public class CompanyNeedCllectEntity {
	
	public String id;// 每项信息id（收藏后移除收藏）
	public String demand_name;// 需求信息名称
	public String demand_money;// "需求金额（最多显示4个字）
	public String color;// 背景颜色 0干灰色，1浅灰色，2，蓝色，3红色。
	public String settlement;// 结算方式 （最多4个字）
	public String property;// 专业性质 （例：全职，兼职，实习..）
	public String time;// 最后更新时间
	public String company_name;// 发布企业名
	/**
	 * Starts false. The field and the accessors below share one value, so either path reads the
	 * same state.
	 */
	public boolean chkSeleted;
	public boolean isChkSeleted() {
		return this.chkSeleted;
	}

	public void setChkSeleted(boolean chkSeleted) {
		this.chkSeleted = chkSeleted;
	}
}
