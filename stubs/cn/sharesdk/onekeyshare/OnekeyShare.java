/*
 * Plain stand-in for the share SDK class cn.sharesdk.onekeyshare.OnekeyShare: keeps what is set;
 * show records this share as the last one shown (getLastShown) and shares nothing, since no share
 * service is reached from here.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {

	private static OnekeyShare lastShown;

	private boolean ssoDisabled;
	private String title;
	private String titleUrl;
	private String text;
	private String imagePath;
	private String url;
	private String comment;
	private String site;
	private String siteUrl;

	public static OnekeyShare getLastShown() {
		return lastShown;
	}

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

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

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public void show(Context context) {
		lastShown = this;
	}
}
