package com.example.magicbox.activity;

import android.content.DialogInterface;

/**
 * The update dialog's "返回" button: closes the dialog.
 */
final class MoreDismissListener implements DialogInterface.OnClickListener {
	final MoreActivity activity;

	MoreDismissListener(MoreActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Nothing is saved or opened. The dialog simply goes away.
		dialog.dismiss();
	}
}
