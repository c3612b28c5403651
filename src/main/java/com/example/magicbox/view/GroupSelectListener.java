/*
 * Receives the list index that CustomLetterView matched to a touched entry.
 */
package com.example.magicbox.view;

public interface GroupSelectListener {
	public abstract void onLetterSelected(int position);
}
