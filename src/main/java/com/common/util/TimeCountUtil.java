/*
 * Countdown that keeps the given view disabled while it counts and shows the whole seconds left on
 * each tick, then re-enables the view with retry text.
 */
package com.common.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码倒计时：计时中按钮不可点
 */
public class TimeCountUtil extends CountDownTimer {
	private final TextView mButton;

	public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, TextView button) {
		super(millisInFuture, countDownInterval);
		mButton = button;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mButton.setEnabled(false);
		// Integer division truncates, so 59999 ms left shows as 59.
		mButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		mButton.setText("重新获取验证码");
		mButton.setEnabled(true);
	}
}
