package obts.core;

/**
 *
 * 自定义异常，用于obts业务处理
 */
public class ObtsException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * 功能：构造函数
	 */
	public ObtsException() {

	}

	/**
	 * 功能：构造函数
	 *
	 * @param   msg 异常信息
	 */
	public ObtsException(String msg) {
	    // This exception holds only a message. No cause is kept.
	    super(msg);
	}
}
