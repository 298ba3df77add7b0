// Stand-in for the Firebase remote-config settings.
package z8;

/** Settings for a remote config; {@link #a} is the minimum fetch interval in seconds. */
public final class h_2 {
    public final long a;

    public h_2(a_2 builder) {
        this.a = builder.a;
    }

    /** Builder of the settings. */
    public static final class a_2 {
        /** Minimum fetch interval in seconds (12 hours unless set). */
        public long a = 12 * 60 * 60;
    }
}
