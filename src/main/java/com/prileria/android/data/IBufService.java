/*
 * Declares a cache keyed by entity class: callers get a DAO per class, store and read one value or
 * a collection, get lists matched by a field-value map or one entry matched by a single field, and
 * flag each class as expired.
 */
package com.prileria.android.data;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface IBufService {
	<D, T, ID> D getdao(Class<T> tClass);

	<T> void bufdata(Class<T> tClass, T t);

	/** 查询缓存数据。如果没有缓存，就不返回 */
	<T> T bufdata(Class<T> tClass);

	<T, ID> List<T> bufdatesForFieldValuesArgs(Class<T> tClass,
			Map<String, Object> map);

	<T> List<T> bufdataes(Class<T> tClass);

	<T> void bufdataes(Class<T> tClass, Collection<T> tCollection, boolean override);

	<T> T bufdataesById(Class<T> tClass, String idFieldName, Object fieldValue);

	<T> boolean isExpireBuf(Class<T> tClass);

	<T> void expireBuf(Class<T> tClass, boolean expire);
	List<Class> tableClasses();

}
