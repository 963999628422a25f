/*
 * Routes "amaze" scheme URLs. A detail link whose extra is a Card or FestivalVideo opens
 * DetailActivity, with canvote set only for FestivalVideo. Any other play or detail link opens
 * ScrollPlayActivity, which takes its video id from the query or from a Card extra. Every other
 * URL returns null.
 */
package com.selnevo.amaze.module.play.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.FestivalVideo;
import com.selnevo.amaze.module.detail.DetailActivity;
import com.selnevo.amaze.module.play.ScrollPlayActivity;
import com.selnevo.amaze.module.play.widget.PlayView;
import com.selnevo.support.framework.BaseApplication;

public class AmazeSchemeHandler extends BaseApplication.UrlHandler {
  @Override
  public RouteResult resolve(Context context, String url, Uri uri, Object extra) {
    RouteResult rtn = null;

    if (uri != null && uri.getScheme() != null && uri.getScheme().equals("amaze")) {
      // A detail link that hands over its video opens the detail screen: a Card, or a
      // FestivalVideo (sent with ?vote or ?rotate=vote) whose card can be voted for.
      if (uri.getAuthority().equals("detail") && (extra instanceof Card || extra instanceof FestivalVideo)) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("canvote", extra instanceof FestivalVideo);
        return new RouteResult(intent);
      }
      // Detail links reach this point only when the extra is neither a Card nor a FestivalVideo.
      if (uri.getAuthority().equals("play") || uri.getAuthority().equals("detail")) {
        // Clears PlayView's static userPaused flag before the player screen is opened.
        PlayView.userPaused = false;

        Intent intent = new Intent(context, ScrollPlayActivity.class);
        String id = uri.getQueryParameter("id");

        if (id == null) {
          if (extra != null && extra instanceof Card) {
            id = ((Card) extra).getDisplayId();
          }
        }

        if (id != null) {
          intent.putExtra("single_video_id_key", id);
        }

        rtn = new RouteResult(intent);
      }
    }

    // null means this handler did not match the URL.
    return rtn;
  }
}
