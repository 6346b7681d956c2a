// Stand-in for the Corona runtime's TypefaceSettings; only the members this project uses.

package com.ansca.corona.graphics;

import android.graphics.Typeface;

import java.util.Objects;

public class TypefaceSettings {
	public String fName;
	public boolean fIsBold;
	public boolean fIsItalic;

	public String getName() {
		return fName;
	}

	public int getAndroidTypefaceStyle() {
		return (fIsBold ? Typeface.BOLD : 0) | (fIsItalic ? Typeface.ITALIC : 0);
	}

	public boolean equals(TypefaceSettings settings) {
		return settings != null && Objects.equals(fName, settings.fName)
				&& fIsBold == settings.fIsBold && fIsItalic == settings.fIsItalic;
	}
}
