// Stand-in for the ad request of the ads service, which is not rebuilt; it carries nothing.
package c.b.b.a.a;

public class d_2 {

    /** The request builder. */
    public static class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}
