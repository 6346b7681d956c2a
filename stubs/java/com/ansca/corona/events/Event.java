// Stand-in for the Corona runtime's events.Event; only the members this project uses.

package com.ansca.corona.events;

public abstract class Event {
	public abstract void Send();
}
