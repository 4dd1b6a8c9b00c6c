/*
 * Holds a single text view for one job list row.
 */
package com.velderel.zhishe.adapter;

import android.widget.TextView;

class ViewHolderJob {
    public TextView textView;
}
