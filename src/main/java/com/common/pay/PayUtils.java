/*
 * Sends an order to the server and, when the server answers with code "10000", starts a payment
 * through either the Alipay SDK or the UnionPay plugin. For Alipay, PayTask.pay runs on a worker
 * thread. Its result string is wrapped in a PayInfo and posted to the caller's Handler with
 * MSG_ID_ZHIFUBAO. The caller then passes that Message to result(), on the handler's thread, to
 * show a toast for the status. For UnionPay, the plugin activity is started with the server-issued
 * tn. Its outcome comes back through the host activity's result callback, which should forward to
 * onResult().
 */
package com.common.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.lidroid.xutils.http.RequestParams;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class PayUtils
{
	/**
	 * Set as msg.what on every Alipay result message, so a shared Handler can tell these messages
	 * apart before casting msg.obj in result().
	 */
	public static final int MSG_ID_ZHIFUBAO = 101;
	public static final int MSG_ID_WEIXIN = 102;
	public static final int MSG_ID_YINLIAN = 103;

	/**
	 * Payload parsed from the UnionPay order response; only tn is read, and it goes straight to
	 * the plugin.
	 */
	class YinLianInfo
	{
		String tn;
		String certId;
		String orderId;
	}

	private static final String URL_zhifubao = "/service/index.php?controller=result_order";
	private static final String URL_yinlian = "bank/bank.php";

	/**
	 * Posts token and out_trade_no and, only on a "10000" code compared case-insensitively, hands
	 * the server's resultCode string to PayTask.pay. Any other code shows the server's message in
	 * a toast and never contacts Alipay.
	 */
	public static void ZhiFuBaoPay(final Activity context, final Handler handler,
								   final String token, final String orderID)
	{
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("out_trade_no", orderID);
		new HttpPost<GsonObjModel<String>>(URL_zhifubao, params, context)
		{

			@Override
			public void onParseSuccess(GsonObjModel<String> response,
									   String result)
			{
				if ("10000".equalsIgnoreCase(response.code))
				{
					// PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread.
					// The outcome reaches the UI only through handler.sendMessage, which keeps
					// toasts on the handler's thread.
					final Runnable payRunnable = new Runnable()
					{
						@Override
						public void run()
						{
							// 构造PayTask 对象
							PayTask alipay = new PayTask(context);
							// 调用支付接口，获取支付结果
							String resultCode=response.resultCode;
							String result = alipay.pay(response.resultCode);
							Log.i("PayUtil", result);

							Message msg = Message.obtain(handler);
							msg.what = MSG_ID_ZHIFUBAO;
							// PayInfo carries the order id and token alongside the raw result so
							// the receiver can match the outcome to the order it started.
							PayInfo obj = new PayInfo();
							obj.orderID = orderID;
							obj.result = result;
							obj.token = token;
							msg.obj = obj;
							handler.sendMessage(msg);

						}
					};

					// 在新线程中执行支付
					Thread payThread = new Thread(payRunnable);
					payThread.start();

				} else
				{
					DlgUtil.showToastMessage(context, "你的密码充值失败，原因如下:"
							+ response.message);

				}
			}

		};
	}

	/**
	 * Same flow as the four-argument overload, with uid and pay_mode also sent in the request
	 * body.
	 */
	public static void ZhiFuBaoPay(final Activity context, final Handler handler,
								   final String token, final String orderID, String uid,String pay_mode)
	{
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("out_trade_no", orderID);
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("pay_mode", pay_mode);
		new HttpPost<GsonObjModel<String>>(URL_zhifubao, params, context)
		{

			@Override
			public void onParseSuccess(GsonObjModel<String> response,
									   String result)
			{
				if ("10000".equalsIgnoreCase(response.code))
				{
					final Runnable payRunnable = new Runnable()
					{
						@Override
						public void run()
						{
							// 构造PayTask 对象
							PayTask alipay = new PayTask(context);
							// 调用支付接口，获取支付结果
							String resultCode=response.resultCode;
							String result = alipay.pay(response.resultCode);
							Log.i("PayUtil", response.resultCode);

							Message msg = Message.obtain(handler);
							msg.what = MSG_ID_ZHIFUBAO;
							PayInfo obj = new PayInfo();
							obj.orderID = orderID;
							obj.result = result;
							obj.token = token;
							msg.obj = obj;
							handler.sendMessage(msg);

						}
					};

					// 在新线程中执行支付
					Thread payThread = new Thread(payRunnable);
					payThread.start();

				} else
				{
					DlgUtil.showToastMessage(context, "你的密码充值失败，原因如下:"
							+ response.message);

				}
			}

		};
	}

	/**
	 * Expects a Message produced by ZhiFuBaoPay, since msg.obj is cast to PayInfo without a type
	 * check; only pass MSG_ID_ZHIFUBAO messages here. A null obj returns silently.
	 */
	public static void result(final Activity context, Message msg)
	{
		if (msg.obj == null)
			return;

		PayInfo payinfo = (PayInfo) msg.obj;

		PayResult payResult = new PayResult(payinfo.result);

		String resultStatus = payResult.getResultStatus();

		// 判断resultStatus 为“9000”则代表支付成功
		if (TextUtils.equals(resultStatus, "9000"))
		{
			Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
		} else
		{

			// 判断resultStatus 为非“9000”则代表可能支付失败
			// “8000”代表支付结果还在等待确认
			if (TextUtils.equals(resultStatus, "8000"))
			{
				Toast.makeText(context, "订单支付正在处理中", Toast.LENGTH_SHORT)
						.show();

			} else if (TextUtils.equals(resultStatus, "4000"))
			{
				Toast.makeText(context,
						"订单支付失败:" + payResult.getMemo(),
						Toast.LENGTH_SHORT)
						.show();

			} else if (TextUtils.equals(resultStatus, "6001"))
			{
				Toast.makeText(context, "您取消了支付",
						Toast.LENGTH_SHORT)
						.show();

			} else if (TextUtils.equals(resultStatus, "6002"))
			{
				Toast.makeText(context, "网络连接出错,请您检查网络",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Sends the order id under the key payId rather than out_trade_no, and matches "10000"
	 * case-sensitively, unlike the pay methods.
	 */
	protected static void cancelPay(final Activity context, String token,
									String orderID)
	{

		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("payId", orderID);
		new HttpPost<GsonObjModel<String>>("", params, context)
		{

			@Override
			public void onParseSuccess(GsonObjModel<String> response,
									   String result)
			{

				if (response.code.compareTo("10000") == 0)
				{
					DlgUtil.showToastMessage(context, "您取消了充值");

				} else
				{
					DlgUtil.showToastMessage(context, "你取消订单时，发生了异常!");
				}

			}

		};
	}

	/******************************** 支付宝接口end ***************************************/

	public static void YinLianPay(final Activity activity, String token,
			String order_id)
	{
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("order_id", order_id);
		// The response type here is YinLianInfo, so response.resultCode is an object whose tn
		// field drives the plugin, not a string as in the Alipay calls.
		new HttpPost<GsonObjModel<YinLianInfo>>(URL_yinlian, params, activity)
		{

			@Override
			public void onParseSuccess(GsonObjModel<YinLianInfo> response,
					String result)
			{
				if ("10000".equalsIgnoreCase(response.code))
				{
					String serverMode = "00";
					UPPayAssistEx.startPayByJAR(activity, PayActivity.class,
							null, null, response.resultCode.tn, serverMode);

				} else
				{
					DlgUtil.showToastMessage(activity, "你的密码充值失败，原因如下:"
							+ response.message);

				}
			}

		};

	}

	/**
	 * Compared case-insensitively against the pay_result extra in onResult.
	 */
	private static final String R_SUCCESS = "success";
	private static final String R_FAIL = "fail";
	private static final String R_CANCEL = "cancel";

	/**
	 * 银联支付回调
	 *
	 * @param activity
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public static void onResult(Activity activity, int requestCode,
			int resultCode, Intent data)
	{

		/*************************************************
		 * 处理银联手机支付控件返回的支付结果
		 ************************************************/
		if (data == null)
		{
			return;
		}

		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		String str = data.getExtras().getString("pay_result");
		if (str != null)
		{
			if (str.equalsIgnoreCase(R_SUCCESS))
			{
				DlgUtil.showToastMessage(activity, " 支付成功！ ");
			} else if (str.equalsIgnoreCase(R_FAIL))
			{
				DlgUtil.showToastMessage(activity, " 支付失败！ ");
			} else if (str.equalsIgnoreCase(R_CANCEL))
			{
				DlgUtil.showToastMessage(activity, " 你已取消了本次订单的支付！ ");
			}
		}
	}

}
