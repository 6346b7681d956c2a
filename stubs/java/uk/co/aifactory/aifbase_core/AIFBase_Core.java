// Stand-in for the uk.co.aifactory ad-library base activity AIFBase_Core (a free Google Play build);
// only the members this project uses.

package uk.co.aifactory.aifbase_core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;

public class AIFBase_Core {
	public static int[] ratingMessageThresholds_Free = { 5, 15, 40 };
	public static int[] ratingMessageThresholds_Paid = { 3, 10, 30 };

	public Context mActivityContext;
	public Handler mActivityHandler;
	public boolean mGooglePlayStoreInstalled;
	public int mRatingMessageCounterBase;
	public int mTotalCrossPromAds;
	public int[] crossPromButtons;
	public int[] crossPromText;
	public int[] crossPromTick;

	public static boolean packageIsInstalled(String packageName, Context context) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void saveSettings_Base(SharedPreferences.Editor dsPrefEdit) {
		dsPrefEdit.putInt("mRatingMessageCounterBase", mRatingMessageCounterBase);
	}

	public boolean IsVersionPaid() {
		return false;
	}

	public boolean IsAmazonUnderground() {
		return false;
	}

	/**
	 * Runs are not counted here.
	 */
	public int GetRunCounter() {
		return 0;
	}

	public boolean Get_ScreenTransitions() {
		return false;
	}

	public String Get_AppName() {
		return mActivityContext.getPackageName();
	}

	/**
	 * No custom font: callers keep the default typeface.
	 */
	public Typeface GetFont() {
		return null;
	}

	/**
	 * The cross-promotion buttons get no click handler here.
	 */
	public View.OnClickListener getOnClickListener() {
		return null;
	}
}
