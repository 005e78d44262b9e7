/*
 * Implements AuthApi with an empty body, since AuthApi declares no methods.
 */
package core.auth.api;

public class AuthApi$$Delegate implements AuthApi {
}
