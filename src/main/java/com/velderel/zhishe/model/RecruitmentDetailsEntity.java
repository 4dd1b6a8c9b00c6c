package com.velderel.zhishe.model;

import java.util.List;

/**
 * 招聘信息-详情
 * 
 *
 */
public class RecruitmentDetailsEntity {
	
	public String id;// 记录id
	public String uid;// 用户id
	public String recruit_name;// 招聘名称
	public String recruit_number;// 招聘人数
	public String recruit_property;// 招聘属性（全职、兼职、实习、其他）
	public String recruit_property_color;// 招聘属性（全职、兼职、实习、其他）背景颜色0默认色，1浅灰色，2蓝色，3红色
	
	/**工作经验*/
	public String recruit_job_experience;
	
	public String recruit_job_type;// 标题
	
	public String recruit_education;// 学历要求（适用兼职不限、高中、大专、本科、中专、研究生、博士）
	/**
	 * Compare as text: "1" marks a recommended posting and "0" one that is not.
	 */
	public String recruit_recommend;// 鉴荐专用（0-否 1-是）
	public String recruit_time;// 发布时间：
	
	/**招聘结算*/
	public String recruit_settlement;
	
	public String recruit_money;// 招聘金额：
	/**招聘地地区（一级）*/
	public String recruit_region_a;
	/**招聘地地区（二级）*/
	public String recruit_region_b;
	/**招聘地地区（三级）*/
	public String recruit_region_c;
	/**招聘地详细地址*/
	public String recruit_address;
	/**招聘地纬度*/
	public String recruit_lati;
	/**招聘地经度*/
	public String recruit_long;
	/**认证*/
	public String recruit_verify;
	/**联系人*/
	public String recruit_contacts;
	/**联系电话*/
	public String recruit_phone;
	public String recruit_company;// 招聘公司
	/**公司描述*/
	public String recruit_company_description;
	/**福利*/
	public String[] recruit_welfare;
	
	/**招聘类型*/
	public String recruit_type;
	
	/**工作要求*/
	public String recruit_job_require;
	
	/**浏览量*/
	public String recruit_browse;
	
	/**
	 * delivery_user and recruit_welfare stay null until assigned, so check them before iterating.
	 */
	public List<OtherUser> delivery_user;
	/**
	 * Non-static inner class: an OtherUser needs an enclosing RecruitmentDetailsEntity.
	 */
	public class OtherUser{
		/**头像*/
		public String avatar;
		
		/**id*/
		public String id;
	}

}
