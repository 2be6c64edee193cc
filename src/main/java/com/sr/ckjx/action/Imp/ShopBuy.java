/*
 * Buys a revive: buy hands a fresh callback to Billing, whose onResult stores the outcome and
 * raises isOk, and dealBuy later revives the snake or shows the payment-failed dialog.
 */
package com.sr.ckjx.action.Imp;

import billing.Billing;

import com.sr.ckjx.MyGameCanvas;

/**
 * 购买复活
 */
public class ShopBuy implements Billing.Callback {
	/** 有支付结果等待处理 */
	public static boolean isOk;
	private static boolean isPaid;

	public static void buy() {
		Billing.pay(MyGameCanvas.gv, "复活", new ShopBuy());
	}

	public void onResult(boolean paid) {
		isPaid = paid;
		isOk = true;
	}

	/** 逻辑线程处理支付结果 */
	public static void dealBuy() {
		isOk = false;
		if (isPaid) {
			MyGameCanvas.sv.revive();
		} else {
			MyGameCanvas.gv.showLog(4);
		}
	}
}
