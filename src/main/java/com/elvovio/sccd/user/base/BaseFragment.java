/*
 * Base for fragments: onCreateView inflates getLayoutId's layout without attaching it, leaving
 * that to the fragment manager, binds ButterKnife to the inflated view and only then calls
 * initView, so subclasses find their views already bound.
 */
package com.elvovio.sccd.user.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    protected abstract int getLayoutId();

    public abstract void initView();

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(getContext(), cls));
    }
}
