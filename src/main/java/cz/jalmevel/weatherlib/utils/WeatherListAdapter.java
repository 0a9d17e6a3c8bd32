/*
 * Adapter that draws a list of WeatherModel rows, each with the formatted date, a whole-number
 * temperature with its unit sign, and a condition icon. getView inflates a row only when no
 * recycled view is offered; otherwise it reuses the ViewHolder stored in the recycled row's tag.
 * The list passed to the constructor is stored as given, so every call reads its current contents.
 */
package cz.jalmevel.weatherlib.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cz.jalmevel.weatherlib.R;
import cz.jalmevel.weatherlib.WeatherModel;
import cz.jalmevel.weatherlib.fragments.SettingsFragment;

import java.util.ArrayList;

public class WeatherListAdapter extends BaseAdapter
{

	private ArrayList<WeatherModel> weatherData;
	/**
	 * These two fields hold only the row being bound inside a single getView call and carry
	 * nothing from one call to the next.
	 */
	private ViewHolder mHolder;
	private View rowView;
	private LayoutInflater mInflater;
	private Context ctx;

	public WeatherListAdapter(ArrayList<WeatherModel> weatherData, Context ctx)
	{
		this.weatherData = weatherData;
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.ctx = ctx;
	}

	@Override
	public int getCount()
	{
		return weatherData.size();
	}

	@Override
	public Object getItem(int position)
	{
		return weatherData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		rowView = convertView;

		if (rowView == null)
		{
			rowView = mInflater.inflate(R.layout.weather_list_row, parent, false);
			mHolder = new ViewHolder();
			mHolder.dayNameTV = (TextView) rowView.findViewById(R.id.fragment_weather_list_row_dayname_textview);
			mHolder.tempTV = (TextView) rowView.findViewById(R.id.fragment_weather_list_row_temp_textview);
			mHolder.weatherIcon = (ImageView) rowView.findViewById(R.id.fragment_weather_list_row_weather_icon_imageview);
			rowView.setTag(mHolder);

		}
		else
		{
			mHolder = (ViewHolder) rowView.getTag();
		}

		WeatherModel model = weatherData.get(position);

		mHolder.dayNameTV.setText(model.getDate());

		mHolder.tempTV.setText(getTempText(model));

		mHolder.weatherIcon.setImageResource(getWeatherIcon(model.getWeatherCode()));

		return rowView;
	}

	// Maps an OpenWeatherMap condition code to an icon
	private int getWeatherIcon(int id)
	{
		int resourceId;

		// Ranges are tested in order. For example, 521 falls in 520–531 and gets the drizzle icon,
		// not rain; 511 gets snow; 505 and 900 match no range and get ic_uknown.
		if (id >= 200 && id <= 232)
		{
			resourceId = R.drawable.ic_storm;
		}
		else if ((id >= 300 && id <= 321) || (id >= 520 && id <= 531))
		{
			resourceId = R.drawable.ic_drizzle;
		}
		else if (id >= 500 && id <= 504)
		{
			resourceId = R.drawable.ic_rain;
		}
		else if (id == 511 || (id >= 600 && id <= 622))
		{
			resourceId = R.drawable.ic_snow;
		}
		else if (id >= 701 && id <= 781)
		{
			resourceId = R.drawable.ic_mist;
		}
		else if (id == 800)
		{
			resourceId = R.drawable.ic_sun;
		}
		else if (id == 801)
		{
			resourceId = R.drawable.ic_few_clouds;
		}
		else if (id == 802)
		{
			resourceId = R.drawable.ic_scattered_clouds;
		}
		else if (id == 803 || id == 804)
		{
			resourceId = R.drawable.ic_broken_clouds;
		}
		else
		{
			resourceId = R.drawable.ic_uknown;
		}
		return resourceId;
	}

	public String getTempText(WeatherModel wm)
	{
		// The cast truncates toward zero, so 21.9 shows as "21°C" and -3.7 as "-3°C".
		String tempText = String.valueOf((int) wm.getDayTemperature());
		// The unit sign is read when the row is drawn, from the same imperial-units key
		// RequestBuilder uses to pick the request units.
		if (PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(SettingsFragment.UNITS_PREFERENCE_KEY, false))
		{
			tempText += "\u00b0" + "F";
		}
		else
		{
			tempText += "\u00b0" + "C";
		}

		return tempText;
	}

	private static class ViewHolder
	{
		private TextView dayNameTV;
		private TextView tempTV;
		private ImageView weatherIcon;
	}

}
