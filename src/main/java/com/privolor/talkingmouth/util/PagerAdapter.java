/*
 * Feeds the MouthItem list to a grid. Each new cell is inflated from gridview_item, and recycled
 * cells are reused through a ViewHolder stored as the view's tag. The typeface is loaded once from
 * the asset simplelife.ttf and applied only when a cell is first inflated.
 */
package com.privolor.talkingmouth.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talkingmouth.free.R;

import java.util.List;

/******************************************************************************
 * This BaseAdapter class manages how data in arraylist is displayed
 *****************************************************************************/
public class PagerAdapter extends BaseAdapter {

	private Context context;
	private List<MouthItem> items;
	private Typeface typeface;

	public PagerAdapter(Context context, List<MouthItem> items) {
		this.context = context;
		this.items = items;
		typeface = Typeface.createFromAsset(context.getAssets(),
				"simplelife.ttf");
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position also serves as the item ID.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {

		final MouthItem item = items.get(i);

		final ViewHolder holder;

		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.gridview_item,
					null);
			holder = new ViewHolder();

			holder.icon = (ImageView) view.findViewById(R.id.ivIcon);

			holder.label = (TextView) view.findViewById(R.id.tvName);
			holder.label.setTypeface(typeface);
			view.setTag(holder);
		} else {
			// A recycled view already has its holder and typeface, so only the image and label are
			// bound again below.
			holder = (ViewHolder) view.getTag();
		}

		holder.icon.setImageBitmap(item.getBitmap());
		holder.label.setText(item.getLabel());

		return view;
	}

	/**
	 * Caches the two child views so that reused cells skip findViewById; MouthSelector also checks
	 * for this tag before accepting a click.
	 */
	static class ViewHolder {
		ImageView icon;
		TextView label;
	}

}
