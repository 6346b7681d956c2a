// Stands in for Google Play in-app billing's IabHelper (the billing service's helper). Nothing is
// paid here, so a consume answers that nothing was consumed.
package com.cytatra.raregame.billing.util;

public class IabHelper
{
	public interface OnConsumeFinishedListener
	{
		void onConsumeFinished(Purchase purchase, boolean consumed);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener)
	{
		listener.onConsumeFinished(purchase, false);
	}
}
