package com.velderel.zhishe.model;

/**
 * 总兼职额度、用掉兼职额度
 * 
 *
 */
public class AggIntegral {
	
	/** 总兼职额度 */
	public String totle_credit;
	
	/** 用掉兼职额度 */
	public String credit_rate;
}
