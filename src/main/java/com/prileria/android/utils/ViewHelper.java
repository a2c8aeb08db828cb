/*
 * View helpers: a depth-first tag search through a view tree, two rewrites of the literal
 * two-character sequence backslash-n in text, and a size estimate. The estimate falls back from
 * laid-out size to LayoutParams to measured size. Reflective read and write of a named property
 * round it out. The two invokeReflectField overloads share one lazily built static cache mapping
 * class to property name to a resolved Field or Method. A name resolves to the first declared
 * field found up the superclass chain, else to a public getter or setter, and later calls for that
 * class and name reuse the cached entry.
 */
package com.prileria.android.utils;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ViewHelper {

	/**
	 * 递归遍历以容器所有的视图子对象，根据tag匹配。
	 * */
	public static View findViewInViewGroupWithTag(ViewGroup vg, String tag) {
		// Pre-order search: each child's tag is tested before descending into it, so an earlier
		// sibling's subtree is searched before later siblings. The root vg itself is never tested,
		// and null is returned when no descendant matches.
		int countd = vg.getChildCount();
		for (int i = 0; i < countd; i++) {
			View subchild = vg.getChildAt(i);
			if (subchild.getTag() != null && subchild.getTag().equals(tag))
				return subchild;
			if (subchild instanceof ViewGroup) {
				View view = findViewInViewGroupWithTag((ViewGroup) subchild, tag);
				if (view != null)
					return view;
			}
		}
		return null;
	}


	public static String escapeViewText(String content) {
		if(content==null) return "";
		// Only the literal backslash followed by n becomes a newline; for example the four
		// characters a, backslash, n, b become a, newline, b. Null yields an empty string.
		return content.replace("\\n", "\n");
	}
	
	public static String trimNViewText(String content) {
		if(content==null) return "";
		// Same match as escapeViewText, but the sequence is removed, so the four characters a,
		// backslash, n, b give "ab".
		return content.replace("\\n", "");
	}
	
	/**
	 * 获取视图的尺寸 （正常情况只需要调用view.getWidth()就可以得到，但针对视图刚创建还没来得及显示的时候，他的大小可能为0，这就是在外部定义的时候，需要再从LayoutParams中获取）
	 */
	public static Point computeViewDimension(View paramView) {
		int mViewWidth = paramView.getWidth();
		int mViewHeight = paramView.getHeight();
		// The fallback runs only when width and height are both at most 0; width 0 with height 50
		// returns (0, 50) unchanged.
		if ((mViewWidth <= 0) && (mViewHeight <= 0)) {
			android.view.ViewGroup.LayoutParams mLayoutParams = paramView.getLayoutParams();
			if (mLayoutParams != null) {
				mViewWidth = mLayoutParams.width;
				mViewHeight = mLayoutParams.height;
			}
		}
		// LayoutParams may still be non-positive, for example MATCH_PARENT (-1) or WRAP_CONTENT
		// (-2), so measured sizes are the last resort.
		if ((mViewWidth <= 0) && (mViewHeight <= 0)) {
			mViewWidth = paramView.getMeasuredWidth();
			mViewHeight = paramView.getMeasuredHeight();
		}
		return new Point(mViewWidth, mViewHeight);
	}

	public static final String FIELD_mScrollX = "mScrollX";
	public static final String FIELD_mScrollY = "mScrollY";
	public static final String FIELD_mLeft = "mLeft";
	public static final String FIELD_mRight = "mRight";

	/**
	 * Created on first use and keyed first by class, then by property name; both overloads read
	 * and fill it.
	 */
	private static HashMap<Class<?>, HashMap<String, AccessibleObject>> classReflectFields;

	/**
	 * 我们可以通过类反射的方式动态获得任何对象的属性值
	 * 
	 * @param paramClass
	 *            类
	 * @param field
	 *            对象属性（可以是成员属性，也可以是方法，例如mScrollX为成员属性，getRotationX为方法
	 * @param getMethod
	 *            get属性方法
	 * @param object
	 *            指定对象
	 * @param paramType
	 *            属性/返回值的类型
	 * @return 返回属性值
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws SecurityException
	 * @throws NoSuchFieldException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	public static Object invokeReflectField(Class<?> paramClass, String field, String getMethod, Object object, Class<?> paramType)
			throws IllegalArgumentException, IllegalAccessException, SecurityException, NoSuchFieldException, InvocationTargetException,
			NoSuchMethodException {

		if (classReflectFields == null) {
			classReflectFields = new HashMap<Class<?>, HashMap<String, AccessibleObject>>();
		}
		HashMap<String, AccessibleObject> mClassReflectFields = classReflectFields.get(paramClass);
		if (mClassReflectFields == null) {
			mClassReflectFields = new HashMap<String, AccessibleObject>(6);
			classReflectFields.put(paramClass, mClassReflectFields);
		}
		// Resolution happens once per class and name; later calls skip straight to the cached
		// entry.
		if (!mClassReflectFields.containsKey(field)) {
			Class<?> mClass = paramClass;
			// getDeclaredField sees only fields declared on that exact class, including private
			// ones, so inherited fields need the superclass walk. A field declared two levels up
			// is found on the third pass.
			while (mClass != null) {
				try {
					Field mField = mClass.getDeclaredField(field);
					mField.setAccessible(true);
					mClassReflectFields.put(field, mField);
					break;
				} catch (SecurityException e) {
					// A SecurityException ends the field search and leads to the method lookup.
					mClass = null;
				} catch (NoSuchFieldException e) {
					mClass = mClass.getSuperclass();
				}
			}
			if (mClass == null) {
				// mClass is null only when no field was found. getMethod finds public methods,
				// inherited ones included. If it throws, nothing is cached and the next call
				// searches again.
				mClassReflectFields.put(field, paramClass.getMethod(getMethod));
			}
		}
		AccessibleObject mAccessibleObject = mClassReflectFields.get(field);
		Object _value = null;
		// paramType picks the primitive accessor: Integer.class calls getInt, which also widens
		// byte, short and char fields but throws IllegalArgumentException on a long field. Any
		// other type, null included, uses get, which boxes primitives.
		if (mAccessibleObject instanceof Field) {
			Field mField = (Field) mAccessibleObject;
			if (paramType == Boolean.class) {
				_value = mField.getBoolean(object);
			} else if (paramType == Integer.class) {
				_value = mField.getInt(object);
			} else if (paramType == Byte.class) {
				_value = mField.getByte(object);
			} else if (paramType == Double.class) {
				_value = mField.getDouble(object);
			} else if (paramType == Float.class) {
				_value = mField.getFloat(object);
			} else if (paramType == Long.class) {
				_value = mField.getLong(object);
			} else if (paramType == Short.class) {
				_value = mField.getShort(object);
			} else {
				_value = mField.get(object);
			}
		} else {
			Method mMethod = (Method) mAccessibleObject;
			// The getter path ignores paramType and calls with no arguments; an exception thrown
			// inside the getter arrives wrapped in InvocationTargetException.
			_value = mMethod.invoke(object);
		}
		return _value;
	}

	/**
	 * 我们可以通过类反射的方式动态设置任何对象的属性值
	 * 
	 * @param paramClass
	 *            类
	 * @param field
	 *            对象属性（可以是成员属性，也可以是方法，例如mScrollX为成员属性，getRotationX为方法
	 * @param setMethod
	 *            set属性方法
	 * @param object
	 *            指定对象
	 * @param paramObject
	 *            要写入的属性值
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws SecurityException
	 * @throws NoSuchFieldException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	public static void invokeReflectField(Class<?> paramClass, String field, String setMethod, Object object, Object paramObject)
			throws IllegalArgumentException, IllegalAccessException, SecurityException, NoSuchFieldException, InvocationTargetException,
			NoSuchMethodException {

		// Resolution and caching work as in the reading overload. The setter is looked up by the
		// runtime class of paramObject, or its primitive type, so paramObject must not be null on
		// that path.
		if (classReflectFields == null) {
			classReflectFields = new HashMap<Class<?>, HashMap<String, AccessibleObject>>();
		}
		HashMap<String, AccessibleObject> mClassReflectFields = classReflectFields.get(paramClass);
		if (mClassReflectFields == null) {
			mClassReflectFields = new HashMap<String, AccessibleObject>(6);
			classReflectFields.put(paramClass, mClassReflectFields);
		}
		if (!mClassReflectFields.containsKey(field)) {
			Class<?> mClass = paramClass;
			while (mClass != null) {
				try {
					Field mField = mClass.getDeclaredField(field);
					mField.setAccessible(true);
					mClassReflectFields.put(field, mField);
					break;
				} catch (SecurityException e) {
					mClass = null;
				} catch (NoSuchFieldException e) {
					mClass = mClass.getSuperclass();
				}
			}
			if (mClass == null) {
				mClassReflectFields.put(field, findSetter(paramClass, setMethod, paramObject.getClass()));
			}
		}
		AccessibleObject mAccessibleObject = mClassReflectFields.get(field);
		if (mAccessibleObject instanceof Field) {
			Field mField = (Field) mAccessibleObject;
			if (paramObject instanceof Boolean) {
				mField.setBoolean(object, (Boolean) paramObject);
			} else if (paramObject instanceof Integer) {
				mField.setInt(object, (Integer) paramObject);
			} 
			if (paramObject instanceof Byte) {
				mField.setByte(object, (Byte) paramObject);
			} 
			if (paramObject instanceof Double) {
				mField.setDouble(object, (Double) paramObject);
			} 
			if (paramObject instanceof Float) {
				mField.setFloat(object, (Float) paramObject);
			} 
			if (paramObject instanceof Long) {
				mField.setLong(object, (Long) paramObject);
			} 
			if (paramObject instanceof Short) {
				mField.setShort(object, (Short) paramObject);
			} else {
				mField.set(object, paramObject);
			}
		} else {
			Method mMethod = (Method) mAccessibleObject;
			// paramObject is the only argument; reflection unboxes it when the setter takes a
			// primitive.
			mMethod.invoke(object, paramObject);
		}
	}

	/**
	 * First tries a setter taking the exact runtime type, then its primitive. For an Integer
	 * value, setX(Integer) is tried and, if absent, setX(int).
	 */
	private static Method findSetter(Class<?> paramClass, String setMethod, Class<?> type) throws NoSuchMethodException {
		try {
			return paramClass.getMethod(setMethod, type);
		} catch (NoSuchMethodException e) {
			Class<?> primitive = type == Boolean.class ? boolean.class
					: type == Integer.class ? int.class
					: type == Byte.class ? byte.class
					: type == Double.class ? double.class
					: type == Float.class ? float.class
					: type == Long.class ? long.class
					: type == Short.class ? short.class
					: type == Character.class ? char.class : null;
			// Types with no primitive counterpart, such as String, rethrow the first lookup's
			// exception.
			if (primitive == null) {
				throw e;
			}
			// The primitive lookup can throw its own NoSuchMethodException, which propagates.
			return paramClass.getMethod(setMethod, primitive);
		}
	}

}
