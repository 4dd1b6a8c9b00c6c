/*
 * Pairs an id with an education-level label, both as strings.
 */
package com.velderel.zhishe.model;

public class XueliType {
public	String id;
public	String education;/*不限、高中、大专、本科、中专、研究生、博士*/
}
