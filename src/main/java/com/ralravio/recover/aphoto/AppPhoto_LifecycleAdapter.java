/*
 * Routes process lifecycle events to AppPhoto: only a direct ON_START calls onMoveToForeground,
 * and any-event dispatches are ignored.
 */
package com.ralravio.recover.aphoto;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppPhoto_LifecycleAdapter implements GeneratedAdapter {
    final AppPhoto app;

    AppPhoto_LifecycleAdapter(AppPhoto app) {
        this.app = app;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                  MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // When a logger is given it must approve the call, which keeps the method from running
            // twice in one dispatch.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                app.onMoveToForeground();
            }
        }
    }
}
