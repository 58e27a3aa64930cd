/* Compile-only stand-in for an analytics SDK's hit sender (the type of ah.j). */
package com.google.a.a.a;

import java.util.Map;

interface aj {
	void a(Map hit, long time, String path, String extra);
}
