/*
 * Inflates a fragment's layout through a copy of the inflater bound to a themed context, so its
 * views take the style from setThemeStyle. It then runs bindView, setListener and init in that
 * order. Subclasses supply the layout through setContentView and may change the theme.
 */
package com.evtemex.kf.base;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtemex.kf.R;

public class TabStyleFragment extends BaseFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), setThemeStyle());
        // clone the inflater using the ContextThemeWrapper
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        // attachToRoot is false, so the container only supplies layout params and the fragment
        // manager attaches the view.
        View view = localInflater.inflate(setContentView(),container,false);
        bindView(view);
        setListener();
        init();
        return view;

    }

    @Override
    protected int setContentView() {
        // Subclasses must return a real layout id here, since 0 names no resource.
        return 0;
    }
    protected int setThemeStyle(){
        return R.style.StyledIndicators_red;
    }

    @Override
    protected void bindView(View root) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void init() {

    }
}
