/*
 * A typed PIN that fits no step adds one to attempts and passes the count to b(int); a failed
 * confirmation also drops the first entry and goes back to step 0. A step that succeeds calls g()
 * then finish(). After each entry the field is cleared and c() redraws the title.
 */
package com.github.orangegangsters.lollipin.lib.d;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.orangegangsters.lollipin.lib.R;

/**
 * Stand-in for Lollipin's PIN screen. The "type" extra picks the step: 0 takes a new PIN, 3
 * confirms it and stores it, 4 checks it against the stored one. A PIN is taken once h() digits
 * are typed.
 */
public abstract class b extends Activity {
    protected int l;
    private String newPin = "";
    private int attempts;
    private TextView title;
    private EditText entry;
    private TextView forgot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        k.a().a(this);
        setContentView(R.layout.pin_screen);
        title = (TextView) findViewById(R.id.pin_title);
        entry = (EditText) findViewById(R.id.pin_entry);
        forgot = (TextView) findViewById(R.id.pin_forgot);
        l = getIntent().getIntExtra("type", 4);
        entry.addTextChangedListener(new PinWatcher());
        forgot.setOnClickListener(new ForgotClickListener());
        c();
    }

    /**
     * Shows the title and the forgot text for the current type.
     */
    protected void c() {
        title.setText(a(l));
        String forgotText = b();
        forgot.setText(forgotText);
        forgot.setVisibility(forgotText.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public int h() {
        return 4;
    }

    public abstract String a(int type);

    public abstract String b();

    public abstract void b(int attempts);

    public abstract void f();

    public abstract void g();

    private void onPinTyped(String pin) {
        if (l == 0) {
            newPin = pin;
            l = 3;
        } else if (l == 3 && pin.equals(newPin)) {
            k.a().b().a(pin);
            g();
            finish();
        } else if (l == 4 && k.a().b().c(pin)) {
            g();
            finish();
        } else {
            attempts++;
            b(attempts);
            if (l == 3) {
                newPin = "";
                l = 0;
            }
        }
        entry.setText("");
        c();
    }

    private final class PinWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == h()) {
                onPinTyped(s.toString());
            }
        }
    }

    private final class ForgotClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            f();
        }
    }
}
