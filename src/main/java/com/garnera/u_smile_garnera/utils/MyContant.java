/*
 * String constants; every one except SPNAME holds its own name as its value.
 */
package com.garnera.u_smile_garnera.utils;

public class MyContant {
	public static final String SPNAME = "SharedPreferencesName";
	public static final String STARTTIME="STARTTIME";
	public static final String count="count";
	public static final String time_effective="time_effective";
	public static final String count_effective="count_effective";
	public static final String ISBEGINBoolean="ISBEGINBoolean";


}
