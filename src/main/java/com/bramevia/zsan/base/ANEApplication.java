/*
 * Extends the DCloud application class to install MultiDex when the base context is attached.
 */
package com.bramevia.zsan.base;

import android.content.Context;
import androidx.multidex.MultiDex;

import io.dcloud.application.DCloudApplication;

public class ANEApplication extends DCloudApplication {
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Called after super so MultiDex works on the attached context.
		MultiDex.install(this);
	}
	
}
