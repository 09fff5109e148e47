package hu.renritec.reader.common;

/**
 * Told when a touch on an intercepting bar starts and ends.
 */
public interface ITouchInterceptionFollower {
    void touchStarted();

    void touchEnded();
}
