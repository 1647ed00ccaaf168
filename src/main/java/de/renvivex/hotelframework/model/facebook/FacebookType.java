package de.renvivex.hotelframework.model.facebook;

/**
 * Kind of a Facebook feed item, passed by each item class to FacebookBaseItem.
 */
public enum FacebookType {
	Error,
	AddedPhoto,
	Status,
	SharedStory,
	AddedVideo
}
