// Stand-in for the uk.co.aifactory HelperAPIs; only the members this project uses.

package uk.co.aifactory.fireballUI;

import android.os.Build;

public class HelperAPIs {
	public static int getAndroidVersion() {
		return Build.VERSION.SDK_INT;
	}
}
