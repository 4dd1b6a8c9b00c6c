package com.velderel.zhishe.model;

/**
 * 我的兼职申请列表
 * 
 *
 */
public class MyParttimeApplyEntity {
	
	public String id;
	public String recruit_name;// 招聘信息名称
	public String recruit_money;// "金额（最多显示4个字）
	public String color;// 背景颜色 0干灰色，1浅灰色，2，蓝色，3红色。
	public String settlement;// 结算方式 （最多4个字）
	public String property;// 专业性质 （例：全职，兼职，实习..）
	/**
	 * recruit_time is when the posting was published; time below is when the application was made.
	 */
	public String recruit_time;// 发布时间
	public String company_name;// 发布企业名
	
	/**0未处理 1通过 2未通过*/
	public String state;
	
	/**申请时间*/
	public String time;
	
	/**VIP（0-无，1-VIP）*/
	public String vip;
	
	/**企业认证（0-未认证，1-已认证）*/
	public String company_cert;
}
