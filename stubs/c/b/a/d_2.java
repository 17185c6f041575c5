package c.b.a;

/**
 * Stand-in for the colour picker library's OnColorChangedListener: told each colour touched.
 */
public interface d_2 {
    void a(int color);
}
