/*
 * Pairs a welfare benefit text with its id, serializable as a whole.
 */
package com.velderel.zhishe.model;

import java.io.Serializable;

public class BenefitsEntity implements Serializable{
private static final long serialVersionUID = 1L;
public String id;
public String welfare;
}
