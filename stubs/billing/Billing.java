/*
 * Stand-in for the payment service, which is not rebuilt here. It takes no payment and always
 * answers unpaid.
 */
package billing;

import android.app.Activity;

public class Billing {
	public interface Callback {
		void onResult(boolean paid);
	}

	public static void pay(Activity activity, String item, Callback callback) {
		callback.onResult(false);
	}
}
