/* Stand-in for the market's in-app billing interface (IMarketBillingService). Nothing here answers
 * a request: no market is installed unless a test binds its own Stub. */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IMarketBillingService {
	Bundle sendBillingRequest(Bundle request) throws RemoteException;

	abstract class Stub extends Binder implements IMarketBillingService {
		public static IMarketBillingService asInterface(IBinder binder) {
			// A remote binder gives null, where AIDL would return a proxy.
			return binder instanceof IMarketBillingService ? (IMarketBillingService) binder : null;
		}
	}
}
