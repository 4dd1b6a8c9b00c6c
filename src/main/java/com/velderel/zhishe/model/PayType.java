/*
 * Pairs an id with a money amount, both held as strings.
 */
package com.velderel.zhishe.model;

public class PayType {
public	String id;
public	String money;
}
