/*
 * Keeps one lazily created instance per class, built through the class's no-argument constructor,
 * with lookup and creation done under a lock on the shared map so concurrent callers get the same
 * object.
 */
package cn.velvatra.framework.util;

import java.util.HashMap;

/**
 * 简单的class instance缓存
 */
public class InstanceCache {

	private static HashMap<Class<?>, Object> instances = new HashMap<Class<?>, Object>();
	
	@SuppressWarnings("unchecked")
	public static <T> T getInstance(Class<T> managerClass) {
		
		synchronized (instances) {
			Object instance = instances.get(managerClass);
			if (null == instance) {
				try {
					// Needs an accessible no-argument constructor. If construction fails, null is
					// returned and nothing is cached, so the next call tries again.
					instance = managerClass.newInstance();
					instances.put(managerClass, instance);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
        	return (T)instance;
		}
		
	}
	
}
