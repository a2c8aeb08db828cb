/*
 * Declares a type that gives its value as JSON bytes that are already escaped.
 */
package com.quanodex.app.communication.http;

public interface JsonValueInterface {

  byte[] getEscapedJsonValue();

}
