package unnamed;

public final class ServiceException extends AppException {

    /**
     * 构造一个服务异常对象
     */
    public ServiceException() {
    }

    /**
     * 根据给定的异常信息构造一个服务异常对象
     * 
     * @param message 用于描述异常的信息
     */
    public ServiceException(String message) {
        super(message);
    }

    /**
     * 根据给定的异常根源构造一个服务异常对象
     * 
     * @param cause 该异常的根源
     */
    public ServiceException(Throwable cause) {
        super(cause);
    }
}
