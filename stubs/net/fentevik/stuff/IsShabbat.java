/*
 * Small working replacement for the maker's IsShabbat library: decides from the device clock,
 * in local time, whether it is Shabbat now, from Friday 18:00 to Saturday 19:00.
 */
package net.fentevik.stuff;

import java.util.Calendar;

public final class IsShabbat {

	public static boolean isit() {
		Calendar now = Calendar.getInstance();
		int day = now.get(Calendar.DAY_OF_WEEK);
		int hour = now.get(Calendar.HOUR_OF_DAY);
		return (day == Calendar.FRIDAY && hour >= 18)
				|| (day == Calendar.SATURDAY && hour < 19);
	}
}
