/*
 * Sends one HTTP request through a pooled xUtils HttpUtils and turns the JSON reply into T. onInit
 * borrows a client from HttpManager, sends the request to the full URL with this object as the
 * callback, and schedules a timer. If no reply has arrived within 2 seconds, the timer causes a
 * spinner dialog to appear. onSuccess parses the reply into T, calls onParseSuccess and then each
 * listener. On a JSON syntax error it parses an error model instead and calls onParseError. Both
 * the success and failure paths dismiss the dialog and return the client to the pool.
 */
package com.common.http;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.common.http.model.GsonObjModel;
import com.common.util.MyUrlUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//指定泛型
public class HttpBase<T> extends RequestCallBack<String> {

	// / 定义http的结果代码
	public static final String HTTP_CODE_SUCCESS = "10000";
	/**
	 * HTTP_CODE_OTHERERROR is also assigned locally when even the error reply cannot be parsed.
	 */
	public static final String HTTP_CODE_ERROR = "20000";
	public static final String HTTP_CODE_OTHERERROR = "30000";

	private static final String TAG = "BeanBase";

	private ProgressDialog mProgressDialog;
	/**
	 * Static, so it is shared by every request and at most one dialog is opened at a time. It
	 * resets when a showing dialog is dismissed or the user cancels it.
	 */
	public static boolean mIsShowProgress = false;

	protected HttpRequest.HttpMethod mHttpMethod; // 请求方式是GET还是POST
	protected HttpUtils mHttpUtils = null;
	protected String mURL = null; // 地址的URL
	/**
	 * Used in onInit as the cache expiry passed to the client.
	 */
	protected int mTimeOut = 10000; // 增加网络超时变量
	protected RequestParams mParams = null; // 请求参数信息
	protected Context mContext = null; // 从哪个上下文请求的数据？用于显示等待对话框。
										// web请求的数据就不用了
	private boolean bRecvOver = false;

	// 用于监听过程
	private List<HttpListener<T>> mHttpListeners = new ArrayList<HttpListener<T>>();

	// / 定义定时器，作用：请求超过2秒未返回时显示等待对话框
	private Timer mTimer = new Timer();

	// / 用于显示进度对话框
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			// Runs on the handler's thread after the 2 second timer, and a reply that has already
			// arrived suppresses the dialog.
			if(!bRecvOver)
				showProgressDlg(mContext, "正在加载");
			super.handleMessage(msg);
		}
	};

	public HttpBase(String URL, Context context)
	{
		mURL = URL;
		mContext = context;
	}

	public HttpBase(String URL, RequestParams params, Context context)
	{
		mURL = URL;
		mParams = params;
		mContext = context;
	}

	public void AddHttpListener(HttpListener<T> listener)
	{
		mHttpListeners.add(listener);
	}

	public void RemoveListener(HttpListener<T> listener)
	{
		int size = mHttpListeners.size();

		// Iterates backwards so a removal does not shift entries that have not been checked yet,
		// and every occurrence of the listener is removed.
		for (int i = (size - 1); i >= 0; i--)
		{
			if (mHttpListeners.get(i) == listener)
				mHttpListeners.remove(i);
		}
	}

	public void ClearListener()
	{
		mHttpListeners.clear();
	}

	public void setTimeOut(int timeOut)
	{
		mTimeOut = timeOut;
	}

	public void onInit()
	{
		// Polls the pool every 800 ms until it hands out a client, blocking the calling thread
		// meanwhile. An interrupt is printed and polling continues.
		mHttpUtils = HttpManager.getInstance().getFreeHttp();
		while (mHttpUtils == null)
		{
			try
			{
				Thread.sleep(800);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			mHttpUtils = HttpManager.getInstance().getFreeHttp();
		}

		// 超出设定的超时时间则取得一个新的数据
		mHttpUtils.configCurrentHttpCacheExpiry(mTimeOut);
		// Requests with no parameters use the send overload that takes no RequestParams.
		if (mParams == null)
		{
			mHttpUtils.send(mHttpMethod, MyUrlUtils.getFullURL(mURL), HttpBase.this);
		}
		else
		{
			mHttpUtils.send(mHttpMethod, MyUrlUtils.getFullURL(mURL), mParams, HttpBase.this);
		}

		// 设置定时器，定时时间到了就显示加载对话框
		mTimer.schedule(new TimerTask() {
			@Override
			public void run()
			{
				mHandler.sendEmptyMessage(1);
			}
		}, 2000);
	}

	@SuppressLint("NewApi")
	public void showProgressDlg(Context context, String message)
	{
		if (context == null)
			return;

		// Only an Activity context can host the dialog.
		if ((context instanceof Activity) == false)
			return;

		Activity activity = (Activity) context;

		// Activity.isDestroyed exists only from API 17, so older versions check isFinishing alone.
		if (Build.VERSION.SDK_INT >= 17)
		{
			if (activity.isDestroyed() == true || activity.isFinishing() == true)
				return;
		}
		else
		{
			if (activity.isFinishing() == true)
				return;
		}

		try
		{
			// A new dialog is built on every call, and the static flag decides only whether it
			// gets shown.
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(message);
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog)
				{
					mIsShowProgress = false;
				}
			});

			if (mIsShowProgress == false)
			{
				mIsShowProgress = true;
				if (mProgressDialog != null) {
					if (activity==null || activity.isFinishing() == true) {
					}else{
						mProgressDialog.show();
					}
				}
			}
		}
		catch (Exception e)
		{

		}
	}

	public void dismissProgressDlg()
	{
		if (mProgressDialog != null)
			if (mProgressDialog.isShowing() == true)
			{
				try
				{
					mProgressDialog.dismiss();
				}
				catch (Exception e)
				{

				}

				// The shared flag is reset only when this instance's own dialog was showing.
				mIsShowProgress = false;
			}
	}

	/**
	 * 超时或其它错误时触发
	 */
	@Override
	public void onFailure(HttpException arg0, String arg1)
	{
		// The toast appears for every failure, timeouts included.
		if (mContext != null)
			Toast.makeText(mContext, "请检查wifi设置，网络请求出错", Toast.LENGTH_LONG).show();
		// Set before dismissing, so a timer message that fires later finds the reply done and
		// opens no dialog.
		bRecvOver = true;
		dismissProgressDlg();
		HttpManager.getInstance().freeHttp(mHttpUtils);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo)
	{
		bRecvOver = true;

		GsonObjModel<String> err = null;
		Gson gson = new Gson();
		String s = responseInfo.result;
		try
		{
			// T is read from the generic superclass, so the instance must be a subclass that fixes
			// T, e.g. new HttpBase<Foo>(...){}. A plain HttpBase instance would see
			// RequestCallBack<String> and try to parse the reply as a String.
			ParameterizedType pt = (ParameterizedType) getClass().getGenericSuperclass();
			T res = gson.fromJson(s, pt.getActualTypeArguments()[0]);// 也可把对象改成返回String类型，自己解析。
			onParseSuccess(res, s);
			// Listeners are called only after onParseSuccess, and they receive both the parsed
			// object and the raw body.
			for (int i=0; i< mHttpListeners.size(); i++)
			{
				mHttpListeners.get(i).parserSuccess(res, s);
			}
		}
		catch (JsonSyntaxException e)
		{
			try
			{
				// Falls back to reading the reply as a generic error envelope. If that also fails,
				// an error with code 30000 and the exception message is built locally.
				err = gson.fromJson(s, new TypeToken<GsonObjModel<String>>() {
				}.getType());
			}
			catch (Exception ee)
			{
				err = new GsonObjModel<String>();
				err.code = HTTP_CODE_OTHERERROR;
				err.message = "数据转换错误：" + ee.getMessage();
			}

			// Listeners are not notified when parsing fails.
			onParseError(err, s);
		}

		dismissProgressDlg();
		HttpManager.getInstance().freeHttp(mHttpUtils);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading)
	{
		super.onLoading(total, current, isUploading);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	/**
	 * 取得结果后，如果对结果有什么解析，在此函数中实现
	 */
	public void onParseSuccess(T response, String result)
	{
		// By default only the raw body is logged, and subclasses override this to use the parsed
		// result.
		Log.e(TAG, result);
	}

	/**
	 * 错误信息的解析，不用实现过多东西，父类实现过公共的功能.
	 */
	public void onParseError(GsonObjModel<String> err, String result)
	{
		Log.e(TAG, err.message);
	}

}
