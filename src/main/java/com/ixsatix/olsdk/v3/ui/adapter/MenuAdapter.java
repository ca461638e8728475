/*
 * Feeds a RecyclerView with square menu tiles built from TGMenuObject items. Each tile shows the
 * item's name and an icon chosen by its object type, and a tap on the icon passes that type to a
 * listener. setItemWidth sets the tile size and derives the icon size by taking a fixed dp margin
 * off each side. Both sizes are applied on every bind, so setItemWidth should be called before the
 * tiles are shown.
 */
package com.ixsatix.olsdk.v3.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.dataobjects.TGMenuObject;
import com.ixsatix.olsdk.v3.util.TGValueUtil;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean isNeedHeader = false;
    Context context;
    OnImageClickListener onImageClickListener;
    private List<TGMenuObject> lists;
    /**
     * Tile side in pixels, used for both the width and the height of image_layout.
     */
    private int itemWidth;
    /**
     * Icon side in pixels, derived from itemWidth in setItemWidth.
     */
    private int imageWidth;

    public MenuAdapter(Context context, List<TGMenuObject> lists, OnImageClickListener onImageClickListener) {
        this.context = context;
        this.onImageClickListener = onImageClickListener;
        this.lists = lists;
    }

    public class ListItemViewHolder extends RecyclerView.ViewHolder {
        public TextView text_name;
        public RelativeLayout image_layout;
        public ImageView image_view;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            image_layout = itemView.findViewById(R.id.image_layout);
            image_view = itemView.findViewById(R.id.image_view);
            text_name = itemView.findViewById(R.id.text_name);
        }
    }


    public interface OnImageClickListener {
        void onClicked(int type);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.menu_item_layout, viewGroup, false);
        ListItemViewHolder viewHolder = new ListItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ListItemViewHolder listItemViewHolder = (ListItemViewHolder) viewHolder;
        // This cast requires image_layout's parent to be a LinearLayout, and the one below
        // requires image_view's parent to be a RelativeLayout.
        LinearLayout.LayoutParams params
                = (LinearLayout.LayoutParams) listItemViewHolder.image_layout.getLayoutParams();
        // Using the same value for width and height keeps the tile square.
        params.width = itemWidth;
        params.height = itemWidth;

        RelativeLayout.LayoutParams image_viewparams = (RelativeLayout.LayoutParams) listItemViewHolder.image_view.getLayoutParams();
        image_viewparams.width = imageWidth;
        image_viewparams.height = imageWidth;

        final TGMenuObject tgMenuObject = lists.get(position);

        setItemBackground(tgMenuObject.getObjectType(), listItemViewHolder);
        listItemViewHolder.text_name.setText(tgMenuObject.getObjectName());

        // The click reports the item's type, not its position, so the listener acts on what the
        // tile is, whatever order the list has.
        listItemViewHolder.image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onImageClickListener != null)
                    onImageClickListener.onClicked(tgMenuObject.getObjectType());
            }
        });

    }

    /**
     * Maps types 0 to 7 to an icon drawable; any other type leaves the view's current background
     * unchanged.
     */
    private void setItemBackground(int type, ListItemViewHolder listItemViewHolder) {
        ImageView image = listItemViewHolder.image_view;
        switch (type) {
            case 0:
                image.setBackgroundResource(R.drawable.menu_center);
                break;
            case 1:
                image.setBackgroundResource(R.drawable.menu_notice);
                break;
            case 2:
                image.setBackgroundResource(R.drawable.pop_fanpage);
                break;
            case 3:
                image.setBackgroundResource(R.drawable.menu_service);
                break;
            case 4:
                image.setBackgroundResource(R.drawable.menu_forum);
                break;
            case 5:
                image.setBackgroundResource(R.drawable.menu_moregame);
                break;
            case 6:
                image.setBackgroundResource(R.drawable.menu_logout);
                break;
            case 7:
                image.setBackgroundResource(R.drawable.menu_close);
                break;

        }
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    /**
     * space is what getDpValue returns for 14 in this context. If that is 28, an itemWidth of 200
     * gives imageWidth 200 - 2 * 28 = 144.
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        int space = TGValueUtil.getDpValue(context, 14);
        this.imageWidth = itemWidth - space * 2;
    }
}
