/*
 * Base of the content tree: each node has a label, a content type and an array of child nodes, and
 * writes itself together with all its children to a Parcel. Each child is written with its class
 * name in front. readFromParcel uses that name to get a class loader from ModelHelper, so it can
 * rebuild a tree that mixes subclasses.
 */
package de.renvivex.hotelframework.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import de.renvivex.hotelframework.util.ModelHelper;

@SuppressLint("ParcelCreator")
public abstract class IChild implements Parcelable {
	private String mLabel;
	private IChild[] mChilds;
	private ContentType mType;
	
	public String getLabel() {
		return mLabel;
	}

	public void setLabel(String label) {
		this.mLabel = label;
	}
	
	public IChild[] getChilds() {
		return mChilds;
	}

	public void setChilds(IChild[] mChilds) {
		this.mChilds = mChilds;
	}
	
	public ContentType getContentType(){
		return mType;
	}
	
	public void setContentType(ContentType type){
		this.mType = type;
	}
	public int describeContents() {
		return 0;
	}

	/**
	 * Counts only non-null entries, because the count written to the parcel must match the number
	 * of children actually written.
	 */
	private int getChildLenght(){
		int retValue = 0;
		if(mChilds != null){
			for(int i = 0; i < mChilds.length; i++){
				if(mChilds[i] != null){
					retValue++;
				}
			}
		}
		return retValue;
	}
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mLabel);
		// The type travels as its enum ordinal, so reordering ContentType changes how existing
		// parcels are read.
		dest.writeInt(mType.ordinal());
		
		int lenght = this.getChildLenght();
		dest.writeInt(lenght);
		// Only the non-null children are written, as many as lenght counts.
		for(int i = 0; mChilds != null && i < mChilds.length; i++){
			if(mChilds[i] == null)
				continue;
			dest.writeString(mChilds[i].getClass().getName());
			dest.writeParcelable(mChilds[i], flags);
		}
	}
	
	protected void readFromParcel(Parcel src){
		mLabel = src.readString();
		mType = ContentType.values()[src.readInt()];
		int lenght = src.readInt();
		
		// A count of zero, which includes an array holding only nulls, comes back as a null array.
		// Nulls inside the array are dropped, so {a, null, b} returns as {a, b}.
		if(lenght > 0){
			ModelHelper helper = new ModelHelper();
			mChilds = new IChild[lenght];
			for(int i = 0; i < lenght; i++){
				String name = src.readString();
				mChilds[i] = src.readParcelable(helper.getClassLoader(name));
			}
		} else {
			mChilds = null;
		}
	}
	
	/**
	 * Calls the overridable readFromParcel, so a subclass override runs before the subclass
	 * constructor body.
	 */
	protected IChild(Parcel src){
		super();
		readFromParcel(src);
	}
	
	public IChild(){
		super();
	}
	
	public boolean hasChilds(){
		boolean retValue = false;
		if(mChilds != null){
			if(mChilds.length > 0){
				for(IChild c : mChilds)
					if(c != null){
						retValue = true;
						break;
					}
			} 
		}
		return retValue;
	}
}
