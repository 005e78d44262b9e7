/*
 * Carries a user id together with that user's current, total and maximum intimacy values, all as
 * public mutable fields set by the constructor.
 */
package core.event;

public class IntimacyChangeEventArgs {

    public long userId;

    public int currentIntimacy;

    public int totalIntimacy;

    public int maxIntimacy;

    public IntimacyChangeEventArgs(long userId, int currentIntimacy, int totalIntimacy, int maxIntimacy) {
        this.userId = userId;
        this.currentIntimacy = currentIntimacy;
        this.totalIntimacy = totalIntimacy;
        this.maxIntimacy = maxIntimacy;
    }

    @Override
    public String toString() {
        // userId is left out of this text, so events for different users print the same when their
        // intimacy values match.
        return "IntimacyChangeEventArgs{" +
                "currentIntimacy=" + currentIntimacy +
                ", totalIntimacy=" + totalIntimacy +
                ", maxIntimacy=" + maxIntimacy +
                '}';
    }
}
