/*
 * Holds the payment method name text view for one row.
 */
package com.velderel.zhishe.adapter;

import android.widget.TextView;

class ViewHolderPayType {
    //支付方式名称
    public TextView tvCompanyTypeName;
}
