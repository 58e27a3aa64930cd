/* Stand-in for the Facebook SDK's GraphObject: the JSON object a Graph request answered. */
package com.facebook;

import org.json.JSONObject;

public class GraphObject {
	private final JSONObject json;

	GraphObject(JSONObject json) {
		this.json = json;
	}

	public Object getProperty(String name) {
		return json.opt(name);
	}
}
