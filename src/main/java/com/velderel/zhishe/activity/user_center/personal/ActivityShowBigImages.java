/*
 * Shows one image full screen, loaded from the "imags" extra through BitmapHelp with a blank
 * drawable as the placeholder. Tapping the image closes the screen.
 */
package com.velderel.zhishe.activity.user_center.personal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.common.util.BitmapHelp;
import com.velderel.zhishewang.R;

/**
 * 点击照片后展示大图
 */

public class ActivityShowBigImages extends Activity {

	private ImageView ivShowImags;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_show_images);
		ivShowImags = (ImageView) findViewById(R.id.iv_pop_show_images);
		// The caller must use the key "imags". If the extra is missing, img is null.
		String img=getIntent().getStringExtra("imags");
		BitmapHelp.displayOnImageView(this, ivShowImags, img, com.velderel.login.R.drawable.ic_kongbai,
				com.velderel.login.R.drawable.ic_kongbai);
		
		ivShowImags.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
