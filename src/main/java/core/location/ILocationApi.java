package core.location;

/**
 * The location smart service. No code in the app calls one of its requests, so it declares none.
 */
public interface ILocationApi {
}
