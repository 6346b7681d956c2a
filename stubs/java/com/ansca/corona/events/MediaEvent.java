// Stand-in for the Corona runtime's MediaEvent; keeps what it is given and plays nothing.

package com.ansca.corona.events;

import com.ansca.corona.Controller;

public class MediaEvent extends Event {
	public enum Event {
		PlaySound, StopSound, PauseSound, ResumeSound, PlayVideo
	}

	private final Controller controller;
	private final long id;
	private final String fileName;
	private final Event type;
	private boolean looping;

	public MediaEvent(Controller controller, long id, String fileName, Event type) {
		this.controller = controller;
		this.id = id;
		this.fileName = fileName;
		this.type = type;
	}

	public MediaEvent(Controller controller, long id, Event type) {
		this(controller, id, null, type);
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	/**
	 * The real one starts or stops the media. Nothing plays here.
	 */
	@Override
	public void Send() {
	}
}
