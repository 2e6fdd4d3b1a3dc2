/*
 * Binds recommended-app entries to list rows. A row is inflated only when the list view has none
 * to recycle; otherwise the ViewHolder stored in the row's tag is reused. Each bind sizes the row
 * to 96 percent of screen width, picks a top, under or middle selector background by position, and
 * sets the name and download text. Icons go through this adapter's AsyncBitmapLoader, keyed by app
 * id. Until a bitmap is available, positions 0 and 1 show bundled logos and the rest show none.
 */
package com.gardevex.pcbthermalcalculator.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardevex.pcbthermalcalculator.R;
import com.gardevex.pcbthermalcalculator.bean.RecomdApp;
import com.gardevex.pcbthermalcalculator.newedition.AsyncBitmapLoader;

import java.util.List;

public class AppListAdapter extends BaseAdapter {
	public List<RecomdApp> appList;
	public Context context;
	public DisplayMetrics dm;
	public AsyncBitmapLoader asyncBitmapLoader;

	/**
	 * The list is held by reference, not copied, so later edits by the caller show up once the
	 * list is refreshed. Each adapter creates its own AsyncBitmapLoader instance.
	 */
	public AppListAdapter(Context context, List<RecomdApp> applist,
			DisplayMetrics dms) {
		this.context = context;
		this.appList = applist;
		this.dm = dms;
		asyncBitmapLoader = new AsyncBitmapLoader();
	}

	@Override
	public int getCount() {
		return appList.size();
	}

	@Override
	public Object getItem(int position) {
		return appList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tools_ilistview_tems, null);
			mViewHolder = new ViewHolder();
			mViewHolder.tool_relativelayout = (RelativeLayout) convertView
					.findViewById(R.id.tool_relativelayout);
			mViewHolder.tool_list_ige = (ImageView) convertView
					.findViewById(R.id.tool_list_ige);
			mViewHolder.tool_list_txt = (TextView) convertView
					.findViewById(R.id.tool_list_txt);
			mViewHolder.tool_downurl = (TextView) convertView
					.findViewById(R.id.tool_downurl);
			// Storing the holder in the tag lets the else branch recover the child views without
			// calling findViewById on every bind.
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Binding happens only when the list has entries; otherwise the row is returned as it is.
		if (appList.size() > 0) {
			RecomdApp rc = appList.get(position);
			LinearLayout.LayoutParams row_params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Integer arithmetic truncates: a 1080-pixel-wide screen gives 1080 * 96 / 100 = 1036
			// pixels, not 1036.8.
			row_params.width = (dm.widthPixels * 96 / 100);
			mViewHolder.tool_relativelayout.setLayoutParams(row_params);
			// Position 0 is tested first, so a one-item list gets the top background. A two-item
			// list gets top then under, with no middle.
			if (position == 0) {
				mViewHolder.tool_relativelayout
						.setBackgroundResource(R.drawable.listview_selector_top);
			} else if (position == appList.size() - 1) {
				mViewHolder.tool_relativelayout
						.setBackgroundResource(R.drawable.listview_selector_under);
			} else {
				mViewHolder.tool_relativelayout
						.setBackgroundResource(R.drawable.listview_selector_middle);
			}
			Bitmap cacheImage = null;
			// A null or empty image address skips the loader and leaves cacheImage null, so the
			// fallback logos below apply.
			if (rc.getImgUrl() != null && !rc.getImgUrl().equals("")) {
				// A non-null return is shown at once in the else branch below. The callback sets
				// the bitmap it receives on the ImageView it is handed, then asks the list to
				// rebind.
				cacheImage = asyncBitmapLoader.loadBitmap(rc.getId(),
						mViewHolder.tool_list_ige, rc.getImgUrl(),
						new AsyncBitmapLoader.ImageCallBack() {
							@Override
							public void imageLoad(ImageView imageView,
									Bitmap bitmap) {
								imageView.setImageBitmap(bitmap);
								notifyDataSetChanged();
							}
						});
			}
			if (cacheImage == null) {
				// Only positions 0 and 1 have bundled logos. Any other position shows no icon until
				// its own is loaded, not the one a recycled row had.
				if (position == 0) {
					mViewHolder.tool_list_ige
							.setImageResource(R.drawable.dianyuan_logo);
				} else if (position == 1) {
					mViewHolder.tool_list_ige
							.setImageResource(R.drawable.dzyjsearch_logo);
				} else {
					mViewHolder.tool_list_ige.setImageDrawable(null);
				}
			} else {
				mViewHolder.tool_list_ige.setImageBitmap(cacheImage);
				notifyDataSetChanged();
			}
			mViewHolder.tool_list_txt.setText(rc.getName());
			mViewHolder.tool_downurl.setText(rc.getDownUrl());
		}
		return convertView;
	}

	public static class ViewHolder {
		public RelativeLayout tool_relativelayout;
		public ImageView tool_list_ige;
		public TextView tool_list_txt;
		public TextView tool_downurl;
	}
}
