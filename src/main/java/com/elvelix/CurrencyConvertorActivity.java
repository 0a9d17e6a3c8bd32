package com.elvelix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elvelix.fragments.CurrencyConvertorFragment;

public class CurrencyConvertorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_convertor);
        // On recreation the restored fragment is kept, so it is added only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().
                add(R.id.container, new CurrencyConvertorFragment()).commit();
        }

    }

    /**
     * Carries no extras; the fragment needs none.
     */
    public static Intent getIntent(final Context ctx) {
        return new Intent(ctx, CurrencyConvertorActivity.class);
    }
}
