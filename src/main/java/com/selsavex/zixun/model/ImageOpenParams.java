/*
 * Carries one maxCount setting for opening the album through a Parcel, written and read as a
 * single int through its own getter and setter.
 */
package com.selsavex.zixun.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 相册打开参数model
 */
public class ImageOpenParams implements Parcelable {
	private int maxCount;

	public ImageOpenParams() {
	}
	

	/**
	 * Takes whatever int was written, with no range check. An instance built with the no-argument
	 * constructor starts with maxCount at 0.
	 */
	protected ImageOpenParams(Parcel in) {
		setMaxCount(in.readInt());
	}

	public static final Creator<ImageOpenParams> CREATOR = new Creator<ImageOpenParams>() {
		@Override
		public ImageOpenParams createFromParcel(Parcel in) {
			return new ImageOpenParams(in);
		}

		@Override
		public ImageOpenParams[] newArray(int size) {
			return new ImageOpenParams[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getMaxCount());
	}

	public int getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}
}
