// Stand-in for the QuadFlask colour picker dialog library, under the shrunk names the app calls.
package c.b.a;

/**
 * Stand-in for the colour picker library's OnColorSelectedListener: told the colour chosen.
 */
public interface e_2 {
    void a(int color);
}
