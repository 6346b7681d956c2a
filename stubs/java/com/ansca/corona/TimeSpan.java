// Stand-in for the Corona runtime's TimeSpan; only the members this project uses.

package com.ansca.corona;

public class TimeSpan {
	public long fMilliseconds;

	public int compareTo(TimeSpan other) {
		return Long.compare(fMilliseconds, other.fMilliseconds);
	}
}
