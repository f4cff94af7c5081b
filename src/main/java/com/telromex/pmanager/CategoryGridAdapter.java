/*
 * Builds one grid cell per Category from the list handed over by Categories: an 80x80 pixel icon
 * above a name of at most two lines, cut with an ellipsis. The list reference is kept as given, so
 * the owner changes the list and calls notifyDataSetChanged to redraw. Recycled cells find their
 * children again through the fixed ids 667 and 668.
 */
package com.telromex.pmanager;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telromex.pmanager.entities.Category;

import java.util.ArrayList;


public class CategoryGridAdapter extends BaseAdapter {
    private Context mContext;
    ArrayList<Category> categories = null;

    public CategoryGridAdapter(Context c, ArrayList<Category> categoryNames){
        mContext = c;
        categories = categoryNames;
    }

    public int getCount(){
        return categories.size();
    }

    /**
     * No item or id is exposed through the adapter, so callers read the list by position
     * themselves.
     */
    public Object getItem(int position){
        return null;
    }

    public long getItemId(int position){
        return 0;
    }

    // create an icon with a label for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout ll;
        ImageView picture;
        TextView name;
        
        // A new cell is built only when there is no recycled view to reuse.
        if(convertView == null){
            ll = new LinearLayout(mContext);
            ll.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            ll.setGravity(Gravity.CENTER_HORIZONTAL);
            ll.setOrientation(LinearLayout.VERTICAL);

            picture = new ImageView(mContext);
            picture.setLayoutParams(new LinearLayout.LayoutParams(80, 80));
            picture.setPadding(0, 1, 0, 2);
            // Fixed id used to find this child again when the cell is recycled.
            picture.setId(667);
            ll.addView(picture);

            name = new TextView(mContext);
            name.setTextColor(Color.WHITE);
            name.setTextSize(14);
            name.setBackgroundResource(R.drawable.namebg);
            name.setId(668);
            name.setMaxLines(2);
            name.setEllipsize(TextUtils.TruncateAt.END);
            name.setGravity(Gravity.CENTER);
            ll.addView(name);
        }else{
            ll = (LinearLayout)convertView;
            picture = ll.findViewById(667);
            name = ll.findViewById(668);
        }
        
    	// The archive icon is set first because a recycled cell may still show the add icon from
    	// an earlier position.
    	picture.setImageResource(R.drawable.ic_menu_archive);
    	if(categories.get(position).getId() == -1) {
    		picture.setImageResource(R.drawable.ic_menu_add);
    	}
        name.setText(categories.get(position).getName());

        return ll;
    }
}
