/*
 * Holds the recruitment type name text view for one row.
 */
package com.velderel.zhishe.adapter;

import android.widget.TextView;

class ViewHolderRecruitmentType {
    //招聘类型名称
    public TextView tvCompanyTypeName;
}
