/*
 * Preference keys, preference file name and download prefix for the hot-fix code.
 */
package com.quanodex.mingshi.work.hotfix;

public class SPConst {
	public static final String PATH_INFO = "pathInfo";
	public static final String SP_NAME = "app";
	public static final String URL_PREFIX = "http://patch-cdn.example/";


}
