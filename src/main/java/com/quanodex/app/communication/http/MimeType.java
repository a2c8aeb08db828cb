/*
 * Content-Type strings sent with requests; the JSON value fixes the charset to UTF-8.
 */
package com.quanodex.app.communication.http;

public class MimeType{
	public static final String APPLICATION_FORM="application/x-www-form-urlencoded";
	public static final String APPLICATION_JSON="application/json;charset=UTF-8";
	public static final String APPLICATION_OCTET_STREAM="application/octet-stream";

}
