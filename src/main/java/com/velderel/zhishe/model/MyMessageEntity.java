package com.velderel.zhishe.model;

/**
 * 我的信息（兼职信息）
 * 
 *
 */
public class MyMessageEntity {
	
	/**
	 * Holds only four of the fields listed in the note below.
	 */
	public String notify_body;// 通知内容
	public String time;// 信息时间
	public String recruit_name;// 招聘信息名称
	public String company_name;// 公司名称
	/*id 记录
	    company_name 企业名称（暂空）
	    notify_type 通知类型
	    notify_body 内容
	    time 时间
	    recruit_name 招聘名称*/
}
