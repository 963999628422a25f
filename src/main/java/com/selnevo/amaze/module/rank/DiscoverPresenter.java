/*
 * Drives the discover screen by loading a DiscoverList from DiscoverRepository and showing it
 * through an anonymous DiscoverAdapter that turns each ExplorePage into one row. Each row is a
 * banner pager, a carousel pager with per-item titles, a horizontal strip of square images, a
 * placeholder for unsupported types, or the single footer after the last page. The constructor
 * starts loading, builds the adapter and posts it in a DiscoverAdapterEvent. A successful load in
 * loadData swaps in the new list, resets positionMap and calls notifyDataSetChanged so getView
 * rebinds the rows. Carousel rows record their selected pager position in positionMap, keyed by
 * row index, so a rebound or recycled row returns to the page it last showed.
 */
package com.selnevo.amaze.module.rank;

import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.EventFactory;
import com.selnevo.amaze.model.models.DiscoverList;
import com.selnevo.amaze.model.models.ExplorePage;
import com.selnevo.amaze.module.rank.adapter.DiscoverAdapter;
import com.selnevo.amaze.module.rank.adapter.LoopPagerAdapter;
import com.selnevo.amaze.module.rank.repository.DiscoverRepository;
import com.selnevo.amaze.module.rank.event.DiscoverAdapterEvent;
import com.selnevo.amaze.module.rank.view.DiscoverBannerPager;
import com.selnevo.amaze.module.rank.view.viewholder.TypeOneViewHolder;
import com.selnevo.amaze.module.rank.view.viewholder.TypeThreeViewHolder;
import com.selnevo.amaze.module.rank.view.viewholder.TypeTwoViewHolder;
import com.selnevo.support.framework.LifecycleDelegate;
import com.selnevo.support.framework.LifecycleHost;
import com.selnevo.support.framework.network.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Its only supertype is LifecycleDelegate, which supplies showLoading, hideLoading, showToast and
 * getAppComponent used below, while the host gives the Context through getContext2.
 */
public class DiscoverPresenter extends LifecycleDelegate {

    /**
     * Maps a carousel row index to its last selected pager position, with -1000 meaning nothing
     * stored yet; it stays null until the first successful fetch with pages, and carousels then
     * start at their default page.
     */
    private HashMap<Integer, Integer> positionMap;
    /**
     * Data the adapter reads on every call; it is null until the repository has a cached list or a
     * fetch succeeds, and getCount reports zero rows meanwhile.
     */
    private DiscoverList discoverList;
    private DiscoverAdapter adapter;

    /**
     * loadData(true) runs before the adapter is built, so any cached list is picked up at once and
     * a fresh fetch is still issued.
     */
    public DiscoverPresenter(LifecycleHost host) {
        super(host);
        loadData(true);

        adapter = new DiscoverAdapter(host.getContext2()) {

            @Override
            public int getCount() {
                // One row per page plus a footer, e.g. 5 pages give 6 rows with the footer at
                // index 5.
                if (discoverList == null || discoverList.getDiscoverPage() == null) return 0;
                return discoverList.getDiscoverPage().size() + 1;
            }

            @Override
            public int getItemViewType(int position) {
                // 0: banner, 1: carousel, 2: list, 3: unsupported type, 4: footer, IGNORE: page without type
                int type;
                // The footer test must come first because the last index has no page behind it,
                // and get(position) would be out of range there.
                if (position == getCount() - 1) {
                    type = 4;
                } else if (discoverList.getDiscoverPage().get(position).getType() == null) {
                    // A page without a type is reported as IGNORE_ITEM_VIEW_TYPE, so the list does
                    // not recycle that row and getView builds a fresh placeholder for it each
                    // time.
                    type = IGNORE_ITEM_VIEW_TYPE;
                } else {
                    // Server types 0, 1 and 2 keep the same number as view type; any other value
                    // falls to 3, the unsupported row.
                    int serverType = discoverList.getDiscoverPage().get(position).getType();
                    if (serverType == 0) {
                        type = 0;
                    } else if (serverType == 2) {
                        type = 2;
                    } else if (serverType == 1) {
                        type = 1;

                    } else {
                        type = 3;
                    }
                }
                return type;
            }

            @Override
            public int getViewTypeCount() {
                // Covers view types 0 to 4, so the list hands back a convertView built for the
                // same type, and casting its tag to the matching holder holds.
                return 5;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup listView) {
                TypeOneViewHolder typeOneViewHolder;
                TypeTwoViewHolder typeTwoViewHolder;
                TypeThreeViewHolder typeThreeViewHolder;
                // Placeholder rows get a new grey TextView on every call, since the ignored type
                // is never recycled.
                if (getItemViewType(position) == IGNORE_ITEM_VIEW_TYPE) {
                    TextView tv = new TextView(host.getContext2());
                    tv.setText("数据加载中，请稍等...");
                    tv.setTextColor(host.getContext2().getResources().getColor(R.color.textGrayBlue));
                    return tv;
                }
                // The display width in pixels sizes the rows: banner and carousel pagers get a
                // 16:9 height, e.g. 1080 * 9 / 16 = 607 px, and list items get a square side of
                // two fifths of the width, 432 px.
                DisplayMetrics dm = host.getContext2().getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                switch (getItemViewType(position)) {
                    case 0:
                        // A layout is inflated and bound to a new holder only when nothing is
                        // recycled; the holder rides on the view's tag, so the height override
                        // runs once per inflated view.
                        if (convertView == null) {
                            convertView = LayoutInflater.from(host.getContext2()).inflate(R.layout.fragment_discover_banner, null);
                            typeOneViewHolder = new TypeOneViewHolder(convertView);
                            ButterKnife.bind(typeOneViewHolder, convertView);
                            convertView.setTag(typeOneViewHolder);

                            typeOneViewHolder.discoverBannerPager.getLayoutParams().height = (screenWidth * 9) / 16;
                        } else {
                            typeOneViewHolder = (TypeOneViewHolder) convertView.getTag();
                        }
                        bindBannerType(position, typeOneViewHolder);
                        break;
                    case 1:
                        if (convertView == null) {
                            convertView = LayoutInflater.from(host.getContext2()).inflate(R.layout.discover_content_type_three, null);
                            typeThreeViewHolder = new TypeThreeViewHolder(convertView);
                            ButterKnife.bind(typeThreeViewHolder, convertView);
                            convertView.setTag(typeThreeViewHolder);
                            typeThreeViewHolder.typeThreeViewPager.getLayoutParams().height = (screenWidth * 9) / 16;
                        } else {
                            typeThreeViewHolder = (TypeThreeViewHolder) convertView.getTag();
                        }
                        // The row index stored here is the positionMap key and the page_num of
                        // click events for this carousel, so it must be set before
                        // bindCarouselType runs.
                        typeThreeViewHolder.viewType = position;
                        bindCarouselType(position, typeThreeViewHolder);
                        break;
                    case 2:
                        if (convertView == null) {
                            convertView = LayoutInflater.from(host.getContext2()).inflate(R.layout.fragment_discover_list, null);
                            typeTwoViewHolder = new TypeTwoViewHolder(convertView);
                            ButterKnife.bind(typeTwoViewHolder, convertView);
                            convertView.setTag(typeTwoViewHolder);

                        } else {
                            typeTwoViewHolder = (TypeTwoViewHolder) convertView.getTag();
                        }
                        bindListType((screenWidth * 2) / 5, position, typeTwoViewHolder);
                        break;
                    // Footer and unsupported rows carry no data, so a recycled view is returned as
                    // it is.
                    case 4:
                        if (convertView == null) {
                            convertView = LayoutInflater.from(host.getContext2()).inflate(R.layout.item_discover_bottom, null);
                        }
                        break;
                    case 3:
                        if (convertView == null) {
                            TextView textView = new TextView(host.getContext2());
                            convertView = textView;
                            textView.setText("请更新到新版");
                            textView.setTextColor(host.getContext2().getResources().getColor(R.color.textGrayBlue));
                        }
                        break;
                }
                return convertView;
            }


            // Rebuilds the banner on each bind: dots, then 2 * size image views, then a new
            // LoopPagerAdapter, auto-scroll state and page listener. With no items it returns at
            // once and the recycled pager keeps whatever it showed before.
            private void bindBannerType(int position, TypeOneViewHolder typeOneViewHolder) {
                final ExplorePage page = discoverList.getDiscoverPage().get(position);
                final int size = page.getData().size();
                if (size == 0) {
                    return;
                }
                final List<SimpleDraweeView> list = new ArrayList<SimpleDraweeView>();
                list.clear();
                // Dots appear only for two or more items; removeAllViews clears dots left by the
                // row this holder showed before, the first dot starts filled and each dot is
                // tagged with its item index.
                final LinearLayout bannerDotLayout = typeOneViewHolder.bannerDotLayout;
                final DiscoverBannerPager discoverBannerPager = typeOneViewHolder.discoverBannerPager;
                if (size == 1 || size == 0) {
                    bannerDotLayout.setVisibility(View.GONE);
                } else {
                    bannerDotLayout.setVisibility(View.VISIBLE);
                    bannerDotLayout.removeAllViews();
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(10, 0, 10, 0);
                    ImageView imageView = new ImageView(host.getContext2());
                    imageView.setTag(0);
                    imageView.setImageResource(R.mipmap.pointreal);
                    imageView.setLayoutParams(layoutParams);

                    bannerDotLayout.addView(imageView, 0);
                    for (int i = 1; i < size; i++) {
                        ImageView test = new ImageView(host.getContext2());
                        test.setImageResource(R.mipmap.pointvirtual);
                        test.setLayoutParams(layoutParams);
                        test.setTag(i);

                        bannerDotLayout.addView(test, i);
                    }

                }
                // Two views are made per item, with i = j % size as the item index, e.g. size 3
                // gives j 0 to 5 mapping to items 0, 1, 2, 0, 1, 2; with size 2 the four views let
                // consecutive pager positions 599, 600 and 601 use distinct views 3, 0 and 1.
                for (int j = 0; j < size * 2; j++) {
                    final int i = j % size;

                    View imageContainer = LayoutInflater.from(host.getContext2()).inflate(R.layout.dynamic_simpledraweeview, null);

                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) imageContainer.findViewById(R.id.dynamic_view);
                    simpleDraweeView.setImageURI(Uri.parse(page.getData().get(i).getCover()));
                    simpleDraweeView.setTag(j);
                    simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap sends a discover_click event with the list's display id, this
                            // row index, the item index, the item URL and its meta, then passes
                            // the URL to navigate.
                            EventFactory.createEvent("discover_click")
                                    .putParam("discover_id", discoverList.getDisplayId())
                                    .putParam("page_num", "" + position).putParam("item_num", "" + i)
                                    .putParam("url", page.getData().get(i).getUrl())
                                    .putDetail("meta", page.getData().get(i).getMeta())
                                    .send();
                            navigate(host.getContext2(),page.getData().get(i).getUrl());
                        }
                    });
                    list.add(simpleDraweeView);
                }

                // With two or more items the count is Integer.MAX_VALUE, so the pager can keep
                // scrolling in either direction; each position maps to a view by position %
                // list.size().
                discoverBannerPager.setAdapter(new LoopPagerAdapter() {
                    @Override
                    public int getCount() {
                        if (size == 0) {
                            return 0;
                        } else if (size == 1) {
                            return 1;
                        } else {
                            if (list != null) {
                                return Integer.MAX_VALUE;
                            } else {
                                return 0;
                            }
                        }

                    }

                    @Override
                    public void destroyItem(View container, int position, Object object) {
                        ((ViewPager) container).removeView(list.get(position % list.size()));
                    }

                    @Override
                    public Object instantiateItem(View container, int position) {
                        // One view serves every position with the same remainder, so it is
                        // detached from any parent it still has before addView, which would throw
                        // IllegalStateException for a view that already has a parent.
                        ImageView view = list.get(position % list.size());
                        ViewGroup vp = (ViewGroup) view.getParent();
                        if (vp != null) {
                            vp.removeView(list.get(position % list.size()));
                        }
                        ((ViewPager) container).addView(list.get(position % list.size()));
                        return list.get(position % list.size());
                    }
                });
                // Starting at 100 * list.size() leaves room to swipe back; size 3 gives 600, and
                // 600 % 3 = 0 shows the first item, matching the filled first dot.
                discoverBannerPager.setCurrentItem(size == 1 ? 1 : list.size() * 100);
                discoverBannerPager.getAdapter().notifyDataSetChanged();

                // Auto scroll is switched on only when there is more than one item to cycle
                // through.
                if (size == 1 || size == 0) {
                    discoverBannerPager.autoScroll = false;
                    discoverBannerPager.stopAutoScroll();
                } else {
                    discoverBannerPager.autoScroll = true;
                    discoverBannerPager.startAutoScroll();
                }
                // Selection maps the pager position back to an item index for the dots; scroll
                // state 0 (idle) restarts auto scroll and state 1 (dragging) stops it while the
                // user holds the pager.
                discoverBannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        updateDots(position % size, bannerDotLayout);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        if (state == 0) {
                            discoverBannerPager.startAutoScroll();
                        } else if (state == 1) {
                            discoverBannerPager.stopAutoScroll();
                        }
                    }
                });
            }


            // The screenWidth argument is already the item side, two fifths of the display width.
            // Each bind rebuilds the strip: title and subtitle are hidden when null or empty, the
            // arrow is always hidden, and one square FIT_CENTER image is added per item; with no
            // items it returns early and recycled content stays.
            private void bindListType(int screenWidth, int position, TypeTwoViewHolder typeTwoViewHolder) {
                final ExplorePage page = discoverList.getDiscoverPage().get(position);
                final int pos = position;
                if (page.getData().size() == 0) return;
                ImageView goRightArrow = typeTwoViewHolder.goRight;
                if (page.getTitle() != null&& !page.getTitle().equals("")) {
                    typeTwoViewHolder.typeTwoTitle.setVisibility(View.VISIBLE);
                    typeTwoViewHolder.typeTwoTitle.setText(page.getTitle());
                } else {
                    typeTwoViewHolder.typeTwoTitle.setVisibility(View.GONE);
                }

                if (page.getSubTitle() != null&&!page.getSubTitle().equals("")) {
                    typeTwoViewHolder.typeTwoSubtitle.setVisibility(View.VISIBLE);
                    typeTwoViewHolder.typeTwoSubtitle.setText(page.getSubTitle());
                } else {
                    typeTwoViewHolder.typeTwoSubtitle.setVisibility(View.GONE);
                }

                goRightArrow.setVisibility(View.GONE);
                LinearLayout discoverItemList = typeTwoViewHolder.discoverItemList;
                discoverItemList.removeAllViews();
                // Each item index is copied to position2 for its click handler, which sends the
                // same discover_click event as the banner with this row and item index.
                for (int i2 = 0; i2 < page.getData().size(); i2++) {
                    SimpleDraweeView simpleDraweeView = new SimpleDraweeView(host.getContext2());
                    simpleDraweeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth);
                    layoutParams.setMargins(8, 0, 8, 0);
                    simpleDraweeView.setLayoutParams(layoutParams);
                    simpleDraweeView.setImageURI(Uri.parse(page.getData().get(i2).getCover()));
                    final int position2 = i2;
                    simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventFactory.createEvent("discover_click")
                                    .putParam("discover_id", discoverList.getDisplayId())
                                    .putParam("page_num", "" + pos).putParam("item_num", "" + position2)
                                    .putParam("url", page.getData().get(position2).getUrl())
                                    .putDetail("meta", page.getData().get(position2).getMeta())
                                    .send();
                            navigate(host.getContext2(),page.getData().get(position2).getUrl());
                        }
                    });
                    discoverItemList.addView(simpleDraweeView, i2);
                }


            }

            // Works like the banner but also shows the selected item's title and subtitle, records
            // the selected pager position in positionMap, and restores that position when the row
            // is bound again.
            private void bindCarouselType(final int position, final TypeThreeViewHolder typeThreeViewHolder) {
                final ExplorePage page = discoverList.getDiscoverPage().get(position);
                final int size = page.getData().size();
                if (size == 0) {
                    return;
                }
                final List<SimpleDraweeView> list = new ArrayList<SimpleDraweeView>();
                list.clear();

                final LinearLayout dotLayout = typeThreeViewHolder.typeThreeDotLayout;
                DiscoverBannerPager typeThreeViewPager = typeThreeViewHolder.typeThreeViewPager;
                ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Item text follows the selection: position % size picks the item, and
                        // title or subtitle views are hidden when the value is null or empty.
                        if (page.getData().get(position % size).getTitle() == null || page.getData().get(position % size).getTitle().equals("")) {
                            typeThreeViewHolder.itemTitleView.setVisibility(View.GONE);
                        } else {
                            typeThreeViewHolder.itemTitleView.setVisibility(View.VISIBLE);
                            typeThreeViewHolder.itemTitleView.setText(page.getData().get(position % size).getTitle());
                        }
                        if (page.getData().get(position % size).getSubtitle() == null || page.getData().get(position % size).getSubtitle().equals("")) {
                            typeThreeViewHolder.itemInfoView.setVisibility(View.GONE);
                        } else {
                            typeThreeViewHolder.itemInfoView.setVisibility(View.VISIBLE);
                            typeThreeViewHolder.itemInfoView.setText(page.getData().get(position % size).getSubtitle());
                        }
                        // Writes under the holder's current row index, so the entry follows
                        // whichever row this holder is bound to at selection time.
                        if (positionMap != null)
                            positionMap.put(typeThreeViewHolder.viewType, position);
                        updateDots(position % size, dotLayout);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                };
                // Removing old listeners first keeps a recycled holder from running the previous
                // row's listener, which would read that row's page and write its positionMap
                // entry.
                typeThreeViewPager.clearOnPageChangeListeners();
                typeThreeViewPager.addOnPageChangeListener(changeListener);
                if (page.getTitle() != null&&!page.getTitle().equals("")) {
                    typeThreeViewHolder.typeTitleView.setVisibility(View.VISIBLE);
                    typeThreeViewHolder.typeTitleView.setText(page.getTitle());
                } else {
                    typeThreeViewHolder.typeTitleView.setVisibility(View.GONE);
                }

                if (page.getSubTitle() != null&&!page.getSubTitle().equals("")) {
                    typeThreeViewHolder.typeSubtitleView.setVisibility(View.VISIBLE);
                    typeThreeViewHolder.typeSubtitleView.setText("" + page.getSubTitle());
                } else {
                    typeThreeViewHolder.typeSubtitleView.setVisibility(View.GONE);
                }

                // Item text is filled from the pager's current item before the new adapter is set,
                // reduced modulo size like every other lookup.
                if (page.getData().get(typeThreeViewPager.getCurrentItem() % size).getTitle() == null || page.getData().get(typeThreeViewPager.getCurrentItem() % size).getTitle().equals("")) {
                    typeThreeViewHolder.itemTitleView.setVisibility(View.GONE);
                } else {
                    typeThreeViewHolder.itemTitleView.setVisibility(View.VISIBLE);
                    typeThreeViewHolder.itemTitleView.setText(page.getData().get(typeThreeViewPager.getCurrentItem() % size).getTitle());
                }
                if (page.getData().get(typeThreeViewPager.getCurrentItem() % size).getSubtitle() == null || page.getData().get(typeThreeViewPager.getCurrentItem() % size).getSubtitle().equals("")) {
                    typeThreeViewHolder.itemInfoView.setVisibility(View.GONE);
                } else {
                    typeThreeViewHolder.itemInfoView.setVisibility(View.VISIBLE);
                    typeThreeViewHolder.itemInfoView.setText(page.getData().get(typeThreeViewPager.getCurrentItem() % size).getSubtitle());
                }
                // Same dot layout as the banner: hidden for a single item, otherwise rebuilt with
                // the first dot filled.
                if (size == 1 || size == 0) {
                    dotLayout.setVisibility(View.GONE);
                } else {
                    dotLayout.setVisibility(View.VISIBLE);
                    dotLayout.removeAllViews();
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(10, 0, 10, 0);
                    ImageView imageView = new ImageView(host.getContext2());
                    imageView.setTag(0);
                    imageView.setImageResource(R.mipmap.pointreal);
                    imageView.setLayoutParams(layoutParams);

                    dotLayout.addView(imageView, 0);
                    for (int i = 1; i < page.getData().size(); i++) {
                        ImageView test = new ImageView(host.getContext2());
                        test.setImageResource(R.mipmap.pointvirtual);
                        test.setLayoutParams(layoutParams);
                        test.setTag(i);

                        dotLayout.addView(test, i);

                    }

                }
                // Same doubling of views as the banner; click events read
                // typeThreeViewHolder.viewType at tap time for page_num.
                for (int j = 0; j < size * 2; j++) {
                    final int i = j % size;
                    View imageContainer = LayoutInflater.from(host.getContext2()).inflate(R.layout.dynamic_simpledraweeview, null);
                    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) imageContainer.findViewById(R.id.dynamic_view);
                    simpleDraweeView.setImageURI(Uri.parse(page.getData().get(j % size).getCover()));
                    simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventFactory.createEvent("discover_click")
                                    .putParam("discover_id", discoverList.getDisplayId())
                                    .putParam("page_num", "" + typeThreeViewHolder.viewType).putParam("item_num", "" + i)
                                    .putParam("url", page.getData().get(i).getUrl())
                                    .putDetail("meta", page.getData().get(i).getMeta())
                                    .send();
                            navigate(host.getContext2(),page.getData().get(i).getUrl());
                        }
                    });
                    list.add(simpleDraweeView);
                }
                // Same looping adapter as the banner: Integer.MAX_VALUE pages for two or more
                // items, one view per position modulo list.size().
                typeThreeViewPager.setAdapter(new LoopPagerAdapter() {
                    @Override
                    public int getCount() {
                        if (size == 0) {
                            return 0;
                        } else if (size == 1) {
                            return 1;
                        } else {
                            if (list != null) {
                                return Integer.MAX_VALUE;
                            } else {
                                return 0;
                            }
                        }
                    }


                    @Override
                    public void destroyItem(View container, int position, Object object) {
                        ((ViewPager) container).removeView(list.get(position % list.size()));
                    }

                    @Override
                    public Object instantiateItem(View container, int position) {
                        ImageView view = list.get(position % list.size());
                        ViewGroup vp = (ViewGroup) view.getParent();
                        if (vp != null) {
                            vp.removeView(list.get(position % list.size()));
                        }
                        ((ViewPager) container).addView(list.get(position % list.size()));
                        return list.get(position % list.size());
                    }
                });
                typeThreeViewPager.getAdapter().notifyDataSetChanged();
                // -1000 marks a carousel whose page position has not been stored yet
                if (positionMap != null) {
                    final Integer viewPagerCurrentPosition = positionMap.get(position);
                    // A stored position is restored and its dot filled, e.g. 601 with 3 items
                    // selects item 1; a row still at -1000 starts at 100 * list.size() like the
                    // banner.
                    if (viewPagerCurrentPosition != -1000) {
                        typeThreeViewPager.setCurrentItem(positionMap.get(position));
                        updateDots(positionMap.get(position) % size, dotLayout);
                    } else {
                        typeThreeViewPager.setCurrentItem(size == 1 ? 1 : list.size() * 100);
                    }
                } else {
                    // positionMap is null while only cached data has been shown, so the carousel
                    // takes the default start position.
                    typeThreeViewPager.setCurrentItem(size == 1 ? 1 : list.size() * 100);
                }
            }

            // position must already be an item index, so callers reduce pager positions with %
            // size; the child at that index is filled and every other child shows the empty dot.
            private void updateDots(int position, LinearLayout dotLayout) {
                for (int i = 0; i < dotLayout.getChildCount(); i++) {
                    if (i == position) {
                        ((ImageView) dotLayout.getChildAt(i)).setImageResource(R.mipmap.pointreal);
                    } else {
                        ((ImageView) dotLayout.getChildAt(i)).setImageResource(R.mipmap.pointvirtual);
                    }
                }

            }
        };
        // Listeners of DiscoverAdapterEvent receive this adapter through the app component rather
        // than through a reference to the presenter.
        getAppComponent().post(new DiscoverAdapterEvent(adapter));

    }

    /**
     * Takes whatever list the repository has cached, then fetches when there is none or a refresh
     * is asked for.
     */
    public void loadData(boolean needRefresh) {
        discoverList = DiscoverRepository.getInstance().getDiscoverList();
        if (discoverList == null || needRefresh) {
            // The loading indicator appears only when nothing is cached, so a refresh keeps the
            // current rows on screen.
            if (discoverList == null) showLoading();
            DiscoverRepository.getInstance().fetch(new HttpUtils.ResultListener<DiscoverList>() {
                @Override
                public void onError(String errorMessage) {
                    // On failure the indicator is hidden and the message shown; discoverList keeps
                    // any cached value it had.
                    hideLoading();
                    showToast(errorMessage);
                }

                @Override
                public void onSuccess(DiscoverList data) {
                    hideLoading();
                    discoverList = data;
                    // Every row is reset to -1000, so carousels start over after new data, e.g. 5
                    // pages give keys 0 to 4. A null list or null page list leaves positionMap as
                    // it was.
                    if (discoverList != null && discoverList.getDiscoverPage() != null) {
                        positionMap = new HashMap<Integer, Integer>(discoverList.getDiscoverPage().size());
                        for (int i = 0; i < discoverList.getDiscoverPage().size(); i++) {
                            positionMap.put(i, -1000);
                        }
                    }
                    // Notifying makes the list call getView again, so every visible row rebinds
                    // against the new pages.
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
