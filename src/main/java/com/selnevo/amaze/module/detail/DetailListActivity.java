/*
 * Pages through a PagedList of cards with a ViewPager, one DetailFragment per card. The card list
 * comes from the activity's extra data and is shared by the pager adapter, page selection and
 * playback handling. Each fragment receives its card when the adapter reports it instantiated, and
 * its player is released when it is destroyed. Selecting a page posts a CardFocusedEvent and
 * updates ChannelSelection. Near the end it loads more cards and refreshes the pager. When a
 * PlayCompleteEvent matches the focused channel, the pager moves on to the next card.
 */
package com.selnevo.amaze.module.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.helper.TypedPagerAdapter;
import com.selnevo.amaze.model.cards.PagedList;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.module.detail.event.PlayCompleteEvent;
import com.selnevo.amaze.module.index.state.ChannelSelection;
import com.selnevo.amaze.module.index.event.CardFocusedEvent;

@SuppressWarnings("ConstantConditions")
public class DetailListActivity extends BaseActivity {
	@BindView(R.id.viewpager)
	ViewPager viewPager;

	/**
	 * Its loaded count, read through flushPending(), sets the page count and bounds every index
	 * lookup here.
	 */
	private PagedList<Card> cards;

	@Override protected void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_list);

		// A null list finishes the activity and skips all pager setup.
		cards = (PagedList<Card>) getExtraData();
		if (cards == null) {
			finish();
		} else {
			ButterKnife.bind(this);
			viewPager.setAdapter(
			  new TypedPagerAdapter<DetailFragment>(getSupportFragmentManager()) {
				  @Override public int getCount() {
					  return cards == null ? 0 : cards.flushPending();
				  }

				  // The fragment gets only its position here; its card is set in
				  // onItemInstantiated.
				  @Override public Fragment getItem(final int position) {
					  final DetailFragment fragment = new DetailFragment();
					  fragment.setPosition(position);
					  fragment.setFromExternal(true);
					  return fragment;
				  }

				  @Override public void onItemInstantiated(final DetailFragment item, final int position) {
					  // Checks the position against the current count, since pages can be
					  // instantiated while the list grows.
					  if (cards != null && position >= 0 && position < cards.flushPending() && item instanceof DetailFragment) {
						  final Card card = cards.get(position);
						  item.setChannelId("tmp_tab");
						  item.setCard(card);
						  item.refreshAll();
					  }
				  }

				  @Override public void onItemDestroyed(final DetailFragment item) {
					  // Releases the player of each fragment the adapter reports destroyed.
					  item.releasePlayer();
				  }
			  });
			viewPager.setOnPageChangeListener(
			  new ViewPager.OnPageChangeListener() {
				  @Override public void onPageScrolled(final int i, final float v, final int i2) {
					  // Do nothing.
				  }

				  @Override public void onPageSelected(final int position) {
					  onPageSelected2(position);
				  }

				  @Override public void onPageScrollStateChanged(final int i) {
					  // Do nothing.
				  }
			  });
			// The start index is reset to 0 when it falls outside the loaded cards, for example 12
			// with 10 cards.
			int pos = getIntent().getIntExtra("index-key", 0);
			if (pos >= cards.flushPending()) {
				pos = 0;
			}
			viewPager.setCurrentItem(pos);
			// Focuses the starting page without waiting for a page change, once the pager has
			// created its pages and they listen on the bus.
			final int start = pos;
			viewPager.post(new Runnable() {
				@Override public void run() {
					onPageSelected2(start);
				}
			});
		}
	}

	/**
	 * Besides posting the event, stores the card's display id in ChannelSelection, which
	 * playComplete checks.
	 */
	private void focusCard(final int position) {
		if (position < cards.flushPending()) {
			final Card card = cards.get(position);
			getAppComponent().post(new CardFocusedEvent(card.getDisplayId()));
			ChannelSelection.getInstance().setChannelId(card.getDisplayId());
		}
	}

	private void onPageSelected2(final int position) {
		focusCard(position);
		// This applies on the last two loaded pages. With 10 cards, positions 8 and 9 qualify. The
		// next page is loaded and the pager refreshed when it completes; a selection while it
		// loads waits for the same load.
		if (cards != null && position > cards.flushPending() - 3) {
			cards.loadMore(
			  new PagedList.Listener<Card>() {
				  @Override public void onStart(final PagedList<Card> pagedList, final String afterId) {

				  }

				  @Override public void onError(final PagedList<Card> pagedList, final String errorMsg) {

				  }

				  // Refreshes the pager on finish whether the load succeeded or failed.
				  @Override public void onFinish(final PagedList<Card> pagedList) {
					  if (viewPager.getAdapter() != null) {
						  viewPager.getAdapter().notifyDataSetChanged();
					  }
				  }

				  @Override public void onSuccess(final PagedList<Card> pagedList, final int index) {

				  }
			  });
		}
	}

	/**
	 * Advances to the next page and wraps to 0 after the last one: index 9 with 10 cards selects
	 * page 0.
	 */
	@Subscribe
	public void playComplete(final PlayCompleteEvent event) {
		if (ChannelSelection.getInstance().isChannel(event.getFocusedId())) {
			if (cards != null) {
				final int index = event.getIndex() + 1 < cards.flushPending() ? event.getIndex() + 1 : 0;
				viewPager.setCurrentItem(index);
			}
		}
	}
}
