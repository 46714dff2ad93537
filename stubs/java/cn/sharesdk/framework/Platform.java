// Stand-in for ShareSDK (cn.sharesdk.framework), a client of outside sharing services: a share platform
// (its name, compared with QZone.NAME etc.) and the ShareParams the share callback fills.
package cn.sharesdk.framework;

public class Platform {
	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static class ShareParams {
		private String title;
		private String titleUrl;
		private String text;
		private String imagePath;
		private String imageUrl;
		private String url;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getTitle() {
			return title;
		}

		public String getTitleUrl() {
			return titleUrl;
		}

		public String getText() {
			return text;
		}

		public String getImagePath() {
			return imagePath;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String getUrl() {
			return url;
		}

		@Override
		public String toString() {
			return "title=" + title + "\ntext=" + text + "\ntitleUrl=" + titleUrl + "\nimagePath="
					+ imagePath + "\nimageUrl=" + imageUrl + "\nurl=" + url;
		}
	}
}
