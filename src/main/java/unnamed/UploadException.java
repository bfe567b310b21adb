/*
 * A checked exception that carries only a message, with no cause.
 */
package unnamed;

final class UploadException extends Exception {
    public UploadException(String message) {
        super(message);
    }
}
