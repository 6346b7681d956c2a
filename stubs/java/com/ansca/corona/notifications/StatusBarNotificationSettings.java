// Stand-in for the Corona runtime's StatusBarNotificationSettings; only the members this project uses.

package com.ansca.corona.notifications;

import com.ansca.corona.CoronaData;

public class StatusBarNotificationSettings {
	private final String contentText;
	private final boolean sourceLocal;
	private final String sourceDataName;
	private final CoronaData sourceData;
	private final CoronaData data;

	public StatusBarNotificationSettings(String contentText, boolean sourceLocal, String sourceDataName,
			CoronaData sourceData, CoronaData data) {
		this.contentText = contentText;
		this.sourceLocal = sourceLocal;
		this.sourceDataName = sourceDataName;
		this.sourceData = sourceData;
		this.data = data;
	}

	public String getContentText() {
		return contentText;
	}

	public boolean isSourceLocal() {
		return sourceLocal;
	}

	public String getSourceDataName() {
		return sourceDataName;
	}

	public CoronaData getSourceData() {
		return sourceData;
	}

	public CoronaData getData() {
		return data;
	}
}
