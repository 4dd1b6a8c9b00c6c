/*
 * Holds the company type name text view for one list row.
 */
package com.velderel.zhishe.adapter;

import android.widget.TextView;

class ViewHolder {
    //公司类型名称
    public TextView tvCompanyTypeName;
}
