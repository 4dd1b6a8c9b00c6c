/*
 * Holds the work experience name text view for one row.
 */
package com.velderel.zhishe.adapter;

import android.widget.TextView;

class ViewWorkExperienceType {
    public TextView tvWorkExperienceName;
}
