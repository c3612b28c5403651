/*
 * Dialog button listener that keeps its HttpRequester but takes no action of its own when clicked.
 */
package com.example.magicbox.util;

import android.content.DialogInterface;

final class AcknowledgeClickListener implements DialogInterface.OnClickListener {
	final HttpRequester requester;

	AcknowledgeClickListener(HttpRequester requester) {
		this.requester = requester;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
