/*
 * Serializable grouping of child items under one category name, where each Child carries an id,
 * recruit_name, type and uid.
 */
package com.velderel.zhishe.model;

import java.io.Serializable;
import java.util.List;

/**
 * 兼职分类model
 * 
 *
 */
public class QuanZhiClassifyEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;//子类名

	public List<Child> array;
	//存放的子类包含其信息
	public class Child implements Serializable{
		
		public String id;//id
		
		public String recruit_name;//每个子类包含的信息名称

		public String type;
		
		public String uid;
	}
}
