package com.example.magicbox.activity;

import android.content.DialogInterface;

/**
 * The "这是最新版本" dialog's button: nothing to do, the dialog closes by itself.
 */
final class MoreNoOpListener implements DialogInterface.OnClickListener {
	final MoreActivity activity;

	MoreNoOpListener(MoreActivity activity) {
		this.activity = activity;
	}

	/**
	 * Left empty. The click only closes the dialog.
	 */
	public void onClick(DialogInterface dialog, int which) {
	}
}
