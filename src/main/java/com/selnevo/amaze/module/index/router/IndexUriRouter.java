package com.selnevo.amaze.module.index.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selnevo.amaze.R;
import com.selnevo.amaze.module.detail.CommentActivity;
import com.selnevo.amaze.module.detail.DetailListActivity;
import com.selnevo.amaze.module.index.AddTabsActivity;
import com.selnevo.amaze.module.index.InterestActivity;
import com.selnevo.amaze.module.index.MainActivity;
import com.selnevo.amaze.module.index.TabsActivity;
import com.selnevo.support.framework.BaseApplication;

public class IndexUriRouter extends BaseApplication.UrlHandler {

    @Override
    public RouteResult resolve(Context context, String urlPrefix, Uri uri, Object params) {
        RouteResult result = null;

        if (uri == null) {
            return result;
        }

        if (uri.getScheme() == null) {
            return result;
        }

        if (uri.getScheme().equals("amaze")) {
            if (uri.getAuthority().equals("main")) {
                Intent intent = new Intent(context, MainActivity.class);
                // CLEAR_TOP brings an existing MainActivity back to the top and finishes the
                // activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The "go" query value is forwarded only when present, so the extra is absent
                // rather than null.
                String go = uri.getQueryParameter("go");
                if (go != null) {
                    intent.putExtra("go", go);
                }
                result = new RouteResult(intent);
            } else if (uri.getAuthority().equals("comment")) {
                 // The comment screen slides in from the bottom while the current screen stays
                 // still.
                 result = new RouteResult(new Intent(context, CommentActivity.class), R.anim.slide_bottom_in, R.anim.no_move);
            }else if(uri.getAuthority().equals("my-tabs")){
                result = new RouteResult(new Intent(context, TabsActivity.class));
            }else if(uri.getAuthority().equals("add-tabs")){
                result = new RouteResult(new Intent(context, AddTabsActivity.class));
            }else if(uri.getAuthority().equals("interest")){
                result = new RouteResult(new Intent(context, InterestActivity.class));
            }else if(uri.getAuthority().equals("d-list")){
                String index = uri.getQueryParameter("index");
                Intent intent = new Intent(context, DetailListActivity.class);
                intent.putExtra("index-key", Integer.parseInt(index));
                result = new RouteResult(intent);
            }
        }

        return result;
    }
}
