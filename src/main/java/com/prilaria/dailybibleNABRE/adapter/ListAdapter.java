/*
 * Feeds a ListView with content rows and, once there are at least two contents, one banner row at
 * visible position 2. getCount, getItemViewType and getView share one position mapping: positions
 * 0 and 1 read contents at the same index, position 2 is the banner, and each later position reads
 * the content one index earlier. Tapping a content row opens Internal with that row's content id
 * as an extra. The contents list is the caller's own object, so add and refreshAdapter change it
 * in place and then call notifyDataSetChanged to redraw.
 */
package com.prilaria.dailybibleNABRE.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilaria.dailybibleNABRE.R;
import com.prilaria.dailybibleNABRE.activity.Internal;
import com.prilaria.dailybibleNABRE.config.Config;
import com.prilaria.dailybibleNABRE.config.Font;
import com.prilaria.dailybibleNABRE.helper.GFunction;
import com.prilaria.dailybibleNABRE.model.Banner;
import com.prilaria.dailybibleNABRE.model.Content;

import java.util.List;

public class ListAdapter extends BaseAdapter {

    /**
     * Visible index of the banner row; getCount, getItemViewType and getView must all agree on it.
     */
    private static final int BANNER_POSITION = 2;
    public static final String TAG = "ListAdapter";
    Context context;
    List<Content> contents;
    private LayoutInflater inflater = null;

    /**
     * Set by showBanner, so a Banner is created at most once per adapter instance.
     */
    private boolean bannerLoaded;

    public ListAdapter(Context ctx, List<Content> contents) {
        this.context = ctx;
        this.contents = contents;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bannerLoaded = false;
    }

    public boolean isBannerLoaded() {
        return bannerLoaded;
    }

    @Override
    public int getCount() {
        // One extra row is reserved for the banner once the rows before it exist, so three
        // contents give four rows and one content gives one.
        return contents.size() < BANNER_POSITION ? contents.size() : contents.size() + 1;
    }

    /**
     * True with two or more contents, which is also when getCount starts counting the banner row.
     */
    public boolean hasContents() {
        return contents.size() > 1;
    }

    @Override
    public int getViewTypeCount() {

        // Two view types let the ListView recycle content rows and the banner row apart, so
        // getView is never handed a banner view for a content position or the reverse.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the banner and type 0 every content row; getView branches on this value.
        return position == BANNER_POSITION ? 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not a Content; to get the item, index contents and apply
        // the banner shift.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        int type = getItemViewType(position);

        if (convertView == null) {
            if (type == 0) {
                convertView = inflater.inflate(R.layout.list_item, null);
            } else {
                convertView = inflater.inflate(R.layout.list_banner, parent, false);
            }
        }

        int contentId = 0;
        if (type == 0) {
            Holder holder = new Holder();
            holder.title = (TextView) convertView.findViewById(R.id.item_title);
            holder.summary = (TextView) convertView.findViewById(R.id.item_summary);
            // rows after the banner are shifted by one
            if(position > BANNER_POSITION) {

                holder.title.setText(contents.get(position -1).getTitle());
                holder.summary.setText(contents.get(position -1).getContent());
                setStyles(convertView, contents.get(position -1), holder.summary, holder.title);
                contentId = contents.get(position -1).getContentorId();
            } else {
                holder.title.setText(contents.get(position).getTitle());
                holder.summary.setText(contents.get(position).getContent());
                setStyles(convertView, contents.get(position), holder.summary, holder.title);
                contentId = contents.get(position).getContentorId();
            }


            // A final copy lets the anonymous listener capture it; setOnClickListener replaces any
            // listener a recycled view had, so a tap opens the content bound now.
            final int contentIdd = contentId;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent(context, Internal.class);
                    // The flag lets startActivity run from a Context that is not an Activity, such
                    // as an application context.
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myIntent.putExtra(Config.CONTENT_ID_KEY, contentIdd);
                    context.startActivity(myIntent);
                }
            });
        } else {
            ViewGroup vg = (ViewGroup) convertView;
            // An empty banner container has not been filled yet; because showBanner also checks
            // bannerLoaded, a banner is attached only to the first empty container this adapter
            // sees.
            if(vg.getChildCount() == 0) {
                showBanner(vg);
            }
        }



        return convertView;
    }

    public void showBanner(ViewGroup view) {
        if(!isBannerLoaded()) {
            Log.d(TAG, "showBanner");
            Banner banner = new Banner(this.context);
            banner.showBanner(view);
            this.bannerLoaded = true;
        }
    }



    public void add(Content content) {
        Log.w(TAG, "add");
        // Inserting at the front makes the new content visible position 0 and shifts every other
        // content down by one, so the content that was at index 1 moves past the banner to
        // position 3.
        this.contents.add(0, content);
        this.notifyDataSetChanged();
    }

    public void refreshAdapter(List<Content> contents) {
        Log.d("refreshAdapter", "refresh");
        // Clears and refills in place instead of replacing the reference, so any other holder of
        // this list sees the new contents too.
        this.contents.removeAll(this.contents);
        this.contents.addAll(contents);
        this.notifyDataSetChanged();
    }

    public class Holder {
        TextView title;
        TextView summary;
    }

    private void setStyles(View rowView, Content content, TextView summary, TextView title) {
        // Both typefaces are loaded from assets again on every bind of a content row.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), Font.ITEM_TEXT);
        summary.setTypeface(tf);
        summary.setTextSize(GFunction.getSize(context.getResources().getDimension(R.dimen.item_content_ts), context));

        Typeface tft = Typeface.createFromAsset(context.getAssets(), Font.ITEM_TITLE_TEXT);
        title.setTypeface(tft);
        title.setTextSize(GFunction.getSize(context.getResources().getDimension(R.dimen.item_title_ts), context));

        // Read contents get the lighter grey #807E7E on title and summary, unread ones the darker
        // #3a3a3a.
        if (content.isRead()) {
            readStyle(title);
            readStyle(summary);
        } else {
            notReadStyle(title);
            notReadStyle(summary);
        }

        GFunction.setPaddings(this.context, rowView, R.dimen.content_item_pl, R.dimen.content_item_pt,
                R.dimen.content_item_pr, R.dimen.content_item_pb);
    }


    public void readStyle(TextView tv) {
        tv.setTextColor(Color.parseColor("#807E7E"));
    }

    public void notReadStyle(TextView tv) {
        tv.setTextColor(Color.parseColor("#3a3a3a"));
    }
    /**
     * The text view's parent must be a LinearLayout, or the cast throws ClassCastException.
     */
    public void readStyleContent(TextView tv) {
        ((LinearLayout) tv.getParent()).setBackgroundColor(Color.TRANSPARENT);
    }
}
