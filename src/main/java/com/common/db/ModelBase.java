package com.common.db;

/**
 * 数据对象基类
 */
public class ModelBase {
}
