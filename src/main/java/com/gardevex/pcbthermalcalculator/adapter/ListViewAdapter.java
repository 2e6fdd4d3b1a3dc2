/*
 * Binds Electron items, each an icon resource id and a label, to rows inflated from listview_item.
 * Rows are recycled through a ViewHolder kept in the view tag. Row width and the top, under or
 * middle background follow the same position rules as AppListAdapter, and the icon is set straight
 * from the resource id with no asynchronous loading.
 */
package com.gardevex.pcbthermalcalculator.adapter;

import android.content.Context;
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
import com.gardevex.pcbthermalcalculator.bean.Electron;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {
	private int top=0;
	private List<Electron> list;
	private Context context;
	private DisplayMetrics dm;
	/**
	 * The list is held by reference, so later edits to it appear once the list view is told to
	 * refresh.
	 */
	public ListViewAdapter(Context context, List<Electron> list,DisplayMetrics dms,int top) {
		this.context = context;
		this.list = list;
		this.dm=dms;
		this.top=top;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
					R.layout.listview_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.relativeLayout1 = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout1);
			mViewHolder.main_list_ige = (ImageView) convertView
					.findViewById(R.id.main_list_ige);
			mViewHolder.main_list_txt = (TextView) convertView
					.findViewById(R.id.main_list_txt);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// There is no empty-list guard here; this relies on the list view asking only for
		// positions below getCount.
		Electron cr = list.get(position);
		LinearLayout.LayoutParams row_params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Integer arithmetic truncates: a 720-pixel-wide screen gives 720 * 96 / 100 = 691 pixels.
		row_params.width = (dm.widthPixels * 96 / 100);
		mViewHolder.relativeLayout1.setLayoutParams(row_params);
		// Position 0 wins over the last-item test, so a single row gets the top background.
		if (position == 0) {
			mViewHolder.relativeLayout1.setBackgroundResource(R.drawable.listview_selector_top);
		} else if(position == list.size()-1){
			mViewHolder.relativeLayout1.setBackgroundResource(R.drawable.listview_selector_under);
		}else{
			mViewHolder.relativeLayout1.setBackgroundResource(R.drawable.listview_selector_middle);
		}
		// getImage must return a valid drawable resource id, as the items built by
		// Data.getmorelist do.
		mViewHolder.main_list_ige.setImageResource(cr.getImage());
		mViewHolder.main_list_txt.setText(cr.getText());
		return convertView;
	}

	public static class ViewHolder {
		public RelativeLayout relativeLayout1;
		public ImageView main_list_ige;
		public TextView main_list_txt;
	}

}
