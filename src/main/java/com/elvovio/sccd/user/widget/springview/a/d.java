package com.elvovio.sccd.user.widget.springview.a;

import android.content.Context;

import com.elvovio.sccd.user.widget.springview.widget.SpringView;

/**
 * Pull-down header of SpringView.
 */
public class d extends SpringView.DragView {

    public d(Context context) {
        super(context, "下拉刷新", "松开刷新", "正在刷新...");
    }
}
