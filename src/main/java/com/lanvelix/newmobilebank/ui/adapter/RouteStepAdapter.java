/*
 * Builds a route directions list. Position 0 is a title chosen from Parameters.travel_mode,
 * position 1 is the start node, the last row is the end node and every row in between shows one
 * step string. getView inflates a different layout per row type and caches its holder in the view
 * tag; node rows are inflated but given no text here.
 */
package com.lanvelix.newmobilebank.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvelix.newmobilebank.common.Parameters;
import com.garretor.bank.mobile.R;

import java.util.ArrayList;

/**
 * 线路步骤适配器
 */
public class RouteStepAdapter extends BaseAdapter {
	private ArrayList<String> items = null;
	private Context context;

	final private int viewTypeCount = 5;
	final private int typeTitle = 0;
	final private int typeNode = 1;
	final private int typeNumbered = 2;
	final private int typeEndNode = 3;

	public RouteStepAdapter(Context context, ArrayList<String> items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Three extra rows wrap the steps. Example: 4 steps give 7 rows: 0 title, 1 start, 2 to 5
		// the steps, 6 end. An empty list gives title, start and end.
		return this.items.size() + 3;
	}

	@Override
	public Object getItem(int position) {
		// Maps only the numbered rows (positions 2 through count - 2) to a step. Other positions
		// fall outside items.
		return this.items.get(position - 2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The initial typeNode value is replaced in every branch below. Position 1 is tested
		// before the last position, so with an empty list position 1 is the start node and
		// position 2 is the end node.
		int type = typeNode; // 节点
		if (position == 0) {
			type = typeTitle;
		} else if (position == 1) {
			type = typeNode;

		} else if (position == getCount() - 1) {
			type = typeEndNode;

		} else {
			type = typeNumbered;

		}

		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Row types 0 to 3 all stay below this count, which ListView requires for view recycling.
		return viewTypeCount;
	}

	LayoutInflater inflater;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		TitleHolder titleHolder = null;
		NodeHolder nodeHolder = null;
		NumberedHolder numberedHolder = null;
		EnglishNodeHolder endNodeHolder = null;
		if (convertView == null) {
			inflater = LayoutInflater.from(context);
			switch (type) {
			case typeTitle:
				convertView = inflater.inflate(R.layout.baidu_map_listitem_type1,
						parent, false);
				titleHolder = new TitleHolder();
				titleHolder.titleText = (TextView) convertView
						.findViewById(R.id.text_title_info);

				convertView.setTag(titleHolder);
				break;
			case typeNode:
				convertView = inflater.inflate(R.layout.baidu_map_listitem_type2,
						parent, false);
				nodeHolder = new NodeHolder();
				nodeHolder.nodeIcon = (ImageView) convertView
						.findViewById(R.id.img_node_st);
				nodeHolder.nodeText = (TextView) convertView
						.findViewById(R.id.text_st);
				convertView.setTag(nodeHolder);
				break;
			case typeNumbered:
				convertView = inflater.inflate(R.layout.baidu_map_listitem_type3,
						parent, false);
				numberedHolder = new NumberedHolder();
				numberedHolder.numberText = (TextView) convertView
						.findViewById(R.id.text_num);
				numberedHolder.contentText = (TextView) convertView
						.findViewById(R.id.text_content);

				convertView.setTag(numberedHolder);
				break;
			case typeEndNode:
				convertView = inflater.inflate(R.layout.baidu_map_listitem_type4,
						parent, false);
				endNodeHolder = new EnglishNodeHolder();
				endNodeHolder.nodeIcon = (ImageView) convertView
						.findViewById(R.id.img_node_en);
				endNodeHolder.endText = (TextView) convertView
						.findViewById(R.id.text_en);
				convertView.setTag(endNodeHolder);
				break;
			}

		} else {
			// getItemViewType keeps recycled views within their own type, so the tag always holds
			// the holder class matching the case.
			switch (type) {
			case typeTitle:
				titleHolder = (TitleHolder) convertView.getTag();
				break;
			case typeNode:
				nodeHolder = (NodeHolder) convertView.getTag();
				break;
			case typeNumbered:
				numberedHolder = (NumberedHolder) convertView.getTag();
				break;
			case typeEndNode:
				endNodeHolder = (EnglishNodeHolder) convertView.getTag();
				break;
			}
		}
		switch (type) {
		case typeTitle:
			// Values of travel_mode other than 1, 2 or 3 leave the title as inflated or as a
			// recycled row last showed it.
			if (1 == Parameters.travel_mode) {
				titleHolder.titleText.setText("步行前往终点路线");
			} else if (2 == Parameters.travel_mode) {
				titleHolder.titleText.setText("公交前往终点路线");
			} else if (3 == Parameters.travel_mode) {
				titleHolder.titleText.setText("驾车前往终点路线");
			}
			break;
		case typeNumbered:
			// getItemId returns its argument, so the number is position - 1. Position 2 shows "1"
			// together with items.get(0).
			numberedHolder.numberText.setText((getItemId(position - 1)) + "");
			numberedHolder.contentText.setText(items.get(position - 2));
			break;
		}
		return convertView;
	}

	/**
	 * The holders cache child views per row type. EnglishNodeHolder belongs to the end-node
	 * layout.
	 */
	public class TitleHolder {
		TextView titleText;
	}
	public class NodeHolder {
		ImageView nodeIcon;
		TextView nodeText;
	}
	public class NumberedHolder {
		TextView numberText;
		TextView contentText;
	}
	public class EnglishNodeHolder {
		ImageView nodeIcon;
		TextView endText;
	}

}
