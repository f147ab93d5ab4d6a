/*
 * Backs the picture-picker grid. Each cell shows its picture through ImageDisplayer, plus a check
 * mark when the ImageItem's isSelected flag is true. The adapter never changes selection; it
 * reflects the flag each time a cell is bound, so a refresh after a toggle shows the new state.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.upload.ImageDisplayer;
import com.evtemex.kf.bean.ImageItem;

import java.util.List;

/**
 * Grid of local pictures to pick from; a selected picture shows its check mark. Selection is
 * toggled by ImageChooseActivity on ImageItem.isSelected.
 */
public class ImageGridAdapter extends BaseAdapter {

    /**
     * Kept for the ImageDisplayer.getInstance call on each bind.
     */
    private Context context;
    private List<ImageItem> list;
    private LayoutInflater inflater;

    public ImageGridAdapter(Context context, List<ImageItem> list) {
        this.context = context;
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated against the grid parent without attaching, so the cell receives layout
            // params suited to the grid.
            convertView = inflater.inflate(R.layout.item_image_list, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.selected_tag = (ImageView) convertView.findViewById(R.id.selected_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageItem item = list.get(position);
        // Both the thumbnail path and the source path are passed; the choice of which to draw is
        // left to ImageDisplayer.
        ImageDisplayer.getInstance(context).displayBmp(holder.image, item.thumbnailPath, item.sourcePath);
        // GONE gives an unselected cell's tag no space. The flag is read on every bind, so
        // recycled cells never keep a stale mark.
        holder.selected_tag.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public final class ViewHolder {
        public ImageView image;
        public ImageView selected_tag;
    }
}
