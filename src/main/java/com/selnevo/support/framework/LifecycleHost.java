/*
 * Contract a screen implements so that LifecycleDelegate can reach its context, bus registration,
 * delegate list, and dialog and toast callbacks.
 */
package com.selnevo.support.framework;

import android.content.Context;

public interface LifecycleHost {
    Context getContext2();

    void initEvents();

    void registerDelegate(LifecycleDelegate delegate);

    LifecycleDelegate.DialogCallback getDialogCallback();

    LifecycleDelegate.MessageCallback getMessageCallback();
}
