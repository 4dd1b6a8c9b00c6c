/*
 * Stores a user's id, mobile number, avatar, token and account-status fields as public strings,
 * serializable under a fixed version id.
 */
package com.velderel.zhishe.login.model;

import java.io.Serializable;

public class UserInfo implements Serializable{
	private static final long serialVersionUID = 1L;
public	String id;
public	String mobile;
public	String avatar;
public	String token;
public	String act;//0:个人登录，大于1：企业，1公司，终止认证，2：发起认证，3：正在认证
public	String easemob;//融信登录用户名：手机号码
public	String easemob_name;//融信登录密码
public String resume;
public String cert;
}
