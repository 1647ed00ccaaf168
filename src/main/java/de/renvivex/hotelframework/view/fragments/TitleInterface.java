/*
 * Contract for objects whose title can be read and set.
 */
package de.renvivex.hotelframework.view.fragments;

public interface TitleInterface {

	
	public String getTitle();
	
	public void setTitle(String title);
}
