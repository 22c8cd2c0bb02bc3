/*
 * Serialises an object graph to a JSON string by reflection, writing through one JSONStringer.
 * toJson calls writeValue, which dispatches on the runtime class. Null and JSONObject.NULL become
 * JSON null, arrays and collections become JSON arrays, maps become objects, simple values are
 * written directly, and anything else is handled as a bean. Bean fields are read through public
 * getters and written as strings, so structures nested in a bean appear as their String.valueOf
 * text. Exceptions are printed or ignored, never thrown to the caller.
 */
package com.elvovio.sccd.user.utils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class JsonHelper {

	private static String TAG = "JSONHelper";

	public static String toJson(Object object) {
		JSONStringer js = new JSONStringer();
		writeValue(js, object);
		return js.toString();
	}

	private static void writeValue(JSONStringer js, Object object) {
		// 保存的是空值
		if (isNullValue(object)) {
			try {
				js.value(null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// 当前类型
			Class<?> currentType = object.getClass();
			// Bean is the fallback: any class that is not a boolean, number, string, array,
			// collection or map, such as Date or an enum, goes through writeObject.
			if (isBeanType(currentType)) { // 实体类
				writeObject(js, object);
			} else if (isArrayType(currentType)) { // 数组
				writeArray(js, object);
			} else if (isCollectionType(currentType)) { // 集合
				writeCollection(js, (Collection<?>) object);
			} else if (isMapType(currentType)) { // Map类
				writeMap(js, (Map<?, ?>) object);
			} else {
				try {
					js.value(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static void writeArray(JSONStringer js, Object object) {
		try {
			js.array();
			// Array.get boxes primitive elements, so int[] and Object[] take the same path, with
			// each element passed to writeValue.
			for (int i = 0; i < Array.getLength(object); i++) {
				writeValue(js, Array.get(object, i));
			}
			js.endArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Elements are written in the collection's iteration order, each through writeValue.
	 */
	private static void writeCollection(JSONStringer js, Collection<?> collection) {
		try {
			js.array();
			for (Iterator<?> iter = collection.iterator(); iter.hasNext();) {
				Object obj = iter.next();
				writeValue(js, obj);
			}
			js.endArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void writeMap(JSONStringer js, Map<?, ?> map) {
		try {
			js.object();
			for (Iterator<?> iter = map.entrySet().iterator(); iter.hasNext();) {
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
				// Keys are cast to String; an entry with any other key type throws, and the shared
				// catch stops writing the rest of the map.
				js.key((String) entry.getKey());
				writeValue(js, entry.getValue());
			}
			js.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Visits only fields declared by the object's own class, not inherited ones, and writes a
	 * field only when that class declares a method named get plus the capitalised field name.
	 */
	private static void writeObject(JSONStringer js, Object object) {
		try {
			js.object();
			Class<?> clazz = object.getClass();
			Method[] methods = clazz.getDeclaredMethods();
			Field[] fields = clazz.getDeclaredFields();
			for (Field field : fields) {
				try {
					String fieldName = field.getName();
					Class<?> fieldType = field.getType();
					String simpleName = fieldType.getSimpleName();
					// For field "name" this builds "getName"; a boolean getter in the isX form is
					// never found, so such fields are left out.
					String getMethod = prefixCapitalized(fieldName, "get"); //当isEt的情况得不到

					if(hasMethod(methods, getMethod)) {
						// getMethod needs a public method with no arguments; if there is none, it
						// throws and the inner catch skips the field.
						Method method = clazz.getMethod(getMethod);
						Object objValue = method.invoke(object);
						String strValue = null;
						// Date fields are matched by simple type name and formatted with a fixed
						// pattern in Locale.US. Every other non-null value becomes String.valueOf
						// text, so numbers and booleans come out as JSON strings, and null comes
						// out as JSON null.
						if ("Date".equals(simpleName)) {
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
							strValue = format.format((Date) objValue);
						} else {
							if (objValue != null) {
								strValue = String.valueOf(objValue);
							}
						}

						// The key is written only after the value has been read, so a getter that
						// throws leaves no dangling key.
						js.key(field.getName());
						writeValue(js, strValue);
					}

				} catch (Exception e) {
					// 无法读取的字段直接跳过
				}
			}
			js.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matches by name alone, ignoring parameters and visibility.
	 */
	public static boolean hasMethod(Method[] methods, String methodName) {
		for (Method item : methods) {
			if(methodName.equals(item.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null for a null or empty name; otherwise upper-cases only the first character, so
	 * ("id", "get") gives "getId".
	 */
	public static String prefixCapitalized(String fieldName, String prefix) {
		if (fieldName == null || "".equals(fieldName)) {
			return null;
		} else {
			return prefix + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
		}
	}

	private static boolean isNullValue(Object item) {
		if (item == JSONObject.NULL) {
			return true;
		}
		return (item == null);
	}

	private static boolean isSimpleType(Class<?> currentType) {
		return isBooleanType(currentType) || isNumberType(currentType) || isStringType(currentType);
	}

	public static boolean isBooleanType(Class<?> currentType) {
		if (currentType == null) {
			return false;
		}
		return (boolean.class.isAssignableFrom(currentType) || Boolean.class.isAssignableFrom(currentType));
	}

	public static boolean isNumberType(Class<?> currentType) {
		if (currentType == null) {
			return false;
		}
		// Number also covers boxed types and subclasses such as BigDecimal; each primitive check
		// matches only that exact primitive class.
		return (byte.class.isAssignableFrom(currentType) || short.class.isAssignableFrom(currentType)
				|| int.class.isAssignableFrom(currentType) || long.class.isAssignableFrom(currentType)
				|| float.class.isAssignableFrom(currentType) || double.class.isAssignableFrom(currentType) || Number.class
				.isAssignableFrom(currentType));
	}

	public static boolean isStringType(Class<?> currentType) {
		if (currentType == null) {
			return false;
		}
		// char and Character are grouped with String as text.
		return (String.class.isAssignableFrom(currentType) || char.class.isAssignableFrom(currentType) || Character.class
				.isAssignableFrom(currentType));
	}

	private static boolean isBeanType(Class<?> currentType) {
		if (currentType == null) {
			return false;
		}
		return !isSimpleType(currentType) && !isArrayType(currentType) && !isCollectionType(currentType)
				&& !isMapType(currentType);
	}

	public static boolean isArrayType(Class<?> currentType) {
		if (currentType == null) {
			return false;
		}
		return currentType.isArray();
	}

	public static boolean isCollectionType(Class<?> currentType) {
		if (currentType == null) {
			return false;
		}
		return Collection.class.isAssignableFrom(currentType);
	}

	public static boolean isMapType(Class<?> currentType) {
		if (currentType == null) {
			return false;
		}
		return Map.class.isAssignableFrom(currentType);
	}

}
