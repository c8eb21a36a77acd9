/*
 * Empty marker interface with no methods; RSAKey is the shown implementation.
 */
package ccit.security.bssp.key;

public interface KeyData {
}
