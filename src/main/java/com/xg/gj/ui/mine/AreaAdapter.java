/*
 * Supplies the rows of an area-picking list. Each row's data is read by position from the owning
 * activity's areaList, not from the list handed to the superclass. Rows use one of two layouts:
 * header rows, which only show a name, and item rows, which also get a click listener bound to
 * their position. getItemViewType chooses the layout, and getViewTypeCount lets the list view keep
 * recycled views apart by type, so a reused convertView has the holder layout for its row.
 */
package com.xg.gj.ui.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xg.gj.R;
import com.xg.gj.ui.adapter.BaseEntryAdapter;
import com.xg.gj.ui2.ViewUtils;
import com.xg.platform.dm.beans.AreaTO;

import java.util.ArrayList;

class AreaAdapter extends BaseEntryAdapter<AreaTO> {

    final SelectAreaActivity activity;

    AreaAdapter(SelectAreaActivity activity, @SuppressWarnings("rawtypes") ArrayList list, Context context) {
        super(list, context);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row data comes from the activity's areaList at the same position, so that list must
        // cover every position the list view asks for.
        final AreaTO area = activity.areaList.get(position);
        switch (getItemViewType(position)) {
        case 0: {
        	ViewHolder holder;
            // A holder is created only when a new view is inflated; a recycled view gives back the
            // holder stored in its tag, which avoids calling findViewById again.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.xg_area_header, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            }
            else {
            	holder = (ViewHolder) convertView.getTag();
            }
            
            ViewUtils.setTextOrEmpty(holder.nameView, area.name);
            break;
        }
        case 1: {
        	ViewHolder holder;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.xg_area_item, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
            	holder = (ViewHolder) convertView.getTag();
            }
            
            ViewUtils.setTextOrEmpty(holder.nameView, area.name);
            // A new listener is set on each bind because recycled views move between positions,
            // and the click has to act on the row now shown.
            convertView.setOnClickListener(new AreaClickListener(this, position));
            break;
        }
        default:
            break;
        }

        return convertView;
    }
    
    class ViewHolder {
    	TextView nameView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Without data every row is type 1, so no header layout is used. With data, a row whose
        // isHead is true gets type 0; for example, a header at position 0 is type 0 and the rows
        // after it are type 1.
        if (activity.hasData) {
            return activity.areaList.get(position).isHead ? 0 : 1;
        } else {
            return 1;
        }
    }
}
