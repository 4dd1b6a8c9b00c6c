/*
 * Adapts a list of work-experience entries to rows built from the company-type item layout,
 * showing each entry's year field as the row's only text. Rows are recycled through a holder
 * stored as each view's tag, and item ids are simply positions.
 */
package com.velderel.zhishe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velderel.zhishe.model.WorkExperienceType;
import com.velderel.zhishewang.R;

import java.util.List;

public class WorkExperienceTypeAdapter extends BaseAdapter {
    Context context;
    /**
     * List shared with the caller; its size and order define the rows, and an empty list shows
     * none.
     */
    List<WorkExperienceType> listWorkExperienceType;

    public WorkExperienceTypeAdapter(Context context, List<WorkExperienceType> workExperienceType) {
        this.context = context;
        this.listWorkExperienceType = workExperienceType;
    }

    @Override
    public int getCount() {
        return listWorkExperienceType.size();
    }

    @Override
    public Object getItem(int position) {
        return listWorkExperienceType.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewWorkExperienceType holderWorkExperienceType;
        // Inflates the layout and caches its text view in a new holder only when no recycled row
        // is given; otherwise the holder stored as the tag is reused.
        if (convertView == null) {
            holderWorkExperienceType = new ViewWorkExperienceType();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_company_type, null);
            holderWorkExperienceType.tvWorkExperienceName = (TextView) convertView
                    .findViewById(R.id.tv_company_type_name);
            convertView.setTag(holderWorkExperienceType);
        } else {
            holderWorkExperienceType = (ViewWorkExperienceType) convertView.getTag();
        }
        // Sets the text from the entry at this position on every call, so a recycled row never
        // keeps text from its previous item.
        holderWorkExperienceType.tvWorkExperienceName.setText(listWorkExperienceType.get(position).year);
        return convertView;
    }
}
