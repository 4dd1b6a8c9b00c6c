/*
 * Single-text list of job property entries, showing each entry's property field on the row layout
 * shared through SingleTextAdapter.
 */
package com.velderel.zhishe.adapter;

import android.content.Context;

import com.velderel.zhishe.model.JobPropertyEntity;

import java.util.List;

/**
 * 工作性质列表
 */
public class JobPropertyAdapter extends SingleTextAdapter<JobPropertyEntity> {

	public JobPropertyAdapter(Context context, List<JobPropertyEntity> list) {
		super(context, list);
	}

	@Override
	String text(JobPropertyEntity item) {
		return item.property;
	}
}
