/*
 * Converts an amount between Czech koruna (CZK) and one user-chosen currency, using a rate that
 * means CZK per one unit of that currency. onCreateView runs init, which wires the views and reads
 * the preferred currency into currencyName, and then setupConvertor, which either loads a stored
 * rate when offline or starts a GetCurrency download. The download reports back through
 * mCurrencyChangedListener, which sets currencyValue and stores successful rates in shared
 * preferences for later offline use. Typing in the source field, swapping the two sides or picking
 * a new currency all end in convert(), which multiplies or divides by currencyValue depending on
 * which side shows CZK.
 */
package com.elvelix.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvelix.Application;
import com.elvelix.R;
import com.elvelix.components.LoadingDialog;
import com.elvelix.utils.DataUtils;
import com.elvelix.utils.SettingsHelper;
import com.elvelix.utils.StringFormatter;
import com.elvelix.utils.VisualUtils;
import com.google.android.gms.analytics.HitBuilders;

import cz.jalmevel.util.NetworkUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class CurrencyConvertorFragment extends Fragment implements android.view.View.OnClickListener {

    /**
     * Prefix of the preference key; the full key is this prefix plus the currency name, and the
     * stored value is "rate#name", e.g. "25.3#EUR".
     */
    private final static String CURRENCY_PREF = "preferenceCurrency";
    private View rootView;
    private EditText fromCurrencyEdt, toCurrencyEdt;
    private TextView fromCurrencyLabel, toCurrencyLabel;
    /**
     * Holds the view id of the label that currently shows CZK; clicks on that label open no
     * currency dialog.
     */
    private int czkConverterId = -1;
    private ImageView currencySwitch;
    /**
     * Set only after a currency is picked online, so the next rate that arrives also recomputes
     * the result field; a menu refresh leaves it false.
     */
    private boolean needRefresh = false;

    private LoadingDialog mLoadingDialog;

    /**
     * Runs on the UI thread from GetCurrency.onPostExecute, once per download.
     */
    private final OnCurrencyChangedListener mCurrencyChangedListener = new OnCurrencyChangedListener() {

        public void onCurrencyChanged(double rate) {
            // 0 is a failed fetch: the stored rate of the currency stays and is used, as offline.
            if (rate == 0) {
                String currencyData = Application.App.getSharedPreferences().getString(CURRENCY_PREF.concat(currencyName), "none");
                if (currencyData.equalsIgnoreCase("none")) {
                    noDataExit();
                } else {
                    // Takes the rate part of the stored "rate#name" value, e.g. "25.3#EUR" gives
                    // 25.3.
                    rate = Double.valueOf(currencyData.split("#")[0]);
                    Toast.makeText(getActivity(), R.string.error_exchange_update_failed, Toast.LENGTH_LONG).show();
                }
            } else {
                saveCurrency(rate);
            }
            // On the noDataExit path the rate is still 0 here while the activity finishes.
            currencyValue = rate;
            if (needRefresh) {
                convert();
                needRefresh = false;
            }
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }

    };

    /**
     * Stores the rate under the key of the current currencyName, so a later offline start or
     * dialog pick can reuse it.
     */
    private void saveCurrency(double currency) {
        Application.App.getSharedPreferences().edit().putString(CURRENCY_PREF.concat(currencyName), String.valueOf(currency).concat("#").concat(currencyName)).commit();
    }

    /**
     * CZK per one unit of currencyName; 0 until a rate is fetched or loaded.
     */
    private double currencyValue = 0;
    private String currencyName;

    public interface OnCurrencyChangedListener {
        public void onCurrencyChanged(double newValue);
    }

    /**
     * Downloads one rate off the UI thread and hands it, or 0 on failure, to the listener given at
     * construction.
     */
    public static class GetCurrency extends AsyncTask<Void, Void, Double> {
        private final OnCurrencyChangedListener mCurrencyChangedListener;
        private final String request;

        public GetCurrency(String request, OnCurrencyChangedListener listener) {
            this.request = request;
            this.mCurrencyChangedListener = listener;
        }

        private double getCurrency() throws IllegalStateException, IOException {
            HttpClient client = new DefaultHttpClient();
            HttpContext localContext = new BasicHttpContext();
            double cur = 0;
            HttpGet httpget = new HttpGet(request);
            HttpResponse response = client.execute(httpget, localContext);

            InputStreamReader streamReader = new InputStreamReader(response.getEntity().getContent());
            BufferedReader bufferedreader = new BufferedReader(streamReader);
            try {
                String line;

                // the last line of the response holds the rate
                while ((line = bufferedreader.readLine()) != null) {
                    // A line that is not a number throws NumberFormatException, which passes out
                    // of this loop and is turned into 0 by doInBackground.
                    cur = Double.valueOf(line);
                }

            } catch (IOException exception) {
                // keep the value read so far
            } finally {
                try {
                    streamReader.close();
                } catch (IOException e) {
                    // Ignored.
                }
            }

            // An empty response leaves the result at 0, which the listener treats as a failed
            // fetch.
            return cur;
        }

        protected void onPreExecute() {

            super.onPreExecute();
        }

        /**
         * On an I/O or state error, or an answer that is no number, the value stays 0, and the
         * listener is still called with 0.
         */
        protected Double doInBackground(Void... params) {
            double value = 0;
            try {
                value = getCurrency();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            return value;
        }

        protected void onPostExecute(Double rate) {

            super.onPostExecute(rate);
            mCurrencyChangedListener.onCurrencyChanged(rate);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_currency_convertor, container, false);
        // init must run first because it sets currencyName, which setupConvertor uses for both the
        // preference key and the request.
        init();
        setupConvertor();
        return rootView;
    }

    private void setupConvertor() {
        // Offline: use the stored rate or leave the screen; online: fetch a fresh rate, which is
        // also saved on success.
        if (NetworkUtils.isOffline(getActivity())) {
            String currencyData = Application.App.getSharedPreferences().getString(CURRENCY_PREF.concat(currencyName), "none");

            if (currencyData.equalsIgnoreCase("none")) {
                noDataExit();
            } else {
                String[] data = currencyData.split("#");
                currencyValue = Double.valueOf(data[0]);
                toCurrencyLabel.setText(data[1]);
                Toast.makeText(getActivity(), R.string.error_exchange_update_failed, Toast.LENGTH_LONG).show();
            }

        } else {
            getRightCurrency();
        }
    }

    /**
     * Used when there is neither a connection nor a stored rate for the currency, so no conversion
     * is possible.
     */
    private void noDataExit() {
        Toast.makeText(getActivity(), R.string.error_internet_connection, Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Application.App.getTracker().send(new HitBuilders.EventBuilder().setLabel("Currency convertor").build());
    }

    private void init() {
        VisualUtils.setNoIcon(this);
        assignViewComponents();

        mLoadingDialog = new LoadingDialog(getActivity());
        toCurrencyLabel.setText(SettingsHelper.getUserPreferredCurrency(getActivity()));
        // currencyName is the non-CZK currency; it starts on the target side with CZK as the
        // source.
        currencyName = toCurrencyLabel.getText().toString();
        fromCurrencyLabel.setText("CZK");
        // The settings icon marks the label whose currency can be changed; the CZK label gets
        // none.
        setCurrencySettingsIconState(toCurrencyLabel, true);
        fromCurrencyLabel.setOnClickListener(this);
        toCurrencyLabel.setOnClickListener(this);

        // The target field only shows results and is written solely by convert() and switchFields.
        toCurrencyEdt.setEnabled(false);
        toCurrencyEdt.setFocusable(false);
        toCurrencyEdt.setTextColor(Color.BLACK);

        fromCurrencyEdt.requestFocus();

        final TextWatcher numberTextWatcher = new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Clearing the input clears the result instead of calling convert, which skips
                // empty text.
                if (fromCurrencyEdt.getText().toString().equalsIgnoreCase("")) {
                    toCurrencyEdt.setText("");
                } else {
                    convert();
                }

            }
        };

        fromCurrencyEdt.addTextChangedListener(numberTextWatcher);

        currencySwitch.setOnClickListener(this);
        // CZK starts on the source side, so the source label is the one that ignores clicks.
        czkConverterId = fromCurrencyLabel.getId();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.currency_convertor, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.currency_convertor_action_refresh_currency:
                result = true;
                // Fetches a new rate but, with needRefresh false, the shown result keeps the old
                // rate until the input changes.
                getRightCurrency();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void setCurrencySettingsIconState(TextView currencyLabel, boolean visible) {
        if (visible) {
            currencyLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_settings, 0, 0, 0);
        } else {
            currencyLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Shows the loading dialog only when a download starts; the listener dismisses it when the
     * result arrives.
     */
    private void getRightCurrency() {
        if (NetworkUtils.isOffline(getActivity())) {
            DataUtils.showNoNetworkError(getActivity());
        } else {
            mLoadingDialog.show();
            new GetCurrency(makeRequest(), mCurrencyChangedListener).execute();
        }
    }

    private void assignViewComponents() {
        final VisualUtils visualUtils = new VisualUtils(rootView);

        fromCurrencyLabel = (TextView) visualUtils.assignViewById(R.id.fragment_currency_convertor_from_currency);
        toCurrencyLabel = (TextView) visualUtils.assignViewById(R.id.fragment_currency_convertor_to_currency);

        fromCurrencyEdt = (EditText) visualUtils.assignViewById(R.id.fragment_currency_convertor_from_currency_edt);
        toCurrencyEdt = (EditText) visualUtils.assignViewById(R.id.fragment_currency_convertor_to_currency_edt);

        currencySwitch = (ImageView) visualUtils.assignViewById(R.id.fragment_currency_convertor_switch_imageview);
    }

    public void onClick(final View target) {

        // Compares view ids: the swap icon swaps sides, and a label click opens the currency list
        // unless that label holds CZK.
        if (target.getId() == currencySwitch.getId()) {
            switchFields();
        } else if (target.getId() == fromCurrencyLabel.getId()) {
            if (fromCurrencyLabel.getId() == czkConverterId) {
                // do nothing;
            } else {
                showSpinnerDialog(fromCurrencyLabel);
            }
        } else if (target.getId() == toCurrencyLabel.getId()) {
            if (toCurrencyLabel.getId() == czkConverterId) {
                // do nothing;
            } else {
                // dialog toCurrencyLabel
                showSpinnerDialog(toCurrencyLabel);
            }

        }
    }

    /**
     * The rate is CZK per unit of currencyName, so with CZK as target the amount is multiplied,
     * otherwise divided.
     */
    private void convert() {

        if (fromCurrencyEdt.getText().toString().length() > 0) {
            // need to remove space if any
            String data = fromCurrencyEdt.getText().toString().replace(" ", "").replace(',', '.');

            try {

                // With rate 25, input "4" toward CZK gives 4 * 25 = 100; input "100" from CZK
                // gives 100 / 25 = 4.0.
                double result = Double.valueOf(data) * currencyValue;
                if (!isSwitched()) {
                    result = Double.valueOf(data) / currencyValue;
                }

                // check whether is necessary to round the iteam
                if (String.valueOf(result).length() > 4) {
                    toCurrencyEdt.setText(StringFormatter.getRightDecimalFormat(result));
                } else {
                    toCurrencyEdt.setText(String.valueOf(result));
                }
            } catch (NumberFormatException e) {
                // catch this exception when field is filled by letter
                fromCurrencyEdt.setText("");
                toCurrencyEdt.setText("");
            }
        }

    }

    public void showSpinnerDialog(final TextView tv) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final String currentCurrency = tv.getText().toString();
        builder.setTitle(getActivity().getText(R.string.currency));
        final String[] allTypes = getResources().getStringArray(R.array.settings_currency_entries);
        // When the current currency is found at position i, the counter ends at i, so the dialog
        // preselects that entry.
        int indexOfType = -1;
        for (int i = 0; i < allTypes.length; i++) {
            if (allTypes[i].equalsIgnoreCase(currentCurrency)) {
                indexOfType++;
                break;
            } else {
                indexOfType++;
            }
        }

        builder.setSingleChoiceItems(allTypes, indexOfType, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();

                String newType = allTypes[which];

                // Picking the currency already shown does nothing.
                if (!newType.equalsIgnoreCase(currentCurrency)) {

                    if (NetworkUtils.isOffline(getActivity())) {
                        // Offline, the label and rate change only if a stored rate exists for the
                        // picked currency.
                        offlineConvert(tv, allTypes, which);
                    } else {
                        tv.setText(allTypes[which]);
                        currencyName = tv.getText().toString();
                        // Makes the listener recompute the result with the new rate once it
                        // arrives.
                        needRefresh = true;
                        getRightCurrency();
                    }
                }
            }
        }).show();

    }

    /**
     * Loads the picked currency's stored "rate#name" entry and converts at once; without stored
     * data the label and rate stay as they were.
     */
    private void offlineConvert(TextView tv, final String[] allTypes, final int which) {
        String currencyData = Application.App.getSharedPreferences().getString(CURRENCY_PREF.concat(allTypes[which]), "none");

        if (currencyData.equalsIgnoreCase("none")) {
            Toast.makeText(getActivity(), "Pro vámi požadovaný kurz nejsou k dispozici data.", Toast.LENGTH_LONG).show();
        } else {
            String[] data = currencyData.split("#");
            currencyValue = Double.valueOf(data[0]);
            // The name part of the stored value equals the picked entry, since it was saved under
            // that name's key.
            currencyName = data[1];

            tv.setText(allTypes[which]);
            convert();
        }

    }

    /**
     * Swaps label texts and field contents, then moves czkConverterId and the settings icon to
     * match whichever label now shows CZK.
     */
    private void switchFields() {

        final String tempCurrency = fromCurrencyLabel.getText().toString();
        fromCurrencyLabel.setText(toCurrencyLabel.getText());
        toCurrencyLabel.setText(tempCurrency);

        final String tempEdtValue = fromCurrencyEdt.getText().toString();
        fromCurrencyEdt.setText(toCurrencyEdt.getText());
        toCurrencyEdt.setText(tempEdtValue);

        // Label views stay in place while their texts swap, so the CZK label id is found again by
        // text.
        if (fromCurrencyLabel.getText().toString().equalsIgnoreCase("czk")) {
            czkConverterId = fromCurrencyLabel.getId();
            setCurrencySettingsIconState(fromCurrencyLabel, false);
        } else {
            setCurrencySettingsIconState(fromCurrencyLabel, true);
        }

        if (toCurrencyLabel.getText().toString().equalsIgnoreCase("czk")) {
            czkConverterId = toCurrencyLabel.getId();
            setCurrencySettingsIconState(toCurrencyLabel, false);
        } else {
            setCurrencySettingsIconState(toCurrencyLabel, true);
        }

        convert();
    }

    /**
     * True when the result side shows CZK, which makes convert() multiply instead of divide.
     */
    private boolean isSwitched() {
        // check whether CZK is the target currency
        if (toCurrencyLabel.getText().toString().equalsIgnoreCase("czk")) {
            return true;
        } else {
            return false;
        }
    }

    private String makeRequest() {
        // Builds a quote URL for the currencyName-to-CZK pair; GetCurrency reads the number from
        // the last line of the answer.
        return "http://download.finance.yahoo.com/d/quotes.csv?s=".concat(currencyName).concat("CZK").concat("=X&f=l1");
    }
}
