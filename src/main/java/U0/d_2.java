package U0;

import M0.i_2;
import M0.p_2;

import java.io.Closeable;

/**
 * Extends Closeable, so instances fit try-with-resources and should be closed after use.
 */
public interface d_2 extends Closeable {
    k_2 C(p_2 context, i_2 event);

    Iterable a0();

    void d0(p_2 context, long time);

    boolean e(p_2 context);

    int k();

    void l(Iterable events);

    Iterable m(p_2 context);

    long r0(p_2 context);

    void x0(Iterable events);
}
