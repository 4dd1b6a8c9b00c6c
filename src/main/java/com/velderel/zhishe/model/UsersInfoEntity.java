package com.velderel.zhishe.model;

import java.io.Serializable;

/**
 * Keep serialVersionUID at 1. state and gender are String codes and are compared as text.
 */
public class UsersInfoEntity implements Serializable{
private static final long serialVersionUID = 1L;
public	String id;
public	String user_id;
public	String recruit_id;//招聘信息id
public	String resume_id;//简历id
public	String state;//0，未处理，1录用，2未录用
public	String name;
public	String school;//学校
public	String avatar;
public	String time;
public	String gender;//0：不填，1：男，2：女


/*Array{state]=>状态0，未处理，1录用，2未录用
		[recruit_id]=>招聘信息id
		[resume_id]=>简历id
        [id]=>记录id
		[user_id]=>投递个人id
		[area_id]
      [name]=>用户名称
		[school]=>学校
		[avatar]=>头像地址
		[gender]=>性别0：不填，1：男，2：女
		[time]=>投递时间
*/
}
