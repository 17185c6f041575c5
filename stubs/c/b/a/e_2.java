package c.b.a;

/**
 * Stand-in for the colour picker library's OnColorSelectedListener: told the colour chosen.
 */
public interface e_2 {
    void a(int color);
}
