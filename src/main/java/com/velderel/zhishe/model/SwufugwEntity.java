/*
 * Groups type entries, each an id and a post name, under one name.
 */
package com.velderel.zhishe.model;

import java.util.List;

public class SwufugwEntity {
public	String name;//招聘类型
public List<MyArray> array;//(全职、实习、兼职)

	public class MyArray{
		public	String id;//类型id
		public	String type;//岗位名称
	}

}
