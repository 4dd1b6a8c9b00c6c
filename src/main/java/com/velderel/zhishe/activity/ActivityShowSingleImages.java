/*
 * Shows the single image given by the "imags" extra in one ImageView, passing ic_kongbai as both
 * placeholder arguments, and closes the screen when the image is tapped.
 */
package com.velderel.zhishe.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.common.util.BitmapHelp;
import com.velderel.zhishewang.R;

/**
 * 显示单张图片
 */
public class ActivityShowSingleImages extends Activity {
	private ImageView ivShowImags;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_show_images);
		ivShowImags = (ImageView) findViewById(R.id.iv_pop_show_images);
		String img=getIntent().getStringExtra("imags");
		BitmapHelp.displayOnImageView(this, ivShowImags,img,com.velderel.login.R.drawable.ic_kongbai,com.velderel.login.R.drawable.ic_kongbai);
		ivShowImags.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
