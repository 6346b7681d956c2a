/*
 * Keeps items in fixed-size parallel arrays as a singly linked list threaded through next[]. push
 * adds at the head and returns the slot index as a handle. Released slots go onto a separate
 * recycle chain and are reused before fresh slots are taken from top. Callers walk the list with
 * first() and next(i), track the previous index themselves and pass it to release.
 */
package com.privalor.basket.util;

import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.JavaToNativeShim;
import com.ansca.corona.events.NotificationReceivedTask;
import com.ansca.corona.notifications.NotificationType;
import com.naef.jnlua.LuaState;

public class FastList<Type> {
	/**
	 * first heads the live chain and recycle heads the free chain, and each is -1 when its chain
	 * is empty. top is the next slot that has never been used.
	 */
	int first, recycle;
	int count, top;
	public static final int DEFAULT_FASTLIST_SIZE = 256;
	protected Object[] list;
	protected int[] next;

	public int getCount() {
		return count;
	}

	public void clear() {
		// Walks the live chain to drop item references, then resets both chains so that slots are
		// refilled from index 0.
		for (int i = first; i != -1; i = next[i]) {
			list[i] = null;
		}
		first = -1;
		recycle = -1;
		top = 0;
		count = 0;

	}

	public FastList() {
		this(DEFAULT_FASTLIST_SIZE);
	}

	/**
	 * Capacity is fixed at size. push does not grow the arrays, so pushing past size live items
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public FastList(int size) {
		recycle = first = -1;
		list = new Object[size];
		next = new int[size];

	}

	public int push(Type v) {
		// Example: A and B are pushed into slots 0 and 1, then slot 0 is released. The next push
		// reuses slot 0, and recycle goes back to -1.
		int n = recycle;
		if (recycle >= 0) {
			recycle = next[recycle];
		} else {
			n = top;
			top++;
		}
		list[n] = v;
		// New items go at the head, so iterating from first() visits the newest item first.
		next[n] = first;
		first = n;
		count++;
		return n;
	}

	public int first() {
		return first;
	}

	public void executeUsing(CoronaRuntime runtime) {
		LuaState luaState = runtime != null ? runtime.getLuaState() : null;
		if (luaState == null) {
			return;
		}
		luaState.newTable();
		int tableIndex = luaState.getTop();
		luaState.pushString("notification");
		luaState.setField(tableIndex, "name");
		luaState.pushString(getNotificationTypeString());
		luaState.setField(tableIndex, "type");
		luaState.pushString(((NotificationReceivedTask) this).fApplicationStateName);
		luaState.setField(tableIndex, "applicationState");
		luaState.pushString(((NotificationReceivedTask) this).fStatusBarSettings.getContentText());
		luaState.setField(tableIndex, "alert");
		if (((NotificationReceivedTask) this).fStatusBarSettings.getSourceData() != null) {
			((NotificationReceivedTask) this).fStatusBarSettings.getSourceData().pushTo(luaState);
			luaState.setField(tableIndex, getSourceDataName());
		}
		// "custom" is always set, falling back to an empty table
		if (((NotificationReceivedTask) this).fStatusBarSettings.getData() != null) {
			((NotificationReceivedTask) this).fStatusBarSettings.getData().pushTo(luaState);
		} else {
			luaState.newTable();
		}
		luaState.setField(tableIndex, "custom");
		JavaToNativeShim.dispatchEventInLua(runtime);
		luaState.pop(1);
	}

	public int next(int found) {
		return next[found];
	}

	/**
	 * prev must be the node just before node on the live chain. It is ignored when node is first.
	 */
	public void release(int prev, int node) {
		if (node == first) {
			first = next[first];
		} else {
			list[node] = null;
			next[prev] = next[node];
		}
		// The freed slot becomes the new recycle head, so the slot released last is reused first.
		next[node] = recycle;
		recycle = node;
		count--;
	}

	public Type get(int node) {
		return (Type) list[node];
	}

	private String getNotificationTypeString() {
		if (((NotificationReceivedTask) this).fStatusBarSettings.isSourceLocal()) {
			return NotificationType.LOCAL.toInvariantString();
		}
		return NotificationType.REMOTE.toInvariantString();
	}

	private String getSourceDataName() {
		String name = ((NotificationReceivedTask) this).fStatusBarSettings.getSourceDataName();
		if (name != null) {
			name = name.trim();
		}
		return name == null || name.length() <= 0 ? "sourceData" : name;
	}
}
