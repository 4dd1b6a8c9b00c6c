/*
 * Serializable data holder for one advertisement record, with its id, title, picture, product id,
 * flag and add time stored as public strings.
 */
package com.common.db;

import java.io.Serializable;

/**
 * 广告信息对象
 */
public class AdInfo extends ModelBase implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String id;
	
	public String title;
	
	// 图片
	public String pic;
	
	// 商品id
	public String product_id;
	
	// 标识
	public String flag;
	
	// 添加时间
	public String add_time;
	
}
