/*
 * Base class for executors that can build an AS_NS request header carrying the namespace read from
 * NameSpaceConfig.
 */
package com.quanodex.app.communication.jsonclient;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public abstract class AbstractExecutor<T>  implements IExecutor<T> {
	
	protected final Header namespaceHeader(){
		return new BasicHeader("AS_NS", NameSpaceConfig.instance.getNamespace());
	}
}
