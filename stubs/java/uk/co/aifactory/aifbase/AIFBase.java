// Stand-in for the uk.co.aifactory ad-library base activity AIFBase; only the members this project uses.

package uk.co.aifactory.aifbase;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import uk.co.aifactory.onlinepromo.HelperService;

public class AIFBase {
	public boolean aStartInterstitialAttempted;
	public long mTimeOfLastInterstitial;
	public HelperService mBoundService;

	public int[] crossProm_Images_Random;
	public String[] crossProm_Package_Random;
	public String[] crossProm_Name_Random;
	public boolean[] crossProm_Installed_Random;
	public int[] crossProm_Special_Random;

	public int mAdNetwork_;
	public boolean mPrivacyAccepted_;
	public boolean mPrivacyShown_US;
	public int mGamesSinceLastAd;
	public int mShowPopupAdCount;
	public int mMAXThinkWereInEEA;
	public boolean mAllowAnalytics;
	public boolean mUserHasOptedOut_CCPA;
	public int mGDPRConsentGiven;
	public boolean mConsentInitDone;
	public String mCurrentAdvertisingID;
	public String mLastBannerLoadedNetwork;
	public String mLastInterShownID;
	public String mLastInterShownID2;
	public String mLastInterShownNetwork;

	public List<Integer> mRecentAds_AdCounter = new ArrayList<Integer>();
	public List<String> mRecentAds_AdReviewId = new ArrayList<String>();
	public List<String> mRecentAds_Id = new ArrayList<String>();
	public List<String> mRecentAds_Network = new ArrayList<String>();
	public List<Integer> mRecentAds_Actions = new ArrayList<Integer>();
	public int mBannerCounter;

	public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}

	/**
	 * Swaps two entries of the cross-promotion lists.
	 */
	public void swapIcon(int at, int with) {
		int image = crossProm_Images_Random[at];
		crossProm_Images_Random[at] = crossProm_Images_Random[with];
		crossProm_Images_Random[with] = image;
		String packageName = crossProm_Package_Random[at];
		crossProm_Package_Random[at] = crossProm_Package_Random[with];
		crossProm_Package_Random[with] = packageName;
		String name = crossProm_Name_Random[at];
		crossProm_Name_Random[at] = crossProm_Name_Random[with];
		crossProm_Name_Random[with] = name;
		boolean installed = crossProm_Installed_Random[at];
		crossProm_Installed_Random[at] = crossProm_Installed_Random[with];
		crossProm_Installed_Random[with] = installed;
		int special = crossProm_Special_Random[at];
		crossProm_Special_Random[at] = crossProm_Special_Random[with];
		crossProm_Special_Random[with] = special;
	}

	/**
	 * No game here is pushed by hand.
	 */
	public int getGameSpecificHardcodedPushes(String packageName) {
		return 0;
	}

	/**
	 * No game here gets special treatment.
	 */
	public int GetSpecialMoreGamesTreatment(String packageName) {
		return 0;
	}

	public void setIABConsent_CCPA(boolean optedOut) {
		mUserHasOptedOut_CCPA = optedOut;
	}
}
