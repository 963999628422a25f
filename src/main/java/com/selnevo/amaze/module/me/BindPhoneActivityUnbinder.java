/*
 * Connects BindPhoneActivity to its layout. The constructor fills the target's view fields from
 * required views and sends debounced clicks on the send-code view to target.sendCode(). unbind()
 * nulls those fields, removes the click listener and drops the target; a second call finds the
 * target null and throws IllegalStateException.
 */
package com.selnevo.amaze.module.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

public class BindPhoneActivityUnbinder<T extends BindPhoneActivity> implements Unbinder {
    protected T target;

    private View sendCodeView;

    public BindPhoneActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.bound = finder.findRequiredView(source, R.id.bound, "field 'bound'");
        target.bind = finder.findRequiredView(source, R.id.bind, "field 'bind'");
        target.boundPhone = finder.findRequiredViewAsType(source, R.id.boundphone, "field 'boundPhone'", TextView.class);
        // The send-code view is looked up once and serves two roles: it is cast to Button for
        // target.sendCodeButton, and it receives the click listener.
        view = finder.findRequiredView(source, R.id.sendcode, "field 'sendCodeButton' and method 'sendCode'");
        target.sendCodeButton = finder.castView(view, R.id.sendcode, "field 'sendCodeButton'", Button.class);
        // The binder keeps its own reference because unbind() nulls target.sendCodeButton before
        // it clears the listener on this view.
        sendCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendCode();
            }
        });
        target.phone = finder.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.bound = null;
        target.bind = null;
        target.boundPhone = null;
        target.sendCodeButton = null;
        target.phone = null;
        sendCodeView.setOnClickListener(null);
        sendCodeView = null;

        this.target = null;
    }
}
