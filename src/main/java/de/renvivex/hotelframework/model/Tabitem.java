package de.renvivex.hotelframework.model;

/**
 * One tab of the main screen: headline, optional background image and the tab's root content.
 * The content type is kept separately, because favorites tabs have no content.
 */
public class Tabitem {
	private String mHeadline;
	private String mBackground;
	private ContentType mContentType;
	private IChild mContent;
	
	public String getHeadline() {
		return mHeadline;
	}
	public void setHeadline(String headline) {
		this.mHeadline = headline;
	}
	public String getBackground() {
		return mBackground;
	}
	public void setBackground(String background) {
		this.mBackground = background;
	}
	public ContentType getContentType() {
		return mContentType;
	}
	public void setContentType(ContentType contentType) {
		this.mContentType = contentType;
	}
	public IChild getContent() {
		return mContent;
	}
	public void setContent(IChild content) {
		this.mContent = content;
	}
}
