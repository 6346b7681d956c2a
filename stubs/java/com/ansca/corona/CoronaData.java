// Stand-in for the Corona runtime's CoronaData (here a table of strings); only the members this project uses.

package com.ansca.corona;

import com.naef.jnlua.LuaState;

import java.util.Map;

public class CoronaData {
	private final Map<String, String> fields;

	public CoronaData(Map<String, String> fields) {
		this.fields = fields;
	}

	/**
	 * Pushes one new table holding the fields onto the Lua stack.
	 */
	public void pushTo(LuaState luaState) {
		luaState.newTable();
		int tableIndex = luaState.getTop();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			luaState.pushString(field.getValue());
			luaState.setField(tableIndex, field.getKey());
		}
	}
}
