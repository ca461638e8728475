package com.ixsatix.olsdk.v3.dataobjects;

/** One entry of the floating menu: its type picks the icon and the action, its name the label. */
public class TGMenuObject {

	private final int objectType;
	private final String objectName;

	public TGMenuObject(int objectType, String objectName) {
		this.objectType = objectType;
		this.objectName = objectName;
	}

	public int getObjectType() {
		return objectType;
	}

	public String getObjectName() {
		return objectName;
	}
}
