package com.velderel.zhishe.model;

public class SocialSecurityCityEntity {
public	String id;
public	String city_name;//社保地区（一级地区ID或者城市ID号）
/**
 * The bases are Strings such as "3712.00", so parse them before comparing min_base with max_base.
 */
public	String min_base;//社会保险基数（最低）
public	String max_base;//社会保险基数（最高）
public	String personal_base;//个人基数
public	String company_base;//公司基数
public	String min_base2;//社会保险基数（公积金最低）
	/*1： ：城市ID或者城市ID号 	北京市
2：  社会保险基数（最低） 	  3712.00 元
3： 社会保险基数（最高） 	17201.00 元
4： 个人基数    3712.00 元
5： 公司基数    3712.00 元
6：社会保险基数（公积金最低）  	2015.00 元
		


*/}
