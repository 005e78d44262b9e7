/*
 * Carries a user id as a public mutable field.
 */
package core.event;

public class OpenHummerSuccessEventArgs {

    public long userId;

    public OpenHummerSuccessEventArgs(long userId) {
        this.userId = userId;
    }
}
