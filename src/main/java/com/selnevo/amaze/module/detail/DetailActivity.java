/*
 * Opens one card's detail screen by placing a DetailFragment in the content container. When the
 * "canvote" extra is set, the extra data is a FestivalVideo and the card is taken from it;
 * otherwise the extra data itself is the Card. A null card finishes the activity. The card's
 * rotated flag chooses vertical slide animations. On destroy a VideoEvent is posted on the app
 * bus.
 */
package com.selnevo.amaze.module.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.selnevo.amaze.R;
import com.selnevo.amaze.event.VideoEvent;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.FestivalVideo;

@SuppressWarnings("ConstantConditions")
public class DetailActivity extends BaseActivity {
	/**
	 * Read by getEnterAnim and getExitAnim once onCreate has set it from the card.
	 */
	private boolean rotated;

	@Override protected void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		if (Boolean.valueOf(getIntent().getBooleanExtra("canvote", false))) {
			Card card = ((FestivalVideo) getExtraData()).getCard();

			// instanceof is false for null, so a FestivalVideo without a card closes the screen.
			if (!(card instanceof Card)) {
				finish();
				return;
			}

			rotated = card.isRotated();
			DetailFragment detailFragment = new DetailFragment();
			detailFragment.setHideCutEntry(true);
			detailFragment.setCard(card);
			detailFragment.setChannelId("");
			detailFragment.setPosition(0);
			detailFragment.setFromOutside(true);
			getSupportFragmentManager().beginTransaction().replace(R.id.content, detailFragment).commit();
		} else {
			Card card = (Card) getExtraData();

			if (!(card instanceof Card)) {
				finish();
				return;
			}

			rotated = card.isRotated();
			DetailFragment detailFragment = new DetailFragment();
			detailFragment.setHideCutEntry(true);
			detailFragment.setCard(card);
			detailFragment.setChannelId("");
			detailFragment.setPosition(0);
			detailFragment.setFromOutside(true);
			getSupportFragmentManager().beginTransaction().replace(R.id.content, detailFragment).commit();
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Posted after the activity is torn down, with type 1 and no payload.
		getAppComponent().post(new VideoEvent(1, null));
	}

	@Override public int getEnterAnim() {
		return rotated ? R.anim.slide_top_in : super.getEnterAnim();
	}

	@Override public int getExitAnim() {
		return rotated ? R.anim.slide_bottom_out : super.getExitAnim();
	}
}
