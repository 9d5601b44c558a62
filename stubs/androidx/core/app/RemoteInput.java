// Stand-in for the compat remote input type that the app was built against; not that library.
package androidx.core.app;

/**
 * Empty here, unlike the androidx RemoteInput with its result key and label.
 */
public class RemoteInput {
}
