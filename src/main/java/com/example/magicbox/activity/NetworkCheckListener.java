/*
 * Opens the system wireless settings from the picture screen's dialog, whichever button was
 * pressed.
 */
package com.example.magicbox.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * The offline dialog's button: opens the wireless settings.
 */
final class NetworkCheckListener implements DialogInterface.OnClickListener {
	final Gallery_Details activity;

	NetworkCheckListener(Gallery_Details activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The settings screen starts from Gallery_Details; the dialog is left to close by itself.
		activity.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
	}
}
