package android.support.design.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for the design library's snackbar manager: one snackbar shows at a time ({@link #c}),
 * one waits ({@link #d}), and the one showing is dismissed when its duration runs out.
 */
public class bd {
    private static bd instance;

    public final Object a = new Object();
    public final Handler b = new Handler(Looper.getMainLooper(), new TimeoutCallback());
    public bg c;
    public bg d;

    public static bd a() {
        if (instance == null) {
            instance = new bd();
        }
        return instance;
    }

    public boolean e(bf callback) {
        return c != null && c.a == callback;
    }

    public boolean f(bf callback) {
        return d != null && d.a == callback;
    }

    public void a(bg record) {
        b.sendMessageDelayed(Message.obtain(b, 0, record), record.b);
    }

    public void b() {
        if (d != null) {
            c = d;
            d = null;
            c.a.a();
            a(c);
        }
    }

    public static boolean a(bg record, int event) {
        if (record.a == null) {
            return false;
        }
        record.a.a(event);
        return true;
    }

    /**
     * Called by a snackbar once its view is gone: the next one, if any, is shown.
     */
    void g(bf callback) {
        synchronized (a) {
            if (e(callback)) {
                c = null;
                b();
            }
        }
    }

    private final class TimeoutCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            synchronized (a) {
                bg record = (bg) message.obj;
                if (record == c) {
                    a(record, 2);
                }
            }
            return true;
        }
    }
}
