/*
 * Serializable record of an advert's id, title, image URL, link, sort value and area, all strings.
 */
package com.velderel.zhishe.model;

import java.io.Serializable;

public class HomeAdEntity implements Serializable{
private static final long serialVersionUID = 1L;
public	String id;
public	String title;
public	String img_url;
public	String link;
public	String sort;
public	String area;
}
