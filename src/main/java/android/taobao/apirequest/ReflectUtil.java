package android.taobao.apirequest;

import android.taobao.apirequest.top.TopApiRequest;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 把请求对象的公有字段转成请求参数：静态字段（API_NAME、VERSION、NEED_ECODE、ORIGINALJSON 等描述）
 * 不算参数，值为 null 的字段不带。
 */
public class ReflectUtil {

	public static MTaoApiRequest convert(Object inputObj) {
		MTaoApiRequest request = new MTaoApiRequest();
		if (inputObj != null) {
			for (Field field : inputObj.getClass().getFields()) {
				String value = instanceValue(field, inputObj);
				if (value != null) {
					request.addDataParam(field.getName(), value);
				}
			}
		}
		return request;
	}

	public static TopApiRequest convertToApiRequest(Object inputObj) {
		TopApiRequest request = new TopApiRequest();
		if (inputObj != null) {
			for (Field field : inputObj.getClass().getFields()) {
				String value = instanceValue(field, inputObj);
				if (value != null) {
					request.addParams(field.getName(), value);
				}
			}
		}
		return request;
	}

	/**
	 * The value of the public field (static or not) of that name, or null when there is none.
	 */
	public static Object getPublicFieldValueByName(String name, Object target) {
		if (target == null || name == null) {
			return null;
		}
		try {
			return target.getClass().getField(name).get(target);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The value of the field of that name declared by the object's class or a superclass, whatever its
	 * access, or null when there is none.
	 */
	public static Object getFieldValueByName(String name, Object target) {
		if (target == null || name == null) {
			return null;
		}
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	private static String instanceValue(Field field, Object instance) {
		if (Modifier.isStatic(field.getModifiers())) {
			return null;
		}
		try {
			Object value = field.get(instance);
			return value == null ? null : String.valueOf(value);
		} catch (Exception e) {
			return null;
		}
	}
}
