// Stand-in for JNLua's LuaState: a value stack whose tables are maps; only the members this project uses.

package com.naef.jnlua;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LuaState {
	private final List<Object> stack = new ArrayList<Object>();

	public void newTable() {
		stack.add(new HashMap<String, Object>());
	}

	/**
	 * Index of the top value (1 is the bottom), so 0 when the stack is empty.
	 */
	public int getTop() {
		return stack.size();
	}

	public void pushString(String value) {
		stack.add(value);
	}

	/**
	 * Pops the top value and stores it under key in the table at the given 1-based index.
	 */
	@SuppressWarnings("unchecked")
	public void setField(int index, String key) {
		Object value = stack.remove(stack.size() - 1);
		((Map<String, Object>) stack.get(index - 1)).put(key, value);
	}

	public void pop(int count) {
		for (int i = 0; i < count; i++) {
			stack.remove(stack.size() - 1);
		}
	}
}
