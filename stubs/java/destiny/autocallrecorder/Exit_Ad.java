// Stand-in for the exit ad, whose more-apps list an ad server fills; here the list holds one
// entry, the app store's front page.
package destiny.autocallrecorder;

import java.util.ArrayList;

public class Exit_Ad {
	public static ArrayList<MoreApp> moreApps = new ArrayList<>();

	static {
		moreApps.add(new MoreApp("https://play.google.com/store/apps"));
	}

	public static class MoreApp {
		private final String link;

		MoreApp(String link) {
			this.link = link;
		}

		public String getLink() {
			return link;
		}
	}
}
