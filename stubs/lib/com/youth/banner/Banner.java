package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the youth Banner library's Banner view (a library no registry serves here): pages of pictures,
 * each drawn by the ImageLoader the app hands it, with the page's title (when titles are set) and its number
 * below. start() shows the pictures; it does not turn the pages by itself.
 */
public class Banner extends FrameLayout {

    private final ViewPager pager;
    private final TextView tv_title;
    private List<?> images = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ImageLoader imageLoader;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tv_title = new TextView(context);
        tv_title.setTextColor(Color.WHITE);
        tv_title.setBackgroundColor(0x66000000);
        tv_title.setPadding(16, 4, 16, 4);
        tv_title.setVisibility(GONE);
        addView(tv_title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
    }

    /** Style of the indicator (1: circles); the stand-in shows the page number with the title. */
    public Banner setBannerStyle(int bannerStyle) {
        return this;
    }

    /**
     * The gravity argument is ignored here. The youth Banner uses it to place its indicator, but
     * here the page number always sits in the bottom title strip.
     */
    public Banner setIndicatorGravity(int type) {
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles = titles;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        this.images = imageUrls;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner start() {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(imageView);
                if (imageLoader != null) {
                    imageLoader.displayImage(getContext(), images.get(position), imageView);
                }
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showTitle(0);
        return this;
    }

    private void showTitle(int position) {
        if (images.isEmpty()) {
            tv_title.setVisibility(GONE);
            return;
        }
        String number = (position + 1) + "/" + images.size();
        String title = position < titles.size() ? titles.get(position) : null;
        tv_title.setText(title == null ? number : title + "  " + number);
        tv_title.setVisibility(VISIBLE);
    }
}
