package com.example.magicbox.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The update dialog's confirm button at start: opens the new version's url in a browser.
 */
final class MainUpdateListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MainUpdateListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// VersionCheckTask sets updateUrl before it sends the message that shows this dialog.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.updateUrl)));
	}
}
