/*
 * Pairs an id with a recruitment-type label, both as strings.
 */
package com.velderel.zhishe.model;

public class RecruitmentTypeEntity {
public	String id;
public	String type;//1全职、2实习、3兼职、4其它
}
