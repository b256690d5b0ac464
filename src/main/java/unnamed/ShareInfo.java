/*
 * Groups a share URI, the list of share targets and a fallback URI. Each target entry holds a
 * display name, a package name, a class name and an icon URI.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

public class ShareInfo {

	public static class ShareEntry {
		private final String packageName;
		private final String className;
		private final String name;
		private final Uri iconUri;

		public ShareEntry(String name, String packageName, Uri iconUri, String className) {
			this.name = name;
			this.packageName = packageName;
			this.iconUri = iconUri;
			this.className = className;
		}
	}

	private Uri uri;
	private List<ShareEntry> entries;
	private Uri fallbackUri;

	public ShareInfo(Uri uri, List<ShareEntry> entries, Uri fallbackUri) {
		this.uri = uri;
		// A null list becomes an immutable empty list, so the entries field is never null.
		this.entries = entries == null ? Collections.<ShareEntry> emptyList() : entries;
		this.fallbackUri = fallbackUri;
	}
}
