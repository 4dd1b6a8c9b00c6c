/*
 * One row of a recruitment list. It holds the record id, poster uid and name, a type code with its
 * type name and id, the education requirement, the time and three region levels.
 */
package com.velderel.zhishe.model;

/**
 * 招聘信息列表
 * 
 *
 */
public class RecruitmentListEntity {
	
	/**记录id*/
	public String id;
	
	public String uid;// 用户id
	/**招聘名称*/
	public String recruit_name;
	
	/**招聘类型（1-全职，2-实习，3-兼职，4-其他）*/
	public String recruit_type;
	/**招聘类型名*/
	public String recruit_type_name;
	/**招聘类型ID*/
	public String recruit_type_id;
	/**学历要求*/
	public String recruit_education;
	
	public String recruit_time;// 时间
	
	/**职位所在一级城市*/
	public String recruit_region_a;
	/**职位所在二级城市*/
	public String recruit_region_b;
	/**职位所在三级城市*/
	public String recruit_region_c;
	/**
	 * Local selection flag, exposed through the getter and setter below.
	 */
	public boolean chkSeleted;
	public boolean isChkSeleted() {
		return this.chkSeleted;
	}

	public void setChkSeleted(boolean chkSeleted) {
		this.chkSeleted = chkSeleted;
	}
 
}
