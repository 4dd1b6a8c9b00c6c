package com.velderel.zhishe.model;

/**
 * Same fields as InsuredInfo; a change to one class is not carried over to the other.
 */
public class SocialSecurityInfoEntity {
public	String id;
public	String uid;
public	String user_photo;//用户照片
public	String name;
public	String is_on;//是否参加过社保
public	String number;//身份证号
public	String time;
public	String mobile;//手机号码
public	String email;
public	String address;
public	String hospital_1;//医院1
public	String hospital_2;//医院2
public	String hospital_3;//医院3
public	String hospital_4;//医院4
public	String account_book_home;//户口本家庭成员照片
public	String account_book_user;//户口本户主照片 （上传时：用户，家庭建议循环上传）
public	String number_photo_front;//身份证号码照片正面
public	String number_photo_back;//身份证号码照片背面
}
