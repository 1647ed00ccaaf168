/*
 * Turns an XML stream into a list of Tabitem objects, each holding at most one tree of IChild
 * content built from nested "content" elements. parseXml builds a DOM with getDomElement and hands
 * each "tabitem" element to parseTabItem. parseTabItem walks the content elements recursively
 * through parseChilds and getChildObjectFromName, which pick a parse method by the "type"
 * attribute. Each child gets a comma-separated index path, which Detail objects keep as their id.
 * After parsing, a second pass links Location entries to the Detail whose label matches the
 * location headline, sharing id and coordinates between them; it runs only when
 * seachForLocationIds was set during parsing.
 */
package de.renvivex.hotelframework.model;

import android.graphics.PointF;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

abstract class ModelParser {

	private final static String TAG = "ModelParser";

	/**
	 * Result of the last successful parseXml call, replaced by a new list on each parse. The
	 * location and detail searches read it, so they must run after parsing.
	 */
	protected List<Tabitem> mTabItemList;

	/**
	 * Set by parseLocation and never cleared here; it decides whether parseXml runs the
	 * location-to-detail linking pass.
	 */
	private boolean seachForLocationIds = false;

	/**
	 * If the stream cannot be parsed, getDomElement returns null and the previous list stays in
	 * place. getElementsByTagName matches "tabitem" elements at any depth in document order, and
	 * the loop position becomes the root of each index path.
	 */
	public void parseXml(InputStream in) {
		Document doc = getDomElement(in);
		if (doc != null) {
			mTabItemList = new LinkedList<Tabitem>();
			NodeList tabItems = doc.getElementsByTagName("tabitem");
			for (int i = 0; i < tabItems.getLength(); i++) {
				mTabItemList.add(parseTabItem(String.valueOf(i), tabItems.item(i)));
			}
			if (seachForLocationIds)
				searchForLocationsAndReplaceId();
		}
	}

	/**
	 * Headline and background come from the first matching descendant anywhere under the tab, not
	 * only from direct children. For each direct "content" child it sets the content type and
	 * parses all content children of the tab again, keeping only the first result; a null array
	 * (favorites) or an empty one leaves the content null.
	 */
	private Tabitem parseTabItem(String index, Node item) {
		Tabitem retValue = new Tabitem();

		retValue.setHeadline(getNodeValue((Element) item, "headline"));
		retValue.setBackground(getNodeValue((Element) item, "background"));

		for (int i = 0; i < item.getChildNodes().getLength(); i++) {

			if (item.getChildNodes().item(i).getNodeName().equals("content")) {
				String type = item.getChildNodes().item(i).getAttributes().getNamedItem("type").getNodeValue();
				retValue.setContentType(getContentTypeFromName(type));

				IChild[] childs = parseChilds(item.getChildNodes(), index);
				if (childs == null) {
					retValue.setContent(null);
				} else if (childs.length > 0) {
					retValue.setContent(childs[0]);
				} else {
					retValue.setContent(null);
				}
			}
		}

		return retValue;
	}

	/**
	 * Two passes over the node list: the first sizes the array by counting "content" nodes and the
	 * second fills it, so slots follow the order of the content elements. Each child index extends
	 * the parent's path, e.g. parent "2" gives "2,0" and "2,1", and the first child of "2,1" gets
	 * "2,1,0". Children are parsed recursively only when the parent object was built.
	 */
	private IChild[] parseChilds(NodeList childs, String index) {
		int count = 0;
		for (int i = 0; i < childs.getLength(); i++) {
			if (childs.item(i).getNodeName().equals("content"))
				count++;
		}
		IChild[] retValue = new IChild[count];

		count = 0;
		for (int i = 0; i < childs.getLength(); i++) {
			if (childs.item(i).getNodeName().equals("content")) {

				// A content element with no attributes keeps this placeholder type, which matches
				// no kind and so leaves a null slot.
				String type = "No Type";
				if (childs.item(i).getAttributes().getLength() > 0)
					type = childs.item(i).getAttributes().getNamedItem("type").getNodeValue();

				// Returning here discards any siblings already parsed at this level, so the caller
				// sees null for the whole level.
				if (type.equals("favorites")) {
					return null; // Stop on favorites
				}

				String childIndex = index + "," + count;
				// Unknown types leave this slot null while count still advances.
				retValue[count] = getChildObjectFromName(type, childs.item(i), childIndex);
				if (retValue[count] != null)
					retValue[count].setChilds(parseChilds(childs.item(i).getChildNodes(), childIndex));

				count++;
			}

		}

		return retValue;
	}

	/**
	 * Unlike getChildObjectFromName this also knows "favorites"; any other unlisted name gives
	 * null.
	 */
	private ContentType getContentTypeFromName(String type) {
		if (type.equals("facebook_slim")) {
			return ContentType.Facebook_Slim;
		} else if (type.equals("facebook")) {
			return ContentType.Facebook;
		} else if (type.equals("facebook_albums")) {
			return ContentType.Facebook_Album;
		} else if (type.equals("list")) {
			return ContentType.List;
		} else if (type.equals("map")) {
			return ContentType.Map;
		} else if (type.equals("favorites")) {
			return ContentType.Favorites;
		} else if (type.equals("video")) {
			return ContentType.Video;
		} else if (type.equals("rss")) {
			return ContentType.Rss;
		} else if (type.equals("gallery")) {
			return ContentType.Gallery;
		} else if (type.equals("contact")) {
			return ContentType.Contact;
		} else if (type.equals("detaillist")) {
			return ContentType.Detaillist;
		} else if (type.equals("detail")) {
			return ContentType.Detail;
		} else if (type.equals("location")) {
			return ContentType.Location;
		} else if (type.equals("flickr_gallery")) {
			return ContentType.Flickr;
		} else if (type.equals("picture")) {
			return ContentType.Picture;
		} else {
			return null;
		}
	}

	/**
	 * Returns null for unknown names and for "favorites", which parseChilds handles before calling
	 * here. Some parse methods also return null on bad data.
	 */
	private IChild getChildObjectFromName(String type, Node node, String index) {
		IChild retValue = null;
		if (type.equals("facebook_slim")) {
			retValue = parseFacebook((Element) node, Facebook.Type.Slim);
		} else if (type.equals("facebook")) {
			retValue = parseFacebook((Element) node, Facebook.Type.Fat);
		} else if (type.equals("facebook_albums")) {
			retValue = parseFacebook((Element) node, Facebook.Type.Album);
		} else if (type.equals("list")) {
			retValue = parseList(index, (Element) node);
		} else if (type.equals("map")) {
			retValue = parseMap((Element) node);
		} else if (type.equals("video")) {
			retValue = parseVideo((Element) node);
		} else if (type.equals("rss")) {
			retValue = parseRss((Element) node);
		} else if (type.equals("gallery")) {
			retValue = parseGallery((Element) node);
		} else if (type.equals("contact")) {
			retValue = parseContact((Element) node);
		} else if (type.equals("detaillist")) {
			retValue = parseDetaillist(index, (Element) node);
		} else if (type.equals("detail")) {
			retValue = parseDetail(index, (Element) node);
		} else if (type.equals("location")) {
			retValue = parseLocation((Element) node);
		} else if (type.equals("flickr_gallery")) {
			retValue = parseFlickr((Element) node);
		} else if (type.equals("picture")) {
			retValue = parsePicture((Element) node);
		}
		return retValue;
	}

	/**
	 * Returns the text of the first descendant named nodeName only when that element's direct
	 * parent equals parent, otherwise null. When no such element exists, item(0) is null, and the
	 * resulting exception is caught, so the result is null then as well.
	 */
	protected String getNodeValue(Element item, String nodeName, Element parent) {
		NodeList nodeList = item.getElementsByTagName(nodeName);
		Element p;
		try {
			p = ((Element) nodeList.item(0).getParentNode());
			if (p.equals(parent) || parent.equals(p)) {
				return getElementValue(nodeList.item(0));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * Never returns null: a missing element, or one without text, gives an empty string through
	 * getElementValue, so callers testing for null see "" instead.
	 */
	protected String getNodeValue(Element item, String nodeName) {
		return getElementValue(item.getElementsByTagName(nodeName).item(0));
	}

	/**
	 * Reads numbered elements such as street1, street2 and stops at the first missing number, so
	 * street1, street2, street4 yields two values.
	 */
	protected String[] getNodeValues(Element item, String nodeBaseName) {
		List<String> retValue = new LinkedList<String>();

		for (int i = 1;; i++) {
			NodeList nodeList = item.getElementsByTagName(nodeBaseName + i);
			if (nodeList != null) {
				Node node = nodeList.item(0);
				if (node != null) {
					retValue.add(getElementValue(node));
				} else {
					break;
				}
			} else {
				break;
			}
		}

		return retValue.toArray(new String[retValue.size()]);
	}

	/**
	 * First descendant with that name at any depth, or null when there is none.
	 */
	protected Node getNode(Element item, String nodeName) {
		NodeList nodeList = item.getElementsByTagName(nodeName);
		return nodeList.getLength() > 0 ? nodeList.item(0) : null;
	}

	/**
	 * Returns the first text or CDATA child. Coalescing is enabled in getDomElement, so adjacent
	 * text and CDATA arrive as one node and the full text comes back.
	 */
	protected String getElementValue(Node element) {
		if (element != null) {
			Node child;
			if (element.hasChildNodes()) {
				for (child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
					if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
						return child.getNodeValue();
					}
				}
			}
		}
		return "";
	}

	/**
	 * Any parse failure is printed and gives null, which parseXml treats as nothing to parse.
	 */
	protected Document getDomElement(InputStream in) {
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setCoalescing(true);
		try {
			// Keep external entities out of the parsed document
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException ex) {
			// parser does not support these features
		}
		try {

			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource(in);
			doc = db.parse(is);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return doc;
	}

	private Picture parsePicture(Element node) {
		Picture retValue = new Picture();
		retValue.setLabel(getNodeValue(node, "label"));
		retValue.setImage(getNodeValue(node, "image"));
		retValue.setThumbnail(getNodeValue(node, "image_thumbnail"));
		return retValue;
	}

	private Flickr parseFlickr(Element node) {
		Flickr retValue = new Flickr();
		// The label is searched in the whole enclosing element, not in the content element itself.
		retValue.setLabel(getNodeValue((Element) node.getParentNode(), "label"));
		retValue.setAlbumID(getNodeValue(node, "album_id"));
		retValue.setApiKey(getNodeValue(node, "api_key"));
		retValue.setUserID(getNodeValue(node, "user_id"));

		return retValue;
	}

	private Location parseLocation(Element node) {
		Location retValue = new Location();
		retValue.setLabel(getNodeValue(node, "label"));
		retValue.setTitle(getNodeValue(node, "title"));
		retValue.setSubtitle(getNodeValue(node, "subtitle"));

		double lon;
		double lat;
		try {
			// A missing coordinate reads as an empty string, which parseDouble rejects with
			// NumberFormatException.
			lon = Double.parseDouble(getNodeValue(node, "longitude"));
			lat = Double.parseDouble(getNodeValue(node, "latitude"));
		} catch (NumberFormatException e) {
			// Like a contact, a location without both coordinates is left as a null entry.
			return null;
		}

		retValue.setLongitude(lon);
		retValue.setLatitude(lat);

		// Headline, description and header image stay here only until the linking pass, which
		// clears them once a matching Detail is found.
		String headline = getNodeValue(node, "headline");
		if (headline != null) {
			retValue.setHeadline(headline);
			retValue.setDescription(getNodeValue(node, "description"));
			retValue.setHeaderImage(getNodeValue(node, "headerimage"));
			seachForLocationIds = true;
		}

		return retValue;
	}

	/**
	 * item is the typed content element itself, and the address fields are read from the first
	 * "content" element nested inside it. If that nested element is missing, getNodeValue throws
	 * on null. Missing or non-numeric coordinates make parseDouble throw. Either way the contact
	 * becomes null.
	 */
	private Contact parseContact(Element item) {
		Contact retValue = null;
		try {
			retValue = new Contact();
			retValue.setLabel(getNodeValue(item, "label"));
			Element content = (Element) getNode(item, "content");
			retValue.setHeadline(getNodeValue(content, "headline"));
			retValue.setName(getNodeValue(content, "name"));
			retValue.setStreet(getNodeValues(content, "street"));
			retValue.setZipcode(getNodeValue(content, "zipcode"));
			retValue.setCity(getNodeValue(content, "city"));
			retValue.setState(getNodeValue(content, "state"));
			retValue.setCountry(getNodeValue(content, "country"));
			retValue.setWebsite(getNodeValue(content, "website"));
			retValue.setPhone(getNodeValue(content, "phone"));
			retValue.setFax(getNodeValue(content, "fax"));
			retValue.setMail(getNodeValue(content, "mail"));
			retValue.setLongitude(Double.parseDouble(getNodeValue(content, "longitude")));
			retValue.setLatitude(Double.parseDouble(getNodeValue(content, "latitude")));
			retValue.setFacebook(getNodeValue(content, "facebook"));
			retValue.setTwitter(getNodeValue(content, "twitter"));

		} catch (Exception e) {
			e.printStackTrace();
			retValue = null;
		}
		return retValue;
	}

	private Gallery parseGallery(Element item) {
		Gallery gallery = new Gallery();
		gallery.setLabel(getNodeValue(item, "label"));
		return gallery;
	}

	private Rss parseRss(Element item) {
		Rss rss = new Rss();
		// As in parseContact, the link is read from a nested "content" element.
		Element content = (Element) getNode(item, "content");
		rss.setLink(getNodeValue(content, "link"));
		return rss;
	}

	private Video parseVideo(Element item) {
		Video video = null;

		try {
			video = new Video();
			Element content = (Element) getNode(item, "content");
			video.setUsername(getNodeValue(content, "username"));

		} catch (Exception e) {
			e.printStackTrace();
			video = null;
		}

		return video;
	}

	private MapContainer parseMap(Element item) {
		return new MapContainer();
	}

	private ListContainer parseList(String index, Element item) {
		return new ListContainer();
	}

	private Detaillist parseDetaillist(String index, Element item) {
		Detaillist detaillist = new Detaillist();

		detaillist.setLabel(getNodeValue(item, "label"));
		detaillist.setHeaderImage(getNodeValue(item, "headerimage"));
		// Passing item as parent keeps only a description that is a direct child of this element,
		// so a description inside a nested element is not taken.
		detaillist.setDescription(getNodeValue(item, "description", item));

		return detaillist;
	}

	private Detail parseDetail(String index, Element item) {
		Detail detail = new Detail();

		detail.setHeaderImage(getNodeValue(item, "headerimage"));
		detail.setLabel(getNodeValue(item, "headline"));
		detail.setDescription(getNodeValue(item, "description"));
		detail.setCategory(getNodeValue(item, "category"));

		// The index path becomes the id that searchForLocation copies into a matching Location.
		detail.setId(index);

		// getNodeValue returns "" for a missing element, which is not "false", so each of these
		// flags defaults to true and only an explicit "false" turns it off.
		String value = getNodeValue(item, "isClickable");
		detail.setClickable((value == null) ? true : !value.equals("false"));
		value = getNodeValue(item, "showDescription");
		detail.setShowDescription((value == null) ? true : !value.equals("false"));
		value = getNodeValue(item, "canFavorite");
		detail.setFavoriable((value == null) ? true : !value.equals("false"));

		// Only the first extension descendant is used, and it may belong to a nested element.
		NodeList extension = item.getElementsByTagName("extension");
		if (extension != null) {
			if (extension.getLength() > 0) {
				detail.setExtension(parseExtension(extension));
			}
		}

		return detail;
	}

	private DetailExtension parseExtension(NodeList extensionNode) {
		if (extensionNode != null){
			if(extensionNode.getLength() > 0){
				Element node = (Element)extensionNode.item(0);
				if (node != null){
					DetailExtension extension = new DetailExtension();
					extension.setLabel(getNodeValue(node, "title"));
					extension.setUrl(getNodeValue(node, "url"));
					return extension;
				}
			}
		}
		return null;
	}

	private Facebook parseFacebook(Element item, Facebook.Type t) {
		Facebook facebook = new Facebook();

		facebook.setType(t);
		facebook.setLabel(getNodeValue(item, "label"));
		facebook.setFacebookId(getNodeValue(item, "facebook_id"));
		facebook.setClientId(getNodeValue(item, "client_id"));
		facebook.setClientSecret(getNodeValue(item, "client_secret"));

		return facebook;
	}

	protected RssItem parseRssItem(Element item) {
		RssItem rss = new RssItem();
		rss.setTitle(getNodeValue(item, "title"));

		rss.setLink(getNodeValue(item, "link"));
		rss.setDescription(getNodeValue(item, "description"));
		rss.setContentType(ContentType.Rss);
		return rss;
	}

	/**
	 * Must run after parseXml has filled mTabItemList.
	 */
	protected void searchForLocationsAndReplaceId() {
		for (Tabitem tab : mTabItemList) {
			searchForLocation(tab.getContent());
		}
	}

	/**
	 * Walks the tree depth first and writes each result back into its slot; the children of a
	 * Location are not searched. When a location's headline equals the label of some Detail, the
	 * location takes the detail's id and drops its headline, description and header image. The
	 * detail then gets the location's coordinates as a PointF, with latitude in x and longitude in
	 * y.
	 */
	private IChild searchForLocation(IChild content) {
		if (content != null) {
			if (content.getContentType() == ContentType.Location) {
				Location location = (Location) content;
				String line = location.getHeadline();
				if (line != null && line.length() > 0) {
					Detail detail = getDetailIdFromTitle(line);
					String id = detail != null ? detail.getId() : null;
					if (id != null && id.length() > 0) {
						location.setID(id);
						location.setDescription(null);
						location.setHeadline(null);
						location.setHeaderImage(null);
						detail.setCoord(new PointF(
								(float) location.getLatitude(), 
								(float) location.getLongitude()));
					}
				}

				return location;
			} else if (content.getChilds() != null && content.getChilds().length > 0) {
				for (int i = 0; i < content.getChilds().length; i++) {
					content.getChilds()[i] = searchForLocation(content.getChilds()[i]);
				}
			}
		}
		return content;
	}

	/**
	 * Despite the name it returns the Detail itself: the first one, tab by tab, whose label equals
	 * title, or null.
	 */
	public Detail getDetailIdFromTitle(String title) {

		Detail retValue = null;

		for (Tabitem tab : mTabItemList) {
			retValue = searchForDetailByString(tab.getContent(), title);
			if (retValue != null) {
				break;
			}
		}
		return retValue;
	}

	/**
	 * Pre-order search: a node is checked before its children, and the first match in child order
	 * wins.
	 */
	private Detail searchForDetailByString(IChild detail, String title) {
		Detail retValue = null;
		if (detail != null && title != null) {

			if (detail.getContentType() == ContentType.Detail) {
				Detail detailObject = (Detail) detail;
				if (detailObject.getLabel() != null && detailObject.getLabel().equals(title)) {
					return detailObject;
				}
			}

			if (detail.getChilds() != null && detail.getChilds().length > 0) {
				for (IChild child : detail.getChilds()) {
					retValue = searchForDetailByString(child, title);
					if (retValue != null) {
						break;
					}
				}
			}
		}
		return retValue;
	}

}
