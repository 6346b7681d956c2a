// Stand-in for the uk.co.aifactory GooglePlusGameActivity_4 (a Google Play, not Amazon, build); only the
// members this project uses.

package uk.co.aifactory.basegameutils;

public class GooglePlusGameActivity_4 {
	public boolean IsAmazonVersion() {
		return false;
	}
}
