/*
 * Callback a container implements to hear when a load starts and finishes.
 */
package de.renvivex.hotelframework.tasks;

public interface AsyncUpdateable<T> {
	void udpate(T data);
	void onPreExecute();	
}
