// Stand-in for the Corona runtime's NotificationReceivedTask; only the fields this project uses.
// It extends FastList because FastList.executeUsing casts this to NotificationReceivedTask.

package com.ansca.corona.events;

import com.ansca.corona.notifications.StatusBarNotificationSettings;
import com.privalor.basket.util.FastList;

public class NotificationReceivedTask extends FastList<Object> {
	public String fApplicationStateName;
	public StatusBarNotificationSettings fStatusBarSettings;
}
