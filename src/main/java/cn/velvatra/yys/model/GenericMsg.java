package cn.velvatra.yys.model;

/**
 * Answer of an action: status 1 is success, msg the server's message.
 */
public class GenericMsg {
	private int status;
	private String msg;

	public boolean isSuccess() {
		return status == 1;
	}

	public String getMsg() {
		return msg;
	}
}
