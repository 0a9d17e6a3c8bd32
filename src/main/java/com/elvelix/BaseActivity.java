package com.elvelix;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.elvelix.utils.LanguageChanger;

/**
 * Base of the app's activities: a support FragmentActivity that keeps the framework action bar
 * (getActionBar()) of the app theme. The language chosen in the settings is applied to the
 * resources before the subclass builds its views.
 */
public abstract class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LanguageChanger.applyLocale(this);
		super.onCreate(savedInstanceState);
	}
}
