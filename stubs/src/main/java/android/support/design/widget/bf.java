package android.support.design.widget;

/**
 * Stand-in for the design library's snackbar callback, through which {@link bd} shows and
 * dismisses a snackbar.
 */
public interface bf {
    void a();

    void a(int event);
}
