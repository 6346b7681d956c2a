// Stand-in for the Corona runtime's NotificationType; only the members this project uses.

package com.ansca.corona.notifications;

public enum NotificationType {
	LOCAL("local"), REMOTE("remote");

	private final String invariantName;

	NotificationType(String invariantName) {
		this.invariantName = invariantName;
	}

	public String toInvariantString() {
		return invariantName;
	}
}
