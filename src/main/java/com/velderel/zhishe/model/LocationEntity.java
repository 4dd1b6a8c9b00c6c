/*
 * Three-level region tree: the top area lists City entries in region, and each City lists Area
 * entries in regions.
 */
package com.velderel.zhishe.model;

import java.util.List;

public class LocationEntity {
public	String area_id;
public	String area_name;
public List<City> region;
public class City{
	public	String area_id;
	public	String area_name;
	public List<Area> regions;
}
public class Area{
	public	String area_id;
	public	String area_name;
}
}
