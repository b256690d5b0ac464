/*
 * Unchecked exception that carries only a message and needs no throws clause.
 */
package unnamed;

public class AppRuntimeException extends RuntimeException {

	private static final long serialVersionUID = -2912559384646531479L;

	public AppRuntimeException(String message) {
		super(message);
	}
}
