/*
 * Serializable summary of one resume: id, name, default flag, avatar, view count, and publish and
 * refresh times.
 */
package com.velderel.zhishe.model;

import java.io.Serializable;

/***
 * 简历
 * 
 *
 */
public class ResumeListEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public	String id;
	public	String resume_name;// 简历名称
	/**默认0：不是默认1：默认简历*/
	public	String resume_default;
	public	String resume_avatar;// 简历头像
	public String browse;// 浏览量
	public String time;// 发布时间
	public String updata_time;// 刷新时间
}
