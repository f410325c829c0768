/*
 * Shows a modal network-error dialog that the user can only leave through its buttons: Retry runs
 * the caller's Runnable, and Exit finishes the given activity.
 */
package com.lorrotia.android.common.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lorrotia.android.common.R;

public class Connectivity
{
	public static void showCheckNetworkAndRetryDialog(final Activity activity, final Runnable retry) {
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		// Not cancelable, so the back key or an outside touch cannot dismiss it, and one of the
		// two buttons must be chosen.
		dialog.setCancelable(false);
		dialog.setTitle(R.string.network_error);
		dialog.setMessage(activity.getString(R.string.please_check_network_and_retry));
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,
				activity.getString(R.string.retry),
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						retry.run();
					}
				});
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				activity.getString(R.string.exit),
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						activity.finish();
					}
				});
		dialog.show();
	}
}
