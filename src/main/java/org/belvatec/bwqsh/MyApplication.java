/*
 * Sets up BillAgent once at process start, before any activity.
 */
package org.belvatec.bwqsh;

import android.app.Application;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        BillAgent.create(this);
    }
}
