/* Compile-only stand-in for an analytics SDK's tracker (ah): just the members ai uses. Nothing
 * starts ai, so nothing here runs. */
package com.google.a.a.a;

import java.util.Map;

class ah {
	String h;
	boolean d;
	String g;
	Map f;
	String e;
	aj j;

	boolean d(Map map) {
		return false;
	}

	void e(Map map) {
	}

	void f(Map map) {
	}

	void c(Map map) {
	}

	static String access$3000(ah outer, Map map) {
		return null;
	}
}
