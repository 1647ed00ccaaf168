package de.renvivex.hotelframework.util;

import com.google.android.gms.maps.model.LatLng;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Asks Google's Directions service for a route and turns its steps into map points.
 */
public class RouteDrawHelper {

	/**
	 * Travel modes of the Directions service; RoutingTask passes the ordinal on.
	 */
	public enum Mode {
		Driving, Walking, Bicycling, Transit
	}

	private static final String DIRECTIONS_URL = "http://maps.googleapis.com/maps/api/directions/xml?origin=%1$s,%2$s&destination=%3$s,%4$s&sensor=false&units=metric&mode=%5$s";

	/**
	 * Returns the parsed Directions XML, or null when the request or the parsing fails.
	 */
	public Document getDocument(LatLng from, LatLng to, int mode) {
		try {
			String url = String.format(DIRECTIONS_URL, String.valueOf(from.latitude), String.valueOf(from.longitude),
					String.valueOf(to.latitude), String.valueOf(to.longitude), Mode.values()[mode].name().toLowerCase(Locale.US));
			InputStream in = DownloadManager.downloadStream(url);
			if (in != null) {
				try {
					return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
				} finally {
					in.close();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * The points of every step's polyline in route order; empty when the document holds no route.
	 */
	public ArrayList<LatLng> getDirection(Document doc) {
		ArrayList<LatLng> retValue = new ArrayList<LatLng>();
		if (doc != null) {
			NodeList steps = doc.getElementsByTagName("step");
			for (int i = 0; i < steps.getLength(); i++) {
				Element polyline = (Element) ((Element) steps.item(i)).getElementsByTagName("polyline").item(0);
				if (polyline != null) {
					retValue.addAll(decodePolyline(polyline.getElementsByTagName("points").item(0).getTextContent()));
				}
			}
		}
		return retValue;
	}

	/**
	 * Decodes Google's encoded polyline format: per point the latitude and longitude deltas in
	 * 1e-5 degrees, zig-zag encoded in 5-bit chunks offset by 63.
	 */
	private ArrayList<LatLng> decodePolyline(String encoded) {
		ArrayList<LatLng> retValue = new ArrayList<LatLng>();
		int index = 0;
		int lat = 0;
		int lng = 0;
		while (index < encoded.length()) {
			int[] value = new int[2];
			for (int k = 0; k < 2; k++) {
				int b;
				int shift = 0;
				int result = 0;
				do {
					b = encoded.charAt(index++) - 63;
					result |= (b & 0x1f) << shift;
					shift += 5;
				} while (b >= 0x20);
				value[k] = ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);
			}
			lat += value[0];
			lng += value[1];
			retValue.add(new LatLng(lat / 1E5, lng / 1E5));
		}
		return retValue;
	}
}
