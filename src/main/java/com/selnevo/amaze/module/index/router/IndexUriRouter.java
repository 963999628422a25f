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
import com.selnevo.amaze.module.feedback.FeedbackActivity;
import com.selnevo.amaze.module.login.CompleteInfoActivity;
import com.selnevo.amaze.module.login.FindPasswordActivity;
import com.selnevo.amaze.module.login.LoginActivity;
import com.selnevo.amaze.module.login.NewPasswordActivity;
import com.selnevo.amaze.module.login.SignUpActivity;
import com.selnevo.amaze.module.me.AboutActivity;
import com.selnevo.amaze.module.me.BindPhoneActivity;
import com.selnevo.amaze.module.me.ChangePasswordActivity;
import com.selnevo.amaze.module.me.EditInfoActivity;
import com.selnevo.amaze.module.me.MessageActivity;
import com.selnevo.amaze.module.me.MessageDetailActivity;
import com.selnevo.amaze.module.me.MyDownloadActivity;
import com.selnevo.amaze.module.me.MyVideoActivity;
import com.selnevo.amaze.module.me.PushSettingActivity;
import com.selnevo.amaze.module.me.SetStartModeActivity;
import com.selnevo.amaze.module.me.SettingActivity;
import com.selnevo.amaze.module.musicfestival.MusicFestivalActivity;
import com.selnevo.amaze.module.photo.PhotoPickerActivity;
import com.selnevo.amaze.module.rank.PlayListActivity;
import com.selnevo.amaze.module.search.SearchActivity;
import com.selnevo.amaze.module.search.SearchMainActivity;
import com.selnevo.amaze.module.upload.AddTagActivity;
import com.selnevo.amaze.module.upload.ChangeCoverActivity;
import com.selnevo.amaze.module.upload.EditVideoInfoActivity;
import com.selnevo.amaze.module.upload.MediaChooserActivity;
import com.selnevo.amaze.module.upload.ProcessVideoActivity;
import com.selnevo.amaze.module.upload.TagsActivity;
import com.selnevo.amaze.module.upload.UploadActivity;
import com.selnevo.amaze.module.upload.UploadHintActivity;
import com.selnevo.amaze.module.user.AvatarActivity;
import com.selnevo.amaze.module.user.FollowingActivity;
import com.selnevo.amaze.module.user.UserActivity;
import com.selnevo.support.framework.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public class IndexUriRouter extends BaseApplication.UrlHandler {

    /** Screens that a route opens with no extra of its own; the caller's extra is handed on. */
    private static final Map<String, Class<?>> SCREENS = new HashMap<>();

    static {
        SCREENS.put("login", LoginActivity.class);
        SCREENS.put("signup", SignUpActivity.class);
        SCREENS.put("find-password", FindPasswordActivity.class);
        SCREENS.put("new-password", NewPasswordActivity.class);
        SCREENS.put("complete-info", CompleteInfoActivity.class);
        SCREENS.put("userinfo", UserActivity.class);
        SCREENS.put("view-avatar", AvatarActivity.class);
        SCREENS.put("gosearch", SearchMainActivity.class);
        SCREENS.put("setting", SettingActivity.class);
        SCREENS.put("about", AboutActivity.class);
        SCREENS.put("feedback", FeedbackActivity.class);
        SCREENS.put("change-password", ChangePasswordActivity.class);
        SCREENS.put("push-setting", PushSettingActivity.class);
        SCREENS.put("start-mode", SetStartModeActivity.class);
        SCREENS.put("bind-phone", BindPhoneActivity.class);
        SCREENS.put("edit-info", EditInfoActivity.class);
        SCREENS.put("message", MessageActivity.class);
        SCREENS.put("msg-detail", MessageDetailActivity.class);
        SCREENS.put("my-download", MyDownloadActivity.class);
        SCREENS.put("up-hint", UploadHintActivity.class);
        SCREENS.put("upload", MediaChooserActivity.class);
        SCREENS.put("process-video", ProcessVideoActivity.class);
        SCREENS.put("edit-video-info", EditVideoInfoActivity.class);
        SCREENS.put("selecte-tag", TagsActivity.class);
        SCREENS.put("add-tag", AddTagActivity.class);
        SCREENS.put("change-cover", ChangeCoverActivity.class);
        SCREENS.put("do-upload", UploadActivity.class);
        SCREENS.put("music-festival", MusicFestivalActivity.class);
    }

    @Override
    public RouteResult resolve(Context context, String urlPrefix, Uri uri, Object params) {
        RouteResult result = null;

        // A null uri is rejected before any method is called on it.
        if (uri == null) {
            return result;
        }

        // A scheme-less uri, such as a bare path, also yields null.
        if (uri.getScheme() == null) {
            return result;
        }

        if (uri.getScheme().equals("amaze")) {
            if (uri.getAuthority().equals("main")) {
                Intent intent = new Intent(context, MainActivity.class);
                // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
                // activities above it are finished, instead of stacking a second main screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                String go = uri.getQueryParameter("go");
                if (go != null) {
                    intent.putExtra("go", go);
                }
                result = new RouteResult(intent);
            } else if (uri.getAuthority().equals("comment")) {
                 // The comment screen gets two animation resources alongside the intent, a slide
                 // in from the bottom paired with a no-move animation.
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
                try {
                    intent.putExtra("index-key", Integer.parseInt(index));
                } catch (NumberFormatException e) {
                    // A missing or non-numeric index leaves the extra absent.
                }
                result = new RouteResult(intent);
            }else if(uri.getAuthority().equals("search")){
                Intent intent = new Intent(context, SearchActivity.class);
                // The query extra is set even when the parameter is absent, in which case its
                // value is null.
                intent.putExtra("_query", uri.getQueryParameter("query"));
                // type=1 asks for the users tab.
                intent.putExtra("_type", "1".equals(uri.getQueryParameter("type")) ? "user" : "video");
                result = new RouteResult(intent);
            }else if(uri.getAuthority().equals("following")){
                Intent intent = new Intent(context, FollowingActivity.class);
                // Both flags are true only for the exact text "1"; for example asfans=true or a
                // missing asfans gives false.
                intent.putExtra("queryfans", "1".equals(uri.getQueryParameter("queryfans")));
                intent.putExtra("asfans", "1".equals(uri.getQueryParameter("asfans")));
                result = new RouteResult(intent);
            }else if(uri.getAuthority().equals("playlist")){
                // Discover items link here; the screen reads these query values as extras of the
                // same names (a TabId with "hot" or "热门" shows a rank list).
                Intent intent = new Intent(context, PlayListActivity.class);
                // Only parameters that are present are copied, so a missing rankName adds no extra
                // rather than a null one.
                for (String name : new String[]{"id", "TabId", "rankType", "rankName"}) {
                    if (uri.getQueryParameter(name) != null) {
                        intent.putExtra(name, uri.getQueryParameter(name));
                    }
                }
                result = new RouteResult(intent);
            }else if(uri.getAuthority().equals("pick-photo")){
                Intent intent = new Intent(context, PhotoPickerActivity.class);
                // Cropping is requested only with crop=1; any other value or none gives false.
                intent.putExtra(PhotoPickerActivity.EXTRA_CROP, "1".equals(uri.getQueryParameter("crop")));
                result = new RouteResult(intent);
            }else if(uri.getAuthority().equals("my-video")){
                Intent intent = new Intent(context, MyVideoActivity.class);
                // favourite=1 lists the favourites instead of my own videos.
                intent.putExtra("showmyvideo", !"1".equals(uri.getQueryParameter("favourite")));
                result = new RouteResult(intent);
            }else if(SCREENS.containsKey(uri.getAuthority())){
                result = new RouteResult(new Intent(context, SCREENS.get(uri.getAuthority())));
            }
        }

        // Still null here when the scheme is amaze but the authority matched nothing.
        return result;
    }
}
