package android.support.design.widget;

/**
 * Stand-in for the design library's snackbar record: a callback and its duration in ms.
 */
public class bg {
    final bf a;
    public int b;

    public bg(int duration, bf callback) {
        this.b = duration;
        this.a = callback;
    }
}
