package com.example.magicbox.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The update dialog's confirm button on the more page: opens the new version's url in a browser.
 */
final class MoreOpenUrlListener implements DialogInterface.OnClickListener {
	final MoreActivity activity;

	MoreOpenUrlListener(MoreActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// updateUrl stays null when the version reply could not be parsed.
		if (activity.updateUrl == null) {
			return;
		}
		// which is ignored. A non-null url goes to Uri.parse unchecked, and the system picks the
		// app that opens it.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.updateUrl)));
	}
}
