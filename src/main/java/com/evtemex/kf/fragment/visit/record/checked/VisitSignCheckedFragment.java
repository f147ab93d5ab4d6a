/*
 * Inflates the layout for a checked sign-in visit and keeps references to its container layout and
 * its date, address and photo views. No code here reads arguments or sets any text or image, so
 * the views show whatever the layout defines.
 */
package com.evtemex.kf.fragment.visit.record.checked;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.kf.R;

@SuppressLint("NewApi")
public class VisitSignCheckedFragment extends Fragment {
    private View rootView;
    private LinearLayout layout_add;
    private TextView textview_date,textview_address,textview_photo;
    private ImageView imageView_photo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_visitsignchecked, container, false);
        initViews();
        return rootView;
    }

    /**
     * Must run after rootView is assigned in onCreateView, since each lookup searches that
     * inflated view.
     */
    private void initViews(){
        layout_add=(LinearLayout) rootView.findViewById(R.id.layout_add);
        //日期
        textview_date= (TextView) rootView.findViewById(R.id.textview_date);

        //地址
         textview_address= (TextView)rootView.findViewById(R.id.textview_address);
        //照片
        textview_photo=(TextView)rootView.findViewById(R.id.textview_photo);
        imageView_photo=(ImageView)rootView.findViewById(R.id.imageView_photo);
    }
}
