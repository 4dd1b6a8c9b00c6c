/*
 * List that measures to the full height of all its rows, through a huge AT_MOST height spec, so a
 * ScrollView parent does the scrolling.
 */
package com.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 按内容全部展开的ListView，可放在ScrollView中
 */
public class HomePageListView extends ListView {

	public HomePageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
