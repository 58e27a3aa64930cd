package com.pelleza.bekobbl.model2;

import android.os.AsyncTask;

/**
 * Base class for asynchronous tasks.
 */
public abstract class BaseAsyncTask extends AsyncTask {
}
