/*
 * Drives the upload flow end to end under Robolectric: each test launches the app through the
 * splash into the play screen, then builds each next screen from the intent the previous one
 * started. Helpers pop starts from the shadow's started-for-result queue in order, so each start
 * must be read once and before the next one is wanted. Videos are faked by copying a sample file
 * to external storage and registering metadata and frames with the media retriever shadow. The
 * chosen video moves between screens through BaseActivity's global extra and
 * VideoThumbnailManager. The static serial keeps phones, file names and titles distinct, and the
 * saved user is cleared after every test.
 */
package com.selnevo.amaze;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevo.amaze.model.api.VideoUploadInfo;
import com.selnevo.amaze.model.cards.RankRepository;
import com.selnevo.amaze.model.localvideo.LocalVideoCache;
import com.selnevo.amaze.model.me.MeRepository;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.amaze.model.models.User;
import com.selnevo.amaze.model.upload.VideoUploader;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.amaze.module.login.LoginActivity;
import com.selnevo.amaze.module.photo.PhotoPickerActivity;
import com.selnevo.amaze.module.play.ScrollPlayActivity;
import com.selnevo.amaze.module.splash.SplashActivity;
import com.selnevo.amaze.module.upload.AddTagActivity;
import com.selnevo.amaze.module.upload.ChangeCoverActivity;
import com.selnevo.amaze.module.upload.EditVideoInfoActivity;
import com.selnevo.amaze.module.upload.MediaChooserActivity;
import com.selnevo.amaze.module.upload.ProcessVideoActivity;
import com.selnevo.amaze.module.upload.TagsActivity;
import com.selnevo.amaze.module.upload.UploadActivity;
import com.selnevo.amaze.module.upload.UploadHintActivity;
import com.selnevo.amaze.module.upload.tag.VideoThumbnailManager;
import com.selnevo.support.framework.BaseActivity;
import com.selnevo.support.framework.digest.Md5Util;
import com.selnevo.support.framework.storage.FileUtils;
import com.selnevo.support.video.TimeFormatter;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Upload: hint screen, choosing and trimming a video, its info, cover and tags, upload and publish. */
public class UploadTest extends AppTestBase {
    /**
     * Bumped wherever a value must not repeat: phone numbers, video and cover file names, and
     * titles. Being static, it keeps counting across the tests of one run, so no two of them share
     * a file or a title.
     */
    private static int serial = 0;

    @After
    public void logOut() {
        // Clears the account saved by signUp or a login, so the next test starts logged out
        // whatever this one left behind.
        AccountManager.getInstance().saveUser(null);
    }

    /** As the base's, but the splash's start is taken from the for-result list that these tests read. */
    @Override
    protected BaseActivity launch() {
        // setup() takes the splash through create to visible; the splash starts the next screen
        // only later, hence the wait below.
        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Polls through the base's await until the splash has finished, which is when its start of
        // the next screen is queued.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        // Pops the splash's start from the queue; the play screen is built from that intent rather
        // than by a real transition.
        Intent next = shadowOf(splash).getNextStartedActivityForResult().intent;
        return (BaseActivity) Robolectric.buildActivity(ScrollPlayActivity.class, next).setup().get();
    }

    /** Opens the screen that from started last (requestCode -1: not for a result). */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen, int requestCode) {
        // Pops the oldest start not yet read, so a start already consumed, as by launch or an
        // earlier open, is never seen twice.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // The intent's text is the failure message, which shows which screen was started instead.
        assertEquals(started.intent.toString(), requestCode, started.requestCode);
        Intent intent = started.intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible, so the returned screen is
        // already showing.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Hands child's result back to parent, as the system does when child finishes. */
    private static void returnResult(Activity parent, Activity child) {
        // A result is handed back only from a screen that called finish; a child still open fails
        // here.
        assertTrue(child.isFinishing());
        // Delivers onActivityResult to parent with the code and data the child set; this is how
        // each screen's result climbs back up the chain.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** A tap on a button; ButterKnife's debouncing takes a tap per frame, and a frame has passed. */
    private static void click(View button) {
        try {
            // The flag is static and shared by every ButterKnife-bound view, so forcing it true
            // lets whichever button comes next take the tap without running the main looper.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (Exception e) {
            // A missing field fails the test here rather than letting the tap be silently dropped.
            throw new RuntimeException(e);
        }
        button.performClick();
    }

    /**
     * Waits until the activity has started another screen; peek leaves that start in the queue for
     * open to pop.
     */
    private static void waitFor(final Activity activity) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivityForResult() != null;
            }
        });
    }

    /**
     * Waits for an image loaded off the main thread to reach the view.
     */
    private static void waitForImage(final ImageView view) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getDrawable() != null;
            }
        });
    }

    /**
     * Waits for a view to reach the given visibility, such as the upload screen's completed panel.
     */
    private static void waitUntil(final View view, final int visibility) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == visibility;
            }
        });
    }

    /** A new account, signed up with the code the API replacement prints; returns its phone. */
    private String signUp() {
        // Eleven digits: the prefix plus seven from the clock in tens of milliseconds plus serial,
        // taken modulo ten million and zero-padded; a sum ending in 0012345 gives 13970012345.
        // Adding serial keeps two sign-ups in the same tick apart.
        String phone = "1397" + String.format("%07d", (System.currentTimeMillis() / 10 + serial++) % 10000000);
        // Signs up through the base with this phone and the doubled MD5 of the password; the
        // failed-upload test logs in again with the same pair.
        signUp(phone, Md5Util.doubleMd5("upload10"));
        return phone;
    }

    /** A video on the phone's storage, with what the media framework would read from it. */
    private String phoneVideo(int seconds) throws Exception {
        // DCIM under external storage, where the chooser's scan can find the file; mkdirs does
        // nothing once the folder exists.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        // serial keeps the name new, since Files.copy throws if the target already exists.
        File file = new File(dir, "clip" + (serial++) + ".mp4");
        Files.copy(new File("stubs/backend/files/sample.mp4").toPath(), file.toPath());
        // The copy has real bytes, but what the app reads through the media retriever comes from
        // describe.
        describe(file.getAbsolutePath(), seconds);
        return file.getAbsolutePath();
    }

    private static void describe(String path, int seconds) {
        // The shadow keys metadata by data source, so it only answers when the app opens this same
        // path.
        DataSource source = DataSource.toDataSource(path);
        // Duration in milliseconds as text: 30 s gives "30000".
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        // One solid 64×48 frame, matching the width and height above, stands for every frame.
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xff336699);
        // A frame at 1 µs, besides the per-millisecond ones below.
        ShadowMediaMetadataRetriever.addFrame(source, 1, frame);
        // Frames are keyed in microseconds, one per whole millisecond from 0 through the end: 30 s
        // gives 30,001 entries, the last at 30,000,000 µs. The bound is a long, so seconds * 1000
        // is computed without int overflow.
        for (long ms = 0; ms <= seconds * 1000L; ms++) {
            ShadowMediaMetadataRetriever.addFrame(source, ms * 1000, frame);
        }
    }

    /** Start → up-hint → the edit screen with the video (null: a new one) the chooser returned. */
    private ActivityController<EditVideoInfoActivity> editScreen(String musicArea, String path, boolean logOut) throws Exception {
        // Each call launches the app anew, so one test can open several edit screens in turn.
        BaseActivity play = launch();
        assertTrue(play.navigate("amaze://up-hint"));
        UploadHintActivity hint = open(play, UploadHintActivity.class, -1).get();
        // The phone button starts the chooser for a result; the chooser itself is never built
        // here.
        click(hint.findViewById(R.id.fromphone));
        Intent chooser = shadowOf(hint).getNextStartedActivityForResult().intent;
        VideoUploadInfo chosen = new VideoUploadInfo();
        // A null path records a fresh 30 s video, so each edit screen gets its own file.
        chosen.setVideoPath(path != null ? path : phoneVideo(30));
        // Set before the result is delivered, so the global extra is in place when the hint screen
        // handles it; the result itself carries no data.
        BaseActivity.setGlobalExtra(chosen);
        shadowOf(hint).receiveResult(chooser, Activity.RESULT_OK, null);
        // Logging out here, after the choice but before the editor exists, makes the editor and
        // the upload it starts run without an account.
        if (logOut) {
            AccountManager.getInstance().saveUser(null);
        }
        // After the OK result the hint screen starts the editor; its intent is taken instead of a
        // real transition.
        Intent edit = shadowOf(hint).getNextStartedActivityForResult().intent;
        // musicarea goes into the intent before the editor is built, so the extra is there at
        // create.
        if (musicArea != null) {
            edit.putExtra("musicarea", musicArea);
        }
        assertEquals(EditVideoInfoActivity.class.getName(), edit.getComponent().getClassName());
        return Robolectric.buildActivity(EditVideoInfoActivity.class, edit).setup();
    }

    private static void tick(Activity activity) {
        // Drains the main looper first, so work already posted to the main thread is done before
        // the confirm tap.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // rightbutton is the confirm button on each screen this is used with: edit, cover and
        // add-tag.
        click(activity.findViewById(R.id.rightbutton));
    }

    /**
     * requestCode is what the upload screen's start must carry: -1 in the normal flow, 2 in the
     * festival one.
     */
    private ActivityController<UploadActivity> publish(EditVideoInfoActivity edit, String title, int requestCode) {
        ((EditText) edit.findViewById(R.id.titleedit)).setText(title);
        ((EditText) edit.findViewById(R.id.summaryedit)).setText("一段简介");
        tick(edit);
        // The upload screen is started only after the editor's own work, so its start is awaited
        // before open pops it.
        waitFor(edit);
        return open(edit, UploadActivity.class, requestCode);
    }

    private static void waitUntilFinishing(final Activity activity) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    private static List<String> myVideos() {
        Result<ListData<Card>> mine = new Result<>();
        // Null first argument, with the Result as callback; names waits on it.
        MeRepository.getInstance().getMyVideoList(null, mine);
        return names(mine);
    }

    private static List<String> names(Result<ListData<Card>> list) {
        List<String> names = new ArrayList<>();
        // await blocks on the Result; names keep the server's order, which the tests rely on when
        // they read the first entry or the whole list.
        for (Card c : await(list).value.getData()) {
            names.add(c.getName());
        }
        return names;
    }

    @Test
    public void upHintCopiesTheUploadAddress() {
        BaseActivity play = launch();
        assertTrue(play.navigate("amaze://up-hint"));
        UploadHintActivity hint = open(play, UploadHintActivity.class, -1).get();
        // The copy button puts the upload address on the clipboard and confirms with a toast.
        click(hint.findViewById(R.id.copy));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://upload.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copy_url_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chooseAVideoFromTheGridTrimItAndEditIt() throws Exception {
        // Logged out explicitly, so the first phone tap goes to login whatever state the base
        // left.
        AccountManager.getInstance().saveUser(null);
        BaseActivity play = launch();
        assertTrue(play.navigate("amaze://up-hint"));
        UploadHintActivity hint = open(play, UploadHintActivity.class, -1).get();
        // Logged out, the phone button asks for a login first.
        click(hint.findViewById(R.id.fromphone));
        // Popping this start matters: the later open then reads the chooser's start next, not the
        // login one.
        assertEquals(LoginActivity.class.getName(), shadowOf(hint).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Signing up logs in, so the second phone tap reaches the chooser.
        signUp();
        final String path = phoneVideo(30);
        final String broken = phoneVideo(30);
        // Any metadata read of this second file throws, so the app must handle it as unreadable.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(broken), new IllegalArgumentException("unreadable"));
        // The video store, asked once the chooser's first scan has walked the files: that scan must
        // not count as cached yet, or the chooser's refresh starts a second scan into its list.
        final Boolean[] cachedWhileScanning = new Boolean[1];
        // Queries to MediaStore's authority reach this provider instead of a real media store.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new SearchRecentSuggestionsProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // null means not asked yet; only the first query records the cache state.
                if (cachedWhileScanning[0] == null) {
                    cachedWhileScanning[0] = LocalVideoCache.hasCachedVideos();
                }
                // A row without a MIME type is left out, not a crash of the scan.
                MatrixCursor store = new MatrixCursor(projection);
                // The row holds the sample's path and a null for the second column, whatever
                // columns the projection names.
                store.addRow(new Object[]{new File("stubs/backend/files/sample.mp4").getAbsolutePath(), null});
                return store;
            }
        });
        // Drains the main looper so queued work is done before the second tap.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(hint.findViewById(R.id.fromphone));
        // This time the start carries request code 0.
        MediaChooserActivity chooser = open(hint, MediaChooserActivity.class, 0).get();
        final GridView grid = (GridView) chooser.findViewById(R.id.gridview);
        final List<VideoUploadInfo> videos = new ArrayList<>();
        // Re-reads the cache on each poll until it holds as many videos as the grid shows and the
        // broken file is among them, so the first scan has fully landed.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                videos.clear();
                if (grid.getAdapter() != null && grid.getAdapter().getCount() > 0 && LocalVideoCache.getLocalVideos(null) != null) {
                    videos.addAll(LocalVideoCache.getLocalVideos(null));
                }
                return videos.size() == grid.getAdapter().getCount() && indexOf(videos, broken) >= 0;
            }
        });
        // FALSE, not null: the store was asked, and at that moment the scan had not marked the
        // cache filled.
        assertEquals(Boolean.FALSE, cachedWhileScanning[0]);
        // getView builds a fresh row for the video's position, whose cover loads asynchronously.
        ImageView thumbnail = (ImageView) grid.getAdapter().getView(indexOf(videos, path), null, grid).findViewById(R.id.cover);
        waitForImage(thumbnail);
        // A file the media framework cannot open is refused with a toast.
        grid.performItemClick(null, indexOf(videos, broken), 0);
        assertEquals(app.getString(R.string.cannot_process_video), ShadowToast.getTextOfLatestToast());
        // peek leaves the queue untouched, so null here means the refused file started nothing.
        assertNull(shadowOf(chooser).peekNextStartedActivityForResult());
        grid.performItemClick(null, indexOf(videos, path), 0);

        ShadowActivity.IntentForResult started = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        // Only create runs first, so a thumb can be dragged before the duration is known.
        ActivityController<ProcessVideoActivity> trimming = Robolectric.buildActivity(ProcessVideoActivity.class, started.intent).create();
        final ProcessVideoActivity trim = trimming.get();
        // A thumb moved before the duration is known keeps its place and computes nothing yet.
        drag(trim.findViewById(R.id.endposition), 0);
        // The rest of what setup() would do, run by hand after the early drag.
        trimming.start().postCreate(null).resume().visible();
        final TextView total = (TextView) trim.findViewById(R.id.time);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return total.getText().length() > 0;
            }
        });
        // For a 30 s video the total reads 0 minutes 30, built with the app's minute string.
        assertTrue(total.getText().toString(), total.getText().toString().contains("0" + app.getString(R.string.min) + "30"));

        // A selection under 10 s is refused.
        View startThumb = trim.findViewById(R.id.startposition);
        // Start thumb at three quarters of the screen width, offset by half the thumb's width as
        // in the middle drag below: the last quarter of 30 s is about 7.5 s, under the 10 s
        // minimum.
        drag(startThumb, trim.getResources().getDisplayMetrics().widthPixels * 3 / 4 + startThumb.getWidth() / 2);
        // Lets the drag's posted updates run before the next tap.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(trim.findViewById(R.id.nextbutton));
        assertEquals(app.getString(R.string.video_duration_short), ShadowToast.getTextOfLatestToast());

        // Drag the start thumb to the middle of the screen: the selection is the second half.
        drag(startThumb, trim.getResources().getDisplayMetrics().widthPixels / 2 + startThumb.getWidth() / 2);
        // Half of 30 s: the start shows 15 s and the total the remaining 15.
        assertEquals(TimeFormatter.format(15), ((TextView) trim.findViewById(R.id.start)).getText().toString());
        assertTrue(total.getText().toString(), total.getText().toString().contains("0" + app.getString(R.string.min) + "15"));

        // Gives the extractor a video track for the source file with 4096 bytes of sample data, so
        // trimming has something to read.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createVideoFormat("video/avc", 64, 48), new byte[4096]);
        // Candidate output names under the app's tmp folder, one per second from now over ten
        // seconds, each described as a 20 s video, so whichever of these seconds the trimmed file
        // is named after has metadata.
        long now = System.currentTimeMillis();
        for (int s = 0; s < 10; s++) {
            describe(FileUtils.getAppDir() + "/tmp/v_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(now + s * 1000)) + ".mp4", 20);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(trim.findViewById(R.id.nextbutton));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return trim.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(trim).getResultCode());

        // The trimmed video goes back through the chooser to the hint screen, which opens the editor.
        returnResult(chooser, trim);
        returnResult(hint, chooser);
        // The hint screen finishes as it starts the editor.
        assertTrue(hint.isFinishing());
        EditVideoInfoActivity edit = open(hint, EditVideoInfoActivity.class, -1).get();
        // The trimmed video is read from VideoThumbnailManager, not from the editor's intent.
        VideoUploadInfo trimmed = VideoThumbnailManager.getInstance().getVideo();
        // It lies under the app's temp path and was actually written.
        assertTrue(FileUtils.isTempPath(trimmed.getVideoPath()));
        assertTrue(new File(trimmed.getVideoPath()).length() > 0);
        ImageView cover = (ImageView) edit.findViewById(R.id.cover);
        waitForImage(cover);
        // The manager is shared by every screen and outlives this test, so it is released at the
        // end.
        VideoThumbnailManager.getInstance().release();
    }

    /**
     * -1 when no video has that path; path itself must not be null, while a video's own null path
     * just doesn't match.
     */
    private static int indexOf(List<VideoUploadInfo> videos, String path) {
        for (int i = 0; i < videos.size(); i++) {
            if (path.equals(videos.get(i).getVideoPath())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Press, move and release all at the same x, y 10 and timestamp, so the thumb goes straight to
     * x with no time passing.
     */
    private static void drag(View thumb, int x) {
        long t = SystemClock.uptimeMillis();
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 10, 0));
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void tagsCoverAndPublishShowTheVideoInMyVideosAndTheFeed() throws Exception {
        signUp();
        ActivityController<EditVideoInfoActivity> editController = editScreen(null, null, false);
        EditVideoInfoActivity edit = editController.get();

        // Cover: four frames of the video; the second one becomes the cover.
        click(edit.findViewById(R.id.btnchangecover));
        // Opened not for a result; the chosen cover is read back from the manager's video.
        final ChangeCoverActivity cover = open(edit, ChangeCoverActivity.class, -1).get();
        // The fourth frame appearing means all four are loaded; idling lets their last updates
        // run.
        waitForImage((ImageView) cover.findViewById(R.id.frame4));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The current cover, kept to check that choosing a frame replaces it.
        Bitmap before = VideoThumbnailManager.getInstance().getVideo().getCover();
        click(cover.findViewById(R.id.frame2));
        waitUntil(cover.findViewById(R.id.selected2), View.VISIBLE);
        assertEquals(View.GONE, cover.findViewById(R.id.selected1).getVisibility());
        click(cover.findViewById(R.id.uploadcover));
        // Upload-cover starts the photo picker; that start is popped and the picker never built,
        // so the frame choice stands.
        assertEquals(PhotoPickerActivity.class.getName(), shadowOf(cover).getNextStartedActivityForResult().intent.getComponent().getClassName());
        Bitmap chosen = VideoThumbnailManager.getInstance().getVideo().getCover();
        // Picking frame 2 alone replaced the cover bitmap.
        assertNotSame(before, chosen);
        // Confirming keeps that same bitmap rather than making a new one.
        tick(cover);
        assertTrue(cover.isFinishing());
        assertSame(chosen, VideoThumbnailManager.getInstance().getVideo().getCover());

        // Tags: one from the art row, then one of the user's own through the add-tag screen.
        click(edit.findViewById(R.id.tagarea));
        // Opened not for a result; the chosen tags are read back from the manager's video.
        final TagsActivity tags = open(edit, TagsActivity.class, -1).get();
        final ViewGroup art = (ViewGroup) tags.findViewById(R.id.arttags);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return art.getChildCount() > 0;
            }
        });
        // The art row's second tag; its text is the first entry of the expected list below.
        click(art.getChildAt(1).findViewById(R.id.tag));
        ViewGroup selected = (ViewGroup) tags.findViewById(R.id.selectedtags);
        // Lets the selected row redraw before its last child is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The last child of the selected row opens the add-tag screen, started for a result with
        // code 132.
        click(selected.getChildAt(selected.getChildCount() - 1).findViewById(R.id.tag));
        AddTagActivity add = open(tags, AddTagActivity.class, 132).get();
        ((EditText) add.findViewById(R.id.newtag)).setText("大提琴独奏曲目");
        tick(add);
        // Returning the add-tag result puts the typed tag after the chosen one.
        returnResult(tags, add);
        List<String> chosenTags = VideoThumbnailManager.getInstance().getVideo().getTags();
        // The expected text is taken from the add-tag field itself.
        assertEquals("[小提琴, " + ((EditText) add.findViewById(R.id.newtag)).getText() + "]", chosenTags.toString());
        assertEquals(3, selected.getChildCount());
        // Pausing and resuming the editor makes it show the tags row.
        editController.pause().resume();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tags).getVisibility());

        // serial makes the title unique, so it can be told apart from earlier uploads in the lists
        // checked below.
        String title = "我的上传" + serial++;
        UploadActivity upload = publish(edit, title, -1).get();
        waitUntil(upload.findViewById(R.id.complete), View.VISIBLE);
        // In the normal flow the result is already OK once the completed panel shows, with a
        // dialog up.
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        Result<ListData<Card>> mine = new Result<>();
        MeRepository.getInstance().getMyVideoList(null, mine);
        // The new video is the first entry of the account's list.
        assertEquals(title, await(mine).value.getData().get(0).getName());
        Card card = mine.value.getData().get(0);
        // The cover's origin URL is the message; it must end in .jpg.
        assertTrue(card.getCover().getOrigin(), card.getCover().getOrigin().endsWith(".jpg"));
        assertEquals("一段简介", card.getDescription());
        Result<ListData<Card>> feed = new Result<>();
        // The public list under "new" must include the title too.
        RankRepository.getInstance().loadRankList(null, "new", feed);
        assertTrue(names(feed).contains(title));
        // The complete button closes the upload screen.
        click(upload.findViewById(R.id.completebutton));
        assertTrue(upload.isFinishing());
    }

    @Test
    public void anEmptyTitleIsRefusedAndAMissingCoverFileStillPublishes() throws Exception {
        signUp();
        EditVideoInfoActivity edit = editScreen(null, null, false).get();
        // No title typed: the confirm tap toasts and starts nothing.
        tick(edit);
        assertEquals(app.getString(R.string.title_none), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).peekNextStartedActivityForResult());

        // The cover file is gone by the time the video is up: the card goes out without a cover.
        String title = "无封面" + serial++;
        // No file exists at this path, so the cover step has nothing to send; publishing must
        // still go through.
        VideoThumbnailManager.getInstance().getVideo().setCoverPath("/no/such/cover.png");
        UploadActivity upload = publish(edit, title, -1).get();
        waitUntil(upload.findViewById(R.id.complete), View.VISIBLE);
        assertTrue(myVideos().contains(title));
    }

    @Test
    public void leavingDuringTheCoverUploadPublishesNothing() throws Exception {
        signUp();
        EditVideoInfoActivity edit = editScreen(null, null, false).get();
        // A real cover file on external storage, copied from the backend stubs, under a unique
        // name.
        final String cover = new File(Environment.getExternalStorageDirectory(), "cover" + serial++ + ".png").getAbsolutePath();
        Files.copy(new File("stubs/backend/files/cover1.png").toPath(), new File(cover).toPath());
        VideoThumbnailManager.getInstance().getVideo().setCoverPath(cover);
        // Waits until the manager reports its video cached before the title is entered.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return VideoThumbnailManager.getInstance().isCached();
            }
        });
        String title = "离开" + serial++;
        ((EditText) edit.findViewById(R.id.titleedit)).setText(title);
        tick(edit);
        waitFor(edit);
        // Back while the cover goes up: the screen is gone when the cover upload answers.
        Robolectric.buildActivity(UploadActivity.class, shadowOf(edit).getNextStartedActivityForResult().intent).create().destroy();
        // Polls the uploader until the cover's upload has finished, then checks that nothing was
        // published.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return VideoUploader.getInstance().isFinished(cover);
            }
        });
        assertFalse(myVideos().contains(title));
    }

    @Test
    public void aFailedUploadPublishesNothingAndARetryGoesThrough() throws Exception {
        // The phone is kept for the login further down.
        String phone = signUp();
        // Logged out, the upload token is refused.
        EditVideoInfoActivity edit = editScreen(null, null, true).get();
        // The same file is reused for the retry.
        String path = VideoThumbnailManager.getInstance().getVideo().getVideoPath();
        String failed = "失败" + serial++;
        ActivityController<UploadActivity> upload = publish(edit, failed, -1);
        // The refused token ends with the upload screen finishing by itself.
        waitUntilFinishing(upload.get());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Neither the cover step (98%) nor the publish step (99%) was reached.
        String percent = ((TextView) upload.get().findViewById(R.id.percent)).getText().toString();
        // The percent text is the message; how it starts shows where the upload stopped.
        assertFalse(percent, percent.startsWith("98") || percent.startsWith("99"));
        assertEquals(View.GONE, upload.get().findViewById(R.id.complete).getVisibility());
        assertFalse(Activity.RESULT_OK == shadowOf(upload.get()).getResultCode());
        // Taking the screen down to destroy leaves the manager without a video.
        upload.pause().stop().destroy();
        assertNull(VideoThumbnailManager.getInstance().getVideo());

        Result<User> login = new Result<>();
        // Logs back in with the same phone and password hash signUp used.
        AccountManager.getInstance().loginWithPassword(phone, null, Md5Util.doubleMd5("upload10"), login);
        assertNotNull(await(login).value);
        String title = "重试" + serial++;
        // The retry builds a new edit screen with the same file instead of a new one.
        upload = publish(editScreen(null, path, false).get(), title, -1);
        waitUntil(upload.get().findViewById(R.id.complete), View.VISIBLE);
        // Only the retry is listed: the failed title never reached the account.
        assertEquals("[" + title + "]", myVideos().toString());
    }

    @Test
    public void inTheFestivalFlowTheResultIsOkOnlyOnceTheVideoIsChosen() throws Exception {
        signUp();
        // musicarea "song1" puts the editor in the festival flow, where the upload screen is
        // started with code 2.
        ActivityController<EditVideoInfoActivity> editController = editScreen("song1", null, false);
        EditVideoInfoActivity edit = editController.get();
        UploadActivity upload = publish(edit, "参赛" + serial++, 2).get();
        waitUntil(upload.findViewById(R.id.complete), View.VISIBLE);
        // Unlike the normal flow, completion neither finishes nor sets OK; the screen waits on a
        // dialog.
        assertFalse(upload.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(upload).getResultCode());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's negative button chooses the video; only then is the result OK and the
        // screen done.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntilFinishing(upload);
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        assertEquals(app.getString(R.string.video_selected), ShadowToast.getTextOfLatestToast());
        // The OK result travels back to the editor, which then finishes with OK too.
        returnResult(edit, upload);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertTrue(edit.isFinishing());
    }
}
