/*
 * Dialog button that only opens the system wireless settings screen; unlike SettingsClickListener,
 * it leaves the dialog's mShowing field untouched.
 */
package com.example.magicbox.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class SettingsDialogListener implements DialogInterface.OnClickListener {
	private final Context context;
	
	final HttpRequester requester;

	SettingsDialogListener(HttpRequester requester, Context context) {
		this.requester = requester;
		this.context = context;
	}

	public final void onClick(DialogInterface dialog, int which) {
		context.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
	}
}
