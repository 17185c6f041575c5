// Stand-in for the QuadFlask colour picker dialog library, under the shrunk names the app calls.
package c.b.a;

/**
 * Stand-in for the colour picker library's OnColorChangedListener: told each colour touched.
 */
public interface d_2 {
    void a(int color);
}
