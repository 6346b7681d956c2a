// Stand-in for the Corona runtime's MediaManager; keeps the sound files it is given and plays nothing.

package com.ansca.corona;

import java.util.HashMap;
import java.util.Map;

public class MediaManager {
	private final Map<Long, String> sounds = new HashMap<Long, String>();

	public void loadSound(long id, String fileName) {
		sounds.put(id, fileName);
	}

	public void loadEventSound(long id, String fileName) {
		sounds.put(id, fileName);
	}
}
