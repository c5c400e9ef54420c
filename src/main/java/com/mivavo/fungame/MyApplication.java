/*
 * Application subclass that passes the application context to sdkq.a before the base onCreate, so
 * this runs before any activity starts.
 */
package com.mivavo.fungame;

import android.app.Application;

import t.udt.ud.a9.sdkq;

public class MyApplication extends Application
{
	@Override
	public void onCreate()
	{
		sdkq.a(this.getApplicationContext());
		super.onCreate();
	}
}
