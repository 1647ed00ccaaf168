/*
 * Orders the model's favorites for display: entries without a category come first, then each
 * category as a header entry followed by its details. firstCatIndex counts the uncategorized
 * entries, so new categories are inserted just after them.
 */
package de.renvivex.hotelframework.tasks;

import de.renvivex.hotelframework.model.ContentType;
import de.renvivex.hotelframework.model.Detail;
import de.renvivex.hotelframework.model.Model;

import java.util.LinkedList;
import java.util.List;

public class LoadFavoritesTask extends BaseAsyncTask<Void, List<Detail>>{

	public LoadFavoritesTask(AsyncUpdateable<List<Detail>> container) {
		super(container);
	}

	@Override
	protected List<Detail> doInBackground(Void... params) {
		var retValue = new LinkedList<Detail>();
		int firstCatIndex = 0;
		var details = Model.getInstance().getFavorites();
		int i;
		String cat;
		Detail header = null;
		for (var detail : details) {
			cat = detail.getCategory();
			i = indexOfCategoryHeader(retValue, cat);
			// Example: favorites A (X), B (none), C (X). A gives [hX, A], B gives [B, hX, A] with
			// firstCatIndex 1, and C lands right after its header, giving [B, hX, C, A]. Within a
			// category, later favorites come before earlier ones, and a newly seen category goes
			// before the older ones.
			if (i == -2) {
				retValue.add(0, detail);
				firstCatIndex++;
			}
			else {
				if (i == -1) {
					header = new Detail();
					header.setContentType(ContentType.Category);
					header.setLabel(cat);
					retValue.add(firstCatIndex, detail);
					retValue.add(firstCatIndex, header);
				}
				else {
					retValue.add(i + 1, detail);
				}
			}
		}
		return retValue;
	}
	
	/**
	 * Returns -2 for a null or empty category, -1 when no header exists yet, otherwise the
	 * header's index.
	 */
	private int indexOfCategoryHeader(List<Detail> list, String cat) {
		int retValue = -1;
		if (cat == null || cat.length() == 0)
			retValue = -2;
		else {
			for (var i = 0; i < list.size(); i++) {
				if (list.get(i).getContentType() == ContentType.Category && list.get(i).getLabel().equals(cat)) {
					retValue = i;
					break;
				}			
			}
		}
		return retValue;
	}

}
