package com.selnevo.amaze.module.play.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.module.detail.DetailActivity;
import com.selnevo.amaze.module.play.ScrollPlayActivity;
import com.selnevo.amaze.module.play.widget.PlayView;
import com.selnevo.support.framework.BaseApplication;

public class AmazeSchemeHandler extends BaseApplication.UrlHandler {
  @Override
  public RouteResult resolve(Context context, String url, Uri uri, Object extra) {
    RouteResult rtn = null;

    if (uri != null && uri.getScheme() != null && uri.getScheme().equals("amaze")) {
      // A festival video ("detail?vote", "detail?rotate=vote") opens the detail page that can vote;
      // the FestivalVideo itself travels as the global extra.
      if (uri.getAuthority().equals("detail")
          && (uri.getQueryParameterNames().contains("vote") || "vote".equals(uri.getQueryParameter("rotate")))) {
        Intent vote = new Intent(context, DetailActivity.class);
        vote.putExtra("canvote", true);
        return new RouteResult(vote);
      }
      if (uri.getAuthority().equals("play") || uri.getAuthority().equals("detail")) {
        // Clears the user pause flag before the play screen opens.
        PlayView.userPaused = false;

        Intent intent = new Intent(context, ScrollPlayActivity.class);
        String id = uri.getQueryParameter("id");

        // An id in the query wins, and a Card passed as extra is the fallback.
        if (id == null) {
          if (extra != null && extra instanceof Card) {
            id = ((Card) extra).getDisplayId();
          }
        }

        // With no id the activity still opens, just without the extra.
        if (id != null) {
          intent.putExtra("single_video_id_key", id);
        }

        rtn = new RouteResult(intent);
      }
    }

    return rtn;
  }
}
