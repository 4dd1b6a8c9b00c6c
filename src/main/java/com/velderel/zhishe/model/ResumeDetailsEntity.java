/*
 * Full resume record, serializable. It holds identity and a default flag, display data such as
 * avatar, views and times, personal and contact details, desired job, education, experience, and
 * location as region names, ids and coordinates.
 */
package com.velderel.zhishe.model;

import java.io.Serializable;

/***
 * 简历-详情
 * 
 *
 */
public class ResumeDetailsEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String id;// 记录id
	public String uid;// 用户id
	public	String area_name;// 地区名称
	public	String resume_name;// 简历名称
	/**默认0：不是默认1：默认简历*/
	public	String resume_default;
	public	String resume_avatar;// 简历头像
	public String browse;// 浏览量
	public String time;// 发布时间
	public String updata_time;// 刷新时间
	public String type;
	public	String name;
	
	public	String resume_job_type;// 期望职位
	public	String email;
	public	String qq;
	public	String introduction;//? 个人详细（如：为人、特长、爱好等，暂无）
	public	String school;
	public	String job_type;// 工作经验(0无工作经验，1：大专，2：本科，3：硕士（研究生），4：博士，5：其它*)
	public	String height;
	public	String age;
	public	String experience;//* 工作经验(0无工作经验，1：1-2年，2：3-5年，3：6-8年，4：8年以上)
	public	String region_a;
	public	String region_b;
	public	String region_c;
	/**
	 * Plain selection flag; unlike several other entities here, it has no getter or setter.
	 */
	public boolean chkSeleted;
	public String phone;// 联系电话（如已填保密，则不手机）
	public	String gender;// 性别0：不填，1：男，2：女。
	public	String open;// 保密0：公开，1：保密。
	/**
	 * Resume location coordinates, held as strings.
	 */
	public	String resume_long;
	public	String resume_lati;
	/**
	 * Id counterparts of region_a, region_b and region_c.
	 */
	public	String region_a_id;
	public	String region_b_id;
	public	String region_c_id;
	public String resume_job_type_id;
	/**标签id*/
	public	String job_type_id;
	
}
