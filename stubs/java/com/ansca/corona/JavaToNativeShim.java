// Stand-in for the Corona runtime's JavaToNativeShim; only the members this project uses.

package com.ansca.corona;

public class JavaToNativeShim {
	/**
	 * The real one hands the event table on top of the Lua stack to native code. There is no
	 * native side here, so the table is left where it is.
	 */
	public static void dispatchEventInLua(CoronaRuntime runtime) {
	}
}
