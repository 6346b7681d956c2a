// Stand-in for the uk.co.aifactory online-promotion HelperService; only the members this project uses.

package uk.co.aifactory.onlinepromo;

public class HelperService {
	/**
	 * There is no online promotion data here, so no new version is announced.
	 */
	public boolean needToShowNewVersionPopup(int runCounter, boolean amazonVersion, int androidVersion) {
		return false;
	}
}
