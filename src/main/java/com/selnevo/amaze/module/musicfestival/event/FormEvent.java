package com.selnevo.amaze.module.musicfestival.event;

import android.content.Context;

import com.selnevo.amaze.model.models.Form;
import com.selnevo.support.framework.event.BaseActivityEvent;

/**
 * Carries the user's saved sign-up form (null when there is none) to the sign-up screen.
 */
public class FormEvent extends BaseActivityEvent {

    private Form form;

    public Form getForm() {
        return form;
    }

    public FormEvent(Context context, Form form) {
        super(context);
        this.form = form;
    }
}
