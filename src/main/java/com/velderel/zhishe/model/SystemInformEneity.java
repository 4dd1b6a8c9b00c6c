package com.velderel.zhishe.model;

public class SystemInformEneity {
public	String content;//通知，通知内容
/**
 * Both fields are Strings, and time is not parsed as a date here.
 */
public	String time;//最大的userid
/*content
通知内容
time
最大的userid*/

}
