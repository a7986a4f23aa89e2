/*
 * A Handler bound to the activity's main looper, so the messages it handles run on the UI thread.
 */
package org.belvatec.bwqsh;

import android.app.Activity;
import android.os.Handler;

public class IAPHandler extends Handler {

	public IAPHandler(Activity context) {
		super(context.getMainLooper());
	}
}
