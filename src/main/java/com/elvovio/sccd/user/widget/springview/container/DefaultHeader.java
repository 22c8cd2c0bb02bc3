/*
 * Supplies SpringView's header: a DragView given its idle, ready and working texts, in the order
 * DragView indexes them.
 */
package com.elvovio.sccd.user.widget.springview.container;

import android.content.Context;

import com.elvovio.sccd.user.widget.springview.widget.SpringView;

/**
 * Pull-down header of SpringView.
 */
public class DefaultHeader extends SpringView.DragView {

    public DefaultHeader(Context context) {
        super(context, "下拉刷新", "松开刷新", "正在刷新...");
    }
}
