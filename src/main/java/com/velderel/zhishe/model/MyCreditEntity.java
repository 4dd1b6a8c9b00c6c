/*
 * Holds the user's own credit, plus a list of referred users' names with their credits.
 */
package com.velderel.zhishe.model;

import java.util.List;

/**
 * 我的积分
 * 
 *
 */
public class MyCreditEntity {
	
	public String credit;//我的积分
	
	/*我的推荐积分*/
	public List<MyUserName> extension;
	public class MyUserName{
		/**姓名*/
		public String username;
		
		/**积分*/
		public String credit;
	}
}
