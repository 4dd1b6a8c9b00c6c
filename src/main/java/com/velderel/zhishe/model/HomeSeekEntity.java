/*
 * Holds an id and a kewword string as two public fields.
 */
package com.velderel.zhishe.model;

public class HomeSeekEntity {
public	String id;
public	String kewword;
}
