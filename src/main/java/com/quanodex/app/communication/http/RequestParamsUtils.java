package com.quanodex.app.communication.http;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * Turns a parameter bean into request parameters: every instance field of the bean's class and its
 * superclasses (superclass fields first, so the token of EduCommRequest leads) becomes a parameter
 * named after the field. Null values are left out, dates go through
 * {@link #convertDateToString(Date)}, enums send their name, BigDecimal its plain form, and each
 * element of a collection or array is sent as its own parameter under the field's name.
 */
public abstract class RequestParamsUtils {

  private static final Charset UTF_8 = Charset.forName("UTF-8");

  /** The bean as parameters; a null bean gives none. */
  public RequestParams param(Object bean) {
    RequestParams params = new RequestParams();
    if (bean == null) {
      return params;
    }
    for (Field field : fields(bean.getClass())) {
      try {
        field.setAccessible(true);
        add(params, field.getName(), field.get(bean));
      } catch (IllegalAccessException e) {
        throw new IllegalStateException("cannot read parameter " + field.getName(), e);
      }
    }
    return params;
  }

  /** The bean as a UTF-8 "application/x-www-form-urlencoded" body. */
  public HttpEntity convert(Object bean) {
    return new UrlEncodedFormEntity(param(bean).getParamsList(), UTF_8);
  }

  /** How a Date value is written, e.g. "yyyy-MM-dd". */
  protected abstract String convertDateToString(Date date);

  private static List<Field> fields(Class<?> type) {
    List<Class<?>> hierarchy = new ArrayList<Class<?>>();
    for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
      hierarchy.add(0, c);
    }
    List<Field> result = new ArrayList<Field>();
    for (Class<?> c : hierarchy) {
      for (Field f : c.getDeclaredFields()) {
        int mod = f.getModifiers();
        if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
            || f.getName().indexOf('$') >= 0) {
          continue;
        }
        result.add(f);
      }
    }
    return result;
  }

  private void add(RequestParams params, String name, Object value) {
    if (value == null) {
      return;
    }
    if (value instanceof Collection) {
      for (Object item : (Collection<?>) value) {
        add(params, name, item);
      }
    } else if (value.getClass().isArray()) {
      for (int i = 0, n = Array.getLength(value); i < n; i++) {
        add(params, name, Array.get(value, i));
      }
    } else {
      params.put(name, toText(value));
    }
  }

  private String toText(Object value) {
    if (value instanceof Date) {
      return convertDateToString((Date) value);
    }
    if (value instanceof BigDecimal) {
      return ((BigDecimal) value).toPlainString();
    }
    if (value instanceof Enum) {
      return ((Enum<?>) value).name();
    }
    return String.valueOf(value);
  }
}
