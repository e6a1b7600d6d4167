package com.quatador;

import android.app.Activity;

import com.quatador.entity.GameRoleInfo;
import com.quatador.entity.OrderInfo;

/**
 * Billing stand-in: no billing service is here, so every order answers unpaid.
 */
public class Payment {
	private static final Payment instance = new Payment();

	public static Payment getInstance() { return instance; }

	public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
		Platform.getInstance().getPayNotifier().onFailed(order.getCpOrderID(), "unpaid: no billing service", order.getExtrasParams());
	}
}
