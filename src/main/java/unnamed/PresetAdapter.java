/*
 * List adapter that shows each item of a list as text in an inflated "eqlv" row, dimming rows to
 * half opacity while EQ's preset list is disabled. Rows are recycled through a ViewHolder stored
 * as the view tag, and each item's position serves as its id.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrodex.reeq01.EQ;
import com.lanrodex.reeq01.R;

import java.util.List;

public class PresetAdapter extends BaseAdapter
{
	private Context context;
	private List items;
	private LayoutInflater inflater;
	/**
	 * Holds the holder of the row most recently bound; it is reassigned on every getView call
	 * rather than kept per row.
	 */
	private ViewHolder holder;
	public PresetAdapter(Context ctx, List items)
	{
		this.items = items;
		this.context = ctx;
		inflater = (LayoutInflater)ctx.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentViewGroup)
	{
		View eqRootLayoutView = convertView;

		if (convertView == null)
		{
			eqRootLayoutView = inflater.inflate(R.layout.eqlv, parentViewGroup, false);
			holder = new ViewHolder();
			holder.label = (TextView)eqRootLayoutView.findViewById(R.id.lvEQtxt);
			eqRootLayoutView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		try
		{
			// A position at or past the list end leaves the recycled row's previous text in place.
			if (position < items.size())
			{
				// Items must be CharSequence values; any other type throws ClassCastException,
				// which is caught and printed below.
				holder.label.setText((CharSequence)items.get(position));

				if (!EQ.presetList.isEnabled())
				{
					holder.label.setAlpha(0.5f);
				}
				else
				{
					holder.label.setAlpha(1f);
				}
			}
		}
		catch (Exception invalid)
		{
			invalid.printStackTrace();
		}
		return eqRootLayoutView;
	}
}
