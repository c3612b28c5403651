package com.example.magicbox.activity;

import android.content.DialogInterface;

/**
 * The account dialog's "取消" button: closes the dialog and keeps the token.
 */
final class MoreCancelListener implements DialogInterface.OnClickListener {
	final MoreActivity activity;

	MoreCancelListener(MoreActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Only cancels the dialog. Nothing is written, so the saved token stays as it was.
		dialog.cancel();
	}
}
