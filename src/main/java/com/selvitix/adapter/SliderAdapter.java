/*
 * Pages a ViewPager through a list of drawable resource ids, one full image per page.
 * instantiateItem inflates a page, sets its image, adds it to the container and returns the page
 * view as its key. isViewFromObject matches pages against that key, and destroyItem removes the
 * same view again.
 */
package com.selvitix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.selvitix.R;

import java.util.ArrayList;
import java.util.List;

public class SliderAdapter extends PagerAdapter {

    Context sContext;
    LayoutInflater inflater;
    /**
     * Each entry is a drawable resource id passed to setImageResource, one per page in order.
     */
    private List<Integer> sImages = new ArrayList<>();

    public SliderAdapter(Context context, List<Integer> images) {
        sContext = context;
        sImages = images;
    }

    @Override
    public int getCount() {
        return sImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is fetched for every page, since pages are not recycled.
        inflater = (LayoutInflater) sContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the page is added by hand just below. The container's
        // layout params are still applied.
        View itemView = inflater.inflate(R.layout.item_slide_layout, container,false);

        ImageView imageView = (ImageView)itemView.findViewById(R.id.slide_image);
        imageView.setImageResource(sImages.get(position));

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This removes exactly the view that instantiateItem returned for this page. The cast
        // requires item_slide_layout's root to be a RelativeLayout.
        container.removeView((RelativeLayout)object);

    }
}
