package com.meritdata.tempo.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform's bean lookup, which can't be had here. In production the platform's
 * container holds the beans; here the host (the example, a test) hands them in with setBean.
 */
public class MupBeanUtils {
	private static final Map<Class<?>, Object> beans = new HashMap<Class<?>, Object>();

	/**
	 * Returns the bean handed in for the type, or null when none was.
	 */
	public static <T> T getBean(Class<T> type) {
		return type.cast(beans.get(type));
	}

	/**
	 * Hands a bean in for the type, as the platform's container does; null takes it out again.
	 */
	public static <T> void setBean(Class<T> type, T bean) {
		beans.put(type, bean);
	}
}
