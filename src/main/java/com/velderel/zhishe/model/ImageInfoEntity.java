package com.velderel.zhishe.model;

/**
 * All five are Strings and stay null until assigned.
 */
public class ImageInfoEntity {
public	String avatar;//用户头像
	public	String idCardPositive;//身份证号码正面
	public	String idCardTheBack;//身份证号码背面
	public	String hujiOneself;//户口本户主照片
	public	String hujiHome;//户口本家庭成员照片
}
