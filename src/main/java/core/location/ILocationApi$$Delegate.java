/*
 * Implements ILocationApi with an empty body, since ILocationApi declares no methods.
 */
package core.location;

public class ILocationApi$$Delegate implements ILocationApi {
}
