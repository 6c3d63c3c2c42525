package cn.velvatra.camera;

import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.framework.util.InstanceCache;

/**
 * Hands the picture CameraActivity produced (its path) to the screen that asked for it.
 */
public class CameraResultManager extends EventManager<CameraResultEvent, String> {

	public static CameraResultManager getInstance() {
		return InstanceCache.getInstance(CameraResultManager.class);
	}
}
