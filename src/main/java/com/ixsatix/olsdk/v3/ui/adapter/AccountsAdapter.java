/*
 * Feeds a RecyclerView with one row per JSON account object, showing its username and passing taps
 * on the name or the delete icon to a listener, together with that same object. The list passed to
 * the constructor is stored and returned by getLists, so the adapter's rows follow whatever the
 * caller puts in that list. Row height comes from setItemHeight and is applied on each bind, so it
 * should be set before rows are bound.
 */
package com.ixsatix.olsdk.v3.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsatix.olsdk.v3.R;

import java.util.List;

import org.json.JSONObject;

public class AccountsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Size and row positions are read straight from this list, so changes to it need a notify call
     * on the adapter to show.
     */
    private List<JSONObject> lists;
    /**
     * Pixel height forced onto each row; it stays 0 until setItemHeight is called.
     */
    private int itemHeight;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public AccountsAdapter(Context context, List<JSONObject> lists, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.lists=lists;
    }

    public class ListItemViewHolder extends RecyclerView.ViewHolder {
        public View line_view_bottom;
        public TextView accounts_text;
        public RelativeLayout accounts_layout;
        public ImageView username_de;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            line_view_bottom = itemView.findViewById(R.id.line_view_bottom);
            accounts_layout = itemView.findViewById(R.id.accounts_layout);
            accounts_text = itemView.findViewById(R.id.accounts_text);
            username_de = itemView.findViewById(R.id.username_de);
        }
    }


    public interface OnItemClickListener {
        void onItemClicked(JSONObject jsonObject);

        void onDeleteClicked(JSONObject jsonObject);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.accounts_item_layout, viewGroup, false);
        ListItemViewHolder viewHolder = new ListItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ListItemViewHolder listItemViewHolder = (ListItemViewHolder) viewHolder;
        // The cast holds only while accounts_layout sits directly in the RecyclerView, that is,
        // while it is the item's root view.
        RecyclerView.LayoutParams params
                = (RecyclerView.LayoutParams)
                listItemViewHolder.accounts_layout.getLayoutParams();
        // The last row hides its bottom divider; with three accounts, position 2 gets GONE and
        // positions 0 and 1 VISIBLE. Both branches set it because holders are recycled.
        if (position == getItemCount() - 1) {
            listItemViewHolder.line_view_bottom.setVisibility(View.GONE);
        } else {
            listItemViewHolder.line_view_bottom.setVisibility(View.VISIBLE);
        }
        params.height = itemHeight;
        final JSONObject jsonObject = lists.get(position);
        // optString gives an empty string for a missing key, so a row without a username shows an
        // empty label.
        String username=jsonObject.optString("username");
        if(username!=null)
        {
            listItemViewHolder.accounts_text.setText(username);
        }

        // Listeners are rebuilt on every bind so each captures the object at the current position,
        // not one left from a recycled row.
        listItemViewHolder.accounts_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClicked(jsonObject);
            }
        });

        listItemViewHolder.username_de.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null)
                    onItemClickListener.onDeleteClicked(jsonObject);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Replaces the listener; passing null makes taps do nothing, since each click checks for null.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<JSONObject> getLists() {
        return lists;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }
}
