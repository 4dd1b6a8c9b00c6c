/*
 * Pairs a job property label with its id and a background-colour code.
 */
package com.velderel.zhishe.model;

public class JobPropertyEntity {
public	String id;
public	String property;
public	String color;//背景颜色 0干灰色，空字符为默认颜色1浅灰色，2，蓝色，3红色。
}
