/*
 * Pairs an id with an age-bracket code, both kept as strings.
 */
package com.velderel.zhishe.model;

public class ChooseAgeEntity {
public String id;
public String age;//10:1-9岁，2：10-19岁、3：20-29岁、4：30-39岁、5：40-49岁、6：50-59岁、7：60-69岁、8：70-79岁、9：80-89岁。
}
