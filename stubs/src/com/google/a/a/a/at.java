/* Compile-only stand-in for an analytics SDK's hit builder (at): just what ai calls. */
package com.google.a.a.a;

import java.util.Map;

class at {
	static Map a(Map base, Map hit) {
		return hit;
	}
}
