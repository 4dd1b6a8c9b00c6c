package com.velderel.zhishe.model;

/**
 * 企业信息
 * 
 *
 */
public class EnterpriseInfo {
	
	public String company_name;
	
	public String company_type;//企业类型：公司、国企/事业/政府机关、外企、非营利性组织
	
	public String company_region_a;//所在城市一级区域
	public String company_region_b;//所在城市二级区域
	public String company_region_c;//所在城市三级区域
	public String company_address;//公司详细地址
	/**
	 * Latitude and longitude are Strings and must be parsed to numbers before being used as
	 * coordinates.
	 */
	public String company_lati;//纬度
	public String company_long;//经度
	public String company_url;//公司网址
	public String company_file;
	public String company_text;//公司简介
	public String company_cert;//公司认证（0-未认证，1-已认证）
}
