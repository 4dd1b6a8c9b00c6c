package com.velderel.zhishe.model;

public class InsuredInfo {
/**
 * An id of "0" means no record, and any other value is an existing, editable record. Compare it as
 * text.
 */
public	String id;//社保信息记录（0无信息、等于非0有记录可修改）
public	String uid;
public	String user_photo;//用户照片
public	String name;
public	String is_on;//是否参加过社保
public	String number;//身份证号码
public	String time;
public	String address;//身份证地址
public	String mobile;//手机号码
public	String email;
public	String hospital_1;//医院1
public	String hospital_2;//医院2
public	String hospital_3;//医院3
public	String hospital_4;//医院4
public	String account_book_home;//户口本家庭成员照片
public	String account_book_user;//户口本户主照片 （上传时：用户，家庭建议循环上传）
public	String number_photo_front;//身份证号码照片正面
public	String number_photo_back;//身份证号码照片背面
}
