/*
 * Opens the system wireless settings from a dialog button, whichever button was pressed.
 */
package com.example.magicbox.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * The offline dialog's button: opens the wireless settings.
 */
final class GalleryWifiSettingsListener implements DialogInterface.OnClickListener {
	final GalleryInfoActivity activity;

	GalleryWifiSettingsListener(GalleryInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The settings screen is started from the gallery activity; the dialog itself is not
		// touched here.
		activity.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
	}
}
