// Stand-in for the Corona runtime's Controller; only the members this project uses.

package com.ansca.corona;

public class Controller {
	private final MediaManager mediaManager = new MediaManager();

	public MediaManager getMediaManager() {
		return mediaManager;
	}

	/**
	 * The real one asks the GL view for a frame. There is no view here.
	 */
	public void requestEventRender() {
	}
}
