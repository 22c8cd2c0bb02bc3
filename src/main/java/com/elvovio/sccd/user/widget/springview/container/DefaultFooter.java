/*
 * Supplies SpringView's footer: a DragView given its idle, ready and working texts, in the order
 * DragView indexes them.
 */
package com.elvovio.sccd.user.widget.springview.container;

import android.content.Context;

import com.elvovio.sccd.user.widget.springview.widget.SpringView;

/**
 * Pull-up footer of SpringView.
 */
public class DefaultFooter extends SpringView.DragView {

    public DefaultFooter(Context context) {
        super(context, "上拉加载更多", "松开加载", "正在加载...");
    }
}
