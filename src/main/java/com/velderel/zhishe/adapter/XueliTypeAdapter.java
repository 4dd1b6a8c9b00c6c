/*
 * Single-text list of education levels, showing each XueliType's education field on the shared row
 * layout.
 */
package com.velderel.zhishe.adapter;

import android.content.Context;

import com.velderel.zhishe.model.XueliType;

import java.util.List;

/**
 * 学历列表
 */
public class XueliTypeAdapter extends SingleTextAdapter<XueliType> {

	public XueliTypeAdapter(Context context, List<XueliType> list) {
		super(context, list);
	}

	@Override
	String text(XueliType item) {
		return item.education;
	}
}
