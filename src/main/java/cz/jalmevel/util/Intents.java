package cz.jalmevel.util;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents for calling, writing e-mail, browsing and navigating.
 */
public class Intents {

	/**
	 * Opens the dialer with the number filled in.
	 */
	public static Intent callPhoneNumber(String phone) {
		return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phone.trim())));
	}

	/**
	 * Opens a new e-mail to the address.
	 */
	public static Intent sendEmail(String email) {
		return new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email.trim(), null));
	}

	/**
	 * Opens the URL in the browser. With addSchemeIfMissing, an address given without a scheme
	 * ("www.example.com") is opened as http.
	 */
	public static Intent browseURL(String url, boolean addSchemeIfMissing) {
		String address = url.trim();
		if (addSchemeIfMissing && Uri.parse(address).getScheme() == null)
			address = "http://" + address;
		return new Intent(Intent.ACTION_VIEW, Uri.parse(address));
	}

	/**
	 * Navigation from the current position to the point, labelled with its name, in a maps app or
	 * the browser.
	 */
	public static Intent navigateFromHeretoB(float latitude, float longitude, String name) {
		String destination = latitude + "," + longitude;
		if (StringUtils.isNotEmpty(name))
			destination += " (" + name + ")";
		Uri uri = Uri.parse("http://maps.google.com/maps").buildUpon()
				.appendQueryParameter("daddr", destination)
				.build();
		return new Intent(Intent.ACTION_VIEW, uri);
	}
}
