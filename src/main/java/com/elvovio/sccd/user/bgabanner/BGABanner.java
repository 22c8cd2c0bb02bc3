/*
 * Page views live in one list shared with an inner PagerAdapter; both setData forms build
 * ImageViews and hand them to setPages, which swaps the list contents, attaches a click listener
 * to each page and returns to the first page. showPage runs on every page selection and after each
 * data change, setting the tip text and the enter and skip visibility for that page. Models and
 * tips are kept beside the views and read by position.
 */
package com.elvovio.sccd.user.bgabanner;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager of pictures with the current page's tip along the bottom. Ad banners get their
 * models through setData(models, tips) and an Adapter that fills each page; the guide gets local
 * pictures through setData(size, scaleType, resIds) and its enter/skip views through
 * setEnterSkipViewIdAndDelegate(enter, skip, guideDelegate).
 */
public class BGABanner extends FrameLayout {

    /**
     * Fills a page's view with its model.
     */
    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, @Nullable M model, int position);
    }

    /**
     * Told when a page is clicked.
     */
    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, @Nullable M model, int position);
    }

    /**
     * Told when the guide's enter or skip view is clicked.
     */
    public interface GuideDelegate {
        void onClickEnterOrSkip();
    }

    private final ViewPager viewPager;
    private final TextView tipView;
    /**
     * Cleared and refilled in place, never replaced, because the pager's adapter reads this same
     * list.
     */
    private final List<View> views = new ArrayList<>();
    private List<?> models = new ArrayList<>();
    /**
     * Null means no tips, and the tip bar then stays hidden on every page.
     */
    private List<String> tips;
    private Adapter adapter;
    private Delegate delegate;
    private View enterView;
    private View skipView;

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        // A translucent dark backing keeps the white single-line tip readable over any picture.
        tipView.setBackgroundColor(0x66000000);
        tipView.setSingleLine(true);
        // Padding is 6 dp converted to pixels: at density 2.0 that is 12 px top and bottom and 24
        // px at the sides.
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        tipView.setPadding(padding * 2, padding, padding * 2, padding);
        tipView.setVisibility(GONE);
        addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = views.get(position);
                // The stored view itself is added, so it must be removed in destroyItem before the
                // pager can add it again; a view can have only one parent.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Reporting every page as gone makes notifyDataSetChanged destroy and rebuild all
                // pages, so a new list replaces the old views instead of being ignored.
                return POSITION_NONE;
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * One picture page for each model, filled by the adapter; tips may be null.
     */
    @SuppressWarnings("unchecked")
    public void setData(List<?> models, @Nullable List<String> tips) {
        List<View> pages = new ArrayList<>();
        // One page per model; without an adapter the ImageViews stay empty.
        for (int i = 0; i < models.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (adapter != null) {
                adapter.fillBannerItem(this, imageView, models.get(i), i);
            }
            pages.add(imageView);
        }
        setPages(pages, models, tips);
    }

    /**
     * Guide pages from local pictures, decoded within size.
     */
    public void setData(BGALocalImageSize size, ImageView.ScaleType scaleType, @DrawableRes int... resIds) {
        List<View> pages = new ArrayList<>();
        List<Integer> models = new ArrayList<>();
        for (int resId : resIds) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(scaleType);
            // Every picture is decoded now and held as a bitmap while its page stays in the list.
            imageView.setImageBitmap(size.decode(getResources(), resId));
            pages.add(imageView);
            models.add(resId);
        }
        setPages(pages, models, null);
    }

    /**
     * The enter and skip views are siblings of this banner. Enter shows on the last page only,
     * skip on the others; a click on either tells guideDelegate.
     */
    public void setEnterSkipViewIdAndDelegate(int enterResId, int skipResId, final GuideDelegate guideDelegate) {
        // Needs the banner to be attached already; getParent() must not be null here.
        View parent = (View) getParent();
        enterView = parent.findViewById(enterResId);
        skipView = parent.findViewById(skipResId);
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guideDelegate != null) {
                    guideDelegate.onClickEnterOrSkip();
                }
            }
        };
        if (enterView != null) enterView.setOnClickListener(listener);
        if (skipView != null) skipView.setOnClickListener(listener);
        // Applies the current page's enter and skip visibility at once rather than waiting for the
        // next page change.
        showPage(viewPager.getCurrentItem());
    }

    private void setPages(List<View> pages, List<?> models, List<String> tips) {
        this.models = models;
        this.tips = tips;
        views.clear();
        views.addAll(pages);
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            views.get(i).setOnClickListener(new OnClickListener() {
                @Override
                @SuppressWarnings("unchecked")
                public void onClick(View v) {
                    if (delegate != null) {
                        // The models field is read at click time, so a click reports the model
                        // from the latest setData call.
                        delegate.onBannerItemClick(BGABanner.this, v, BGABanner.this.models.get(position), position);
                    }
                }
            });
        }
        viewPager.getAdapter().notifyDataSetChanged();
        // The page listener does not fire when the pager is already on page 0, so showPage(0) is
        // called directly to refresh the tip and the buttons.
        viewPager.setCurrentItem(0, false);
        showPage(0);
    }

    private void showPage(int position) {
        // Tips are optional per page: with 3 pages and 2 tips, the third page hides the bar, as
        // does any page whose tip is empty.
        if (tips != null && position < tips.size() && !TextUtils.isEmpty(tips.get(position))) {
            tipView.setText(tips.get(position));
            tipView.setVisibility(VISIBLE);
        } else {
            tipView.setVisibility(GONE);
        }
        // With 3 pages, positions 0 and 1 show skip and 2 shows enter; with no pages size minus
        // one is -1, so position 0 counts as last and enter shows.
        boolean last = position >= views.size() - 1;
        if (enterView != null) enterView.setVisibility(last ? VISIBLE : GONE);
        if (skipView != null) skipView.setVisibility(last ? GONE : VISIBLE);
    }
}
