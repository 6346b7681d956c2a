// Stand-in for the Corona runtime's TextRenderer; only the fields this project uses. It extends
// DrawableObject because DrawableObject's clip getters cast this to TextRenderer.

package com.ansca.corona.graphics;

import com.privalor.basket.DrawableObject;

public class TextRenderer extends DrawableObject {
	public int fClipWidth;
	public int fClipHeight;
	public float fBaselineOffset;
}
