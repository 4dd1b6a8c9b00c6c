/*
 * Pairs an id with a work-experience year code, both as strings.
 */
package com.velderel.zhishe.model;

public class WorkExperienceType {
public	String id;
public	String year;//(0无工作经验，1：1-2年，2：3-5年，3：6-8年，4：8年以上)
}
