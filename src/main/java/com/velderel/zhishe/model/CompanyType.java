/*
 * Pairs an id with a company-type label, both as plain strings.
 */
package com.velderel.zhishe.model;

public class CompanyType {
public	String id;
public	String type;//1公司、2国企/事业/政府机关、3外企、4非营利性组织
}
