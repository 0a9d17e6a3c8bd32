/*
 * Shows an HTML string from the intent in a WebViewFragment, with the intent's title in the action
 * bar. The static getIntent packs both strings under "html" and "title", the keys onCreate reads
 * back. The home button acts as back.
 */
package com.elvelix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import com.elvelix.fragments.WebViewFragment;

public class WebViewActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tour_map);
		
		if (savedInstanceState == null) {			
			// The extra is read only on a first start; on recreation the fragment manager restores
			// the existing fragment.
			String html = getIntent().getStringExtra("html");
			getSupportFragmentManager().beginTransaction().add(R.id.container, WebViewFragment.newInstance(html)).commit();
		}
		
		// Show the Up button in the action bar.
		getActionBar().setIcon(new ColorDrawable(Color.TRANSPARENT));
		getActionBar().setDisplayShowHomeEnabled(true);
		// Making the icon clickable is what lets its press arrive as android.R.id.home in
		// onOptionsItemSelected.
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		// If the intent has no "title" extra, this passes null.
		getActionBar().setTitle(getIntent().getStringExtra("title"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}		
	}
	
	public static Intent getIntent(Context ctx, String title, String html) {
		Intent i = new Intent(ctx, WebViewActivity.class);
		i.putExtra("html", html);
		i.putExtra("title", title);
		
		return i;
	}

}
