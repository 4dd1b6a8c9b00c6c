/*
 * Two-level job-type tree, serializable. A top entry has pid 0 and lists its child types in
 * member, and each child's pid repeats the parent's id.
 */
package com.velderel.zhishe.model;

import java.io.Serializable;
import java.util.List;

public class JobTypeEntity implements Serializable{
private static final long serialVersionUID = 1L;
public	String id;
public	String pid;//pid=0级别为最顶级
public	String type;
public List<JobTypeMember> member;
	public class JobTypeMember implements Serializable{
		public	String id;
		public	String pid;
		public String type;
	}
	/*[{"id":"3","type":"服务员",
	"member":
	[{"id":"7","pid":"3","type":"服务员"},{"id":"8","pid":"3","type":"服务员"}]}]
*/
}
