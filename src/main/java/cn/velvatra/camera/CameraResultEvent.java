package cn.velvatra.camera;

/**
 * Outcome of picking a picture; the event's data is the picture's path.
 */
public enum CameraResultEvent {
	SUCC, ERROR
}
