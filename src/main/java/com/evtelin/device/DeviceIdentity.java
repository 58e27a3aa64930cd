/*
 * Holds a device id and the type of source it came from as two strings, set once in the
 * constructor and then only read.
 */
package com.evtelin.device;

/**
 * A device id together with the kind of source it came from.
 */
public class DeviceIdentity {
	private final String type;
	private final String id;

	public DeviceIdentity(String type, String id) {
		this.type = type;
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}
}
