/*
 * Runs one payment through LxSdk and reports its outcome to the QuickSDK pay notifier. pay stores
 * the order id and order info in fields that the success, failure and cancel methods read later.
 * It then checks the order id, builds a PayInfo and calls LxSdk.pay, whose callback maps the
 * result code onto one of those three methods. Each of them forwards to the notifier only when
 * QuickSDK has one set.
 */
package com.quicksdk.apiadapter.valvavo;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.valvavo.lx_library.common.LxSdk;
import com.valvavo.lx_library.common.LxSdk.ResultCode;
import com.valvavo.lx_library.common.listener.PayCallback;
import com.valvavo.lx_library.model.pay.PayInfo;
import com.valvavo.lx_library.model.result.PayResult;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

/**
 * The Payment Adapter.
 */
public class PayAdapter implements IPayAdapter {

	private String TAG = ActivityAdapter.TAG;
	
	private String orderID;
	private OrderInfo orderInfo;

	public void pay(Activity activity, String aOrderID, String channelOrderID, OrderInfo anOrderInfo,
					GameRoleInfo gameRoleInfo) {
		Log.d(TAG, "pay");

		// At this point the orderInfo field still holds the previous order or null, which is why
		// payFailed(String) guards against null.
		if (anOrderInfo == null) {
			Log.e(TAG, "pay orderInfo is null error, return");
			this.payFailed("没有订单信息");
			return;
		}

		orderID = aOrderID;
		orderInfo = anOrderInfo;
		
		try {
			// check the gameRoleInfo
			CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);

			int channelType = AppConfig.getInstance().getChannelType();

			// The order id must start with the channel type written as a decimal number. For
			// example, channel type 123 accepts "1230001" and rejects "4560001"; an empty aOrderID
			// falls back to the CP order id.
			if (TextUtils.isEmpty(getOrderId()) || !getOrderId().startsWith("" + channelType)){
				payFailed("订单生成失败");
				return;
			}

			PayInfo payInfo = new PayInfo();
			payInfo.setCpOrder(getOrderId());
			payInfo.setAmount(orderInfo.getAmount() + "");
			payInfo.setUserId(Utiles.stringToInt(Utiles.getUid(activity), 0));
			// A null gameRoleInfo throws here; the catch below reports it as a payment failure.
			payInfo.setPlayRoleId(gameRoleInfo.getGameRoleID());
			payInfo.setPlayRoleName(gameRoleInfo.getGameRoleName());
			payInfo.setGoodName(orderInfo.getGoodsName());
			payInfo.setGoodDesc(orderInfo.getGoodsDesc());
			LxSdk.pay(activity, payInfo, new PayCallback() {
				@Override
				public void onPayResult(PayResult result) {
					switch (result.getResultCode()) {
						case ResultCode.PAY_SUCCESS:
							paySuccessed();
							break;
						case ResultCode.PAY_FAILURE:
							payFailed(result.getMsg());
							break;
						case ResultCode.PAY_CANCEL:
							payCanceled();
							break;
						// Any unrecognized result code counts as a failure with an empty message.
						default:
							payFailed("");
					}
				}
			});
		} catch (Exception e) {
			// Any exception raised while building or submitting the payment is sent to the error
			// collector and then reported as a failure.
			ExCollector.reportError(e, ExNode.PAY);
			payFailed(e);
		}
	}
	
	@Override
	public void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
	}

	@Override
	public String getPayParams() {
		return null;
	}

	/**
	 * Needs a stored orderInfo. A count of 1 gives just the goods name, such as "Gem", while a
	 * count of 5 gives "5Gem".
	 */
	public String getGoodsDes() {
		int count = orderInfo.getCount();
		return (count == 1 ? "" : count) + orderInfo.getGoodsName();
	}

	/**
	 * If the {@link #orderID} is empty, return the CP 's order id.
	 * 
	 * @return order id to pay
	 */
	public String getOrderId() {
		// A non-empty orderID set by pay takes priority over the CP order id.
		return TextUtils.isEmpty(orderID) ? orderInfo.getCpOrderID() : orderID;
	}

	public String getCallbackURL() {
		return AppConfig.getInstance().getConfigValue("callbackUrl");
	}

	public void paySuccessed() {
		Log.d(TAG, "pay success");
		if( QuickSDK.getInstance().getPayNotifier() != null ){
			// orderID is passed as stored, so it may be empty even when getOrderId fell back to
			// the CP order id.
			QuickSDK.getInstance().getPayNotifier().onSuccess(orderID, orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
		}
	}

	public void payFailed(Throwable e) {
		Log.e(TAG, "pay failed");
		SdkAdapter.printThrowableInfo(e);
		if( QuickSDK.getInstance().getPayNotifier() != null ){
			// Unlike the String overload, this reads orderInfo without a null check, so it relies
			// on pay having stored an order first.
			QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), e.getMessage(), "");
		}
	}

	public void payFailed(String message) {
		Log.e(TAG, "pay failed: " + message);
		if( QuickSDK.getInstance().getPayNotifier() != null ){
			// The null guards let this run before any order has been stored, as in pay's early
			// return.
			QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo == null ? "" : orderInfo.getCpOrderID(), message == null ? "" : message, "");
		}
	}

	public void payCanceled() {
		Log.d(TAG, "pay canceled");
		if( QuickSDK.getInstance().getPayNotifier() != null ){
			QuickSDK.getInstance().getPayNotifier().onCancel(orderInfo == null ? "" : orderInfo.getCpOrderID());
		}
	}

	/**
	 * One lazily created instance holds the current order state for every caller.
	 */
	private static class AdapterHolder {
		private static PayAdapter adapter = new PayAdapter();
	}

	public static PayAdapter getInstance() {
		return AdapterHolder.adapter;
	}
	
}
