/*
 * Carries one recommended app's id, name, icon address and download address, and is Parcelable so
 * it can be passed between Android components. writeToParcel and the CREATOR's createFromParcel
 * must agree on the field order: id, name, imgUrl, downUrl.
 */
package com.gardevex.pcbthermalcalculator.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推荐应用
 */
public class RecomdApp implements Parcelable {
	private int id;
	private String name;
	private String imgUrl;//图标地址
	private String downUrl;//下载地址

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getDownUrl() {
		return downUrl;
	}
	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order written here is the order createFromParcel reads back. Changing one without
		// the other shifts every field into the wrong slot.
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(imgUrl);
		dest.writeString(downUrl);
	}

	public static final Parcelable.Creator<RecomdApp> CREATOR = new Parcelable.Creator<RecomdApp>() {
		@Override
		public RecomdApp createFromParcel(Parcel source) {
			RecomdApp app = new RecomdApp();
			app.setId(source.readInt());
			app.setName(source.readString());
			app.setImgUrl(source.readString());
			app.setDownUrl(source.readString());
			return app;
		}

		@Override
		public RecomdApp[] newArray(int size) {
			return new RecomdApp[size];
		}
	};
}
