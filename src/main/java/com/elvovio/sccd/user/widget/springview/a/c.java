package com.elvovio.sccd.user.widget.springview.a;

import android.content.Context;

import com.elvovio.sccd.user.widget.springview.widget.SpringView;

/**
 * Pull-up footer of SpringView.
 */
public class c extends SpringView.DragView {

    public c(Context context) {
        super(context, "上拉加载更多", "松开加载", "正在加载...");
    }
}
