/*
 * Binds each address in the list to one ImageView row, keeping that ImageView in the row's view
 * tag so findViewById runs only when a row is first inflated and recycled rows skip the lookup.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evtemex.kf.R;
import com.evtemex.kf.util.ImageManager;

import java.util.List;

/**
 * Grid of pictures given by their addresses. The list is kept by reference.
 */
public class PictureShowAdapter extends BaseAdapter {

    /**
     * The caller's own list: rows added to or removed from it only show after notifyDataSetChanged
     * is called on this adapter.
     */
    private List<String> list;
    private LayoutInflater inflater;

    public PictureShowAdapter(Context context, List<String> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView_picture;
        if (convertView == null) {
            // Inflated against the parent but not attached (false), so the layout params from the
            // row layout apply and the list view adds the row itself.
            convertView = inflater.inflate(R.layout.layout_item_pictureshow, parent, false);
            imageView_picture = (ImageView) convertView.findViewById(R.id.imageView_picture);
            convertView.setTag(imageView_picture);
        } else {
            imageView_picture = (ImageView) convertView.getTag();
        }
        // Runs on every bind, fresh or recycled, so a reused ImageView is pointed at this row's
        // address.
        ImageManager.Load(list.get(position), imageView_picture);
        return convertView;
    }
}
