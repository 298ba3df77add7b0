// Stand-in for the mobile-ads SDK's initialization-complete listener.
package v4;

/** Told once the ads SDK has finished initializing. */
public interface b_2 {
    void a();
}
