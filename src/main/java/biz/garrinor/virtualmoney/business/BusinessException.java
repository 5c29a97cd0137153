/*
 * An unchecked exception for business failures, made with a message and, optionally, the cause it
 * wraps.
 */
package biz.garrinor.virtualmoney.business;

public class BusinessException extends RuntimeException {

    public BusinessException(String message) {
        super(message);
    }

    public BusinessException(String message, Throwable cause) {
        super(message, cause);
    }
}
