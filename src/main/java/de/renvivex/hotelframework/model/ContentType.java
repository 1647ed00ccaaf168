package de.renvivex.hotelframework.model;

/**
 * Kind of a content node. IChild parcels the type by ordinal, so new constants go at the end.
 */
public enum ContentType {
	Facebook,
	Facebook_Slim,
	Facebook_Album,
	List,
	Map,
	Favorites,
	Video,
	Rss,
	Gallery,
	Contact,
	Detaillist,
	Detail,
	Location,
	Flickr,
	Picture,
	Category,
	DetailExtension,
	YTVideo
}
