// Stand-in for the Parse SDK's installation record (com.parse:parse-android), a push service that
// can't be had here: saving keeps nothing remote. Written from its caller (Application).
package com.parse;

public class ParseInstallation {

	private ParseInstallation() {
	}

	public static ParseInstallation getCurrentInstallation() {
		return new ParseInstallation();
	}

	/**
	 * There is no Parse server here, so nothing is sent.
	 */
	public void saveInBackground() {
	}
}
