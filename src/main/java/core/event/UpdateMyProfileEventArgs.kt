/*
 * Declares an empty event-arguments class that carries no fields or behaviour.
 */
package core.event

class UpdateMyProfileEventArgs {
}
