/*
 * Mutable set of parameters for a billing dialog: image, title, message, style, cancel and
 * auto-dismiss flags, a result listener, and order and product ids. By default the dialog is not
 * cancellable, not auto-dismissing, uses style 1 and is disabled. Setters store values without
 * checks.
 */
package com.zentezo.vending.billing;

import android.graphics.Bitmap;

import mm.vending.OnBillingListener;

/**
 * 计费Dialog的参数.
 */
public final class BillingDialog {

	private Bitmap image;

	private String title;

	private String message;

	private boolean autoDismiss;

	private boolean cancellable = false;

	private int dialogStyle = 1;
	
	private OnBillingListener listener;
	
	private String orderId;
	
	private String productId;

	/**
	 * Public flag with no accessor, so callers read and write it directly. It defaults to false.
	 */
	public boolean enabled = false;

	public final OnBillingListener getListener() {
		return listener;
	}

	public final int getDialogStyle() {
		return dialogStyle;
	}

	public final void setDialogStyle(int dialogStyle) {
		this.dialogStyle = dialogStyle;
	}

	public final Bitmap getImage() {
		return image;
	}

	public final String getTitle() {
		return title;
	}

	public final boolean isAutoDismiss() {
		return autoDismiss;
	}

	public final String getMessage() {
		return message;
	}

	public final String getOrderId() {
		return orderId;
	}

	public final String getProductId() {
		return productId;
	}

	public final void setAutoDismiss(boolean autoDismiss) {
		this.autoDismiss = autoDismiss;
	}

	public final void setImage(Bitmap image) {
		this.image = image;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 自定义计费结果监听<br/>
	 * 请参考{@link OnBillingListener}.
	 */
	public final void setListener(OnBillingListener listener) {
		this.listener = listener;
	}
	
	public final void setMessage(String message) {
		this.message = message;
	}
	
	public final void setCancellable(boolean cancellable) {
		this.cancellable = cancellable;
	}

	public final boolean isCancellable() {
		return cancellable;
	}
	
	/**
	 * Stores the tradeId argument as the order id returned by getOrderId.
	 */
	public final void setOrderId(String tradeId) {
		this.orderId = tradeId;
	}
	
	/**
	 * Stores the productCode argument as the product id returned by getProductId.
	 */
	public final void setProductId(String productCode) {
		this.productId = productCode;
	}
	
}
