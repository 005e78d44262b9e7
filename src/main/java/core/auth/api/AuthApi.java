package core.auth.api;

/**
 * The auth smart service. No code in the app calls one of its requests, so it declares none.
 */
public interface AuthApi {
}
