// Stand-in for the Corona runtime's TypefaceInfo; only the field this project uses. It extends
// GameActivity because GameActivity's typeface methods cast this to TypefaceInfo.

package com.ansca.corona.graphics;

import com.privalor.basket.GameActivity;

public class TypefaceInfo extends GameActivity {
	public TypefaceSettings fSettings;
}
