/*
 * This importer callback only maps download URLs to local file names; the data and progress
 * callbacks have empty bodies. resolveImportFileName returns a name starting with "/", or null
 * when the URL is null or matches no rule.
 */
package com.elvelix.action;

import java.net.URL;
import java.util.Set;

import org.importer.ImportProgress;
import org.importer.ImporterDelegate;
import org.importer.utils.ImportUtils;

public class CustomImporterDelegate implements ImporterDelegate {
	
	@Override
	public void retreiveData(Set entityList) {
	}
	
	@Override
	public void addData(Set entityList) {
	}
	
	@Override
	public String resolveImportFileName(URL downloadUrl) {
		
		String url;
		String importFile = null;
		if (downloadUrl != null) {
			url = downloadUrl.toString();
			if (url.contains("-mbtiles.zip.aspx")) {
				// For example, ".../files/prague-mbtiles.zip.aspx" takes the text from the last
				// slash up to the suffix, "/prague", and appends ".mbtiles", giving
				// "/prague.mbtiles".
				int startIndex = url.lastIndexOf("/");
				int endIndex = url.lastIndexOf("-mbtiles.zip.aspx");
				importFile = url.substring(startIndex, endIndex).concat(".mbtiles");
			} else if (url.contains("http://www.travel-portal.example/getmedia/")) {
				// Hashing the full URL gives each address one fixed name, so the same URL resolves
				// to the same file every time. Media and attachment URLs share this pattern.
				importFile = "/travel-portal-" + ImportUtils.md5(url) + ".jpg";
			} else if (url.contains("http://www.travel-portal.example/getattachment/")) {
				importFile = "/travel-portal-" + ImportUtils.md5(url) + ".jpg";
			} else if (url.contains("http://api.mapy.cz/route")) {
				importFile = "/route-" + ImportUtils.md5(url) + ".gpx";
			}
		}
		
		return importFile;
	}
	
	@Override
	public void onProgress(ImportProgress progress) {
	}
	
}
