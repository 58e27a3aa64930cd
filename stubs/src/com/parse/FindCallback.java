/* Stand-in for the Parse SDK's FindCallback: receives a query's objects or its error. */
package com.parse;

import java.util.List;

public abstract class FindCallback {
	public abstract void done(List<ParseObject> objects, ParseException e);
}
