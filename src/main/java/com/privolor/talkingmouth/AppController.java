/*
 * Keeps the running Application object in a static field so other code can reach one lazily built
 * Volley RequestQueue. Requests added through addToRequestQueue are tagged with the class's simple
 * name.
 */
package com.privolor.talkingmouth;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class AppController extends Application {

	private RequestQueue requestQueue;

	private static AppController instance;

	public static final String TAG = AppController.class.getSimpleName();

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
	}

	public static synchronized AppController getInstance() {
		return instance;
	}

	public RequestQueue getRequestQueue() {

		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return requestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req)

	{

		req.setTag(TAG);

		getRequestQueue().add(req);

	}
}
