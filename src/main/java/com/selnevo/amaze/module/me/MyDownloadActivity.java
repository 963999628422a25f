/*
 * Lists download tasks in one RecyclerView, in the order running, waiting, paused and completed,
 * as DownloadManager reports them, and lets each row pause, resume, play or delete its task. The
 * inline adapter keeps no data of its own: getTaskAt and bindItemViewHolder map a position to a
 * task and a status by the same bucket arithmetic over the four manager lists. While the screen is
 * resumed, a 500 ms daemon timer refreshes progress on visible running rows and rebuilds the list
 * whenever DownloadManager.consumeDirty reports a change. Connectivity changes also trigger a
 * rebuild, one second later. onResume starts the timer and network listener, and onPause stops
 * both, so the two must stay paired.
 */
package com.selnevo.amaze.module.me;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.common.Dialogs;
import com.selnevo.amaze.model.cards.CardListItemViewHolder;
import com.selnevo.amaze.model.download.DownloadManager;
import com.selnevo.amaze.model.models.DownloadTask;
import com.selnevo.amaze.module.play.tab.TabState;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.framework.network.NetworkMonitor;
import com.selnevo.support.framework.storage.FileUtils;
import com.selnevo.support.ui.ResourceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 我的下载
 */

public class MyDownloadActivity extends BaseActivity implements NetworkMonitor.ConnectivityListener {

    /**
     * Bound by ButterKnife.bind in onCreate and null until then, so the callbacks below check it
     * before touching the adapter.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Shown only when all four task lists are empty; both getItemCount and the delete confirmation
     * set it.
     */
    @BindView(R.id.layout_empty)
    View noDataView;

    /**
     * Kept so the refresh timer can ask which positions are currently visible.
     */
    private LinearLayoutManager layoutManager;

    /**
     * A new timer is created in each onResume and cancelled and cleared in onPause, so only one
     * runs while the screen is in front.
     */
    private Timer refreshTimer;

    /**
     * Shared by the activity and every holder; timer and connectivity work is posted here so view
     * changes run on the thread of the looper it was created with.
     */
    private static Handler handler = new Handler();

    @Override
    public void onConnectivityChanged(Context context, boolean connected, boolean networkChanged) {
        // The rebuild runs one second after the change and reads recyclerView only when it runs,
        // skipping it if there is no view or adapter.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null && recyclerView.getAdapter() != null){
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        }, 1000);
    }

    /**
     * Row holder for one task, adding a progress bar and status text to the card views of
     * CardListItemViewHolder such as cover and title.
     */
    public static class ViewHolder extends CardListItemViewHolder {
        /**
         * Set on every bind and null when the position lies beyond all four lists; updateProgress
         * reads it.
         */
        public DownloadTask task;

        @BindView( R.id.download_progress)
        public ProgressBar progressBar;

        @BindView( R.id.download_status)
        public TextView status;

        /**
         * True only for completed rows; the refresh timer skips such rows, and updateProgress
         * clears their status when progress is 0.
         */
        public boolean downloaded;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binds progressBar and status from itemView.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Reads the progress on the caller's thread, then applies it to the views through the
         * handler. Returns 0 when there is no task.
         */
        public int updateProgress(){
            int progress;
            if (task == null){
                progress = 0;
            }else{
                progress = DownloadManager.getInstance().getTaskProgress(task);
            }
            // Copied into final locals so the posted runnable can capture them.
            final int progressValue = progress;

            final String progressText;
            if (task == null){
                progressText = null;
            }else{
                progressText = DownloadManager.getInstance().getProgressText(task);
            }

            // The runnable reads the downloaded field when it runs, not when posted. A progress of
            // 0 on a row that is not downloaded leaves the status text as it was, for example the
            // empty text set during bind.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setProgress(progressValue);
                    if (progressValue > 0){
                        progressBar.setVisibility(View.VISIBLE);
                        status.setText(progressText);
                    }else if (downloaded){
                        status.setText("");
                    }
                }
            });

            return progress;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A daemon timer, whose first tick comes after 500 ms and then every 500 ms.
        refreshTimer = new Timer(true);
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Layout and holder state belong to the main thread, so the visible rows are
                // read there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int firstIndex = layoutManager.findFirstVisibleItemPosition();
                        int lastIndex = layoutManager.findLastVisibleItemPosition();
                        // Both methods return -1 when no row is laid out, for example on an empty
                        // list, and then nothing is refreshed.
                        if (firstIndex >= 0 && lastIndex >= 0) {
                            for (int i = firstIndex; i <= lastIndex; ++i){
                                // Returns null for a position with no attached holder; the check
                                // below skips those rows.
                                ViewHolder holder = (ViewHolder) recyclerView.findViewHolderForLayoutPosition(i);
                                if (holder instanceof ViewHolder == false)
                                    continue;

                                // Only running rows show a progress bar. Completed, waiting and
                                // paused rows have no progress to refresh.
                                if (holder.downloaded || holder.progressBar.getVisibility() != View.VISIBLE)
                                    continue;

                                holder.updateProgress();
                            }
                        }
                    }
                });

                // consumeDirty is called on the timer thread on each tick; when it returns true
                // the whole list is rebuilt on the handler, so rows can move between buckets.
                if (DownloadManager.getInstance().consumeDirty()){
                    if (recyclerView != null && recyclerView.getAdapter() != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        }, 500, 500);

        // Registered only while resumed; onPause removes it.
        NetworkMonitor.getInstance().addListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling stops further ticks, but runnables already posted to the handler can still
        // run afterwards.
        refreshTimer.cancel();
        refreshTimer = null;
        NetworkMonitor.getInstance().removeListener(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_download);
        ButterKnife.bind(this);

        // Vertical and not reversed, so position 0 (the first running task) is at the top.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter asks DownloadManager for the current lists on every call, so changes in the
        // manager appear only after notifyDataSetChanged.
        recyclerView.setAdapter(new RecyclerView.Adapter() {

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The cast holds because onCreateViewHolder always builds this ViewHolder type.
                bindItemViewHolder((ViewHolder)holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createItemViewHolder(parent, viewType);
            }

            public ViewHolder createItemViewHolder(ViewGroup parent, int viewType){
                // Rows reuse the item_rank layout, whose view and feel icons, counts and duration
                // are hidden during bind.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank, parent, false);
                return new ViewHolder(view);
            }

            public void bindItemViewHolder(final ViewHolder viewHolder, int position){
                // Null when the position lies beyond all four lists; the else branch then clears
                // cover and title.
                DownloadTask task = getTaskAt(position);
                viewHolder.task = task;

                if (task != null){
                    if (task.getThumbnail() != null){
                        viewHolder.cover.setImageURI(Uri.parse(task.getThumbnail()));
                    }else{
                        viewHolder.cover.setImageURI((String)null);
                    }

                    viewHolder.title.setText(task.getTitle());
                }else{
                    viewHolder.cover.setImageURI((String)null);
                    viewHolder.title.setText(null);
                }

                // Holders are recycled, so every view state and both listeners are reset on each
                // bind before the settings for the task's bucket are applied.
                viewHolder.viewIcon.setVisibility(View.INVISIBLE);
                viewHolder.feelIcon.setVisibility(View.INVISIBLE);
                viewHolder.viewCount.setVisibility(View.INVISIBLE);
                viewHolder.feelCount.setVisibility(View.INVISIBLE);
                viewHolder.status.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.duation.setVisibility(View.GONE);

                viewHolder.itemView.setOnLongClickListener(null);
                viewHolder.itemView.setOnClickListener(null);

                // Same arithmetic as getTaskAt: with 2 running, 1 waiting and 3 paused tasks,
                // position 4 fails 4 < 2 and becomes 2, fails 2 < 1 and becomes 1, and 1 < 3 picks
                // the paused branch.
                if (position < DownloadManager.getInstance().getRunningTasks().size()){
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.status.setText("");
                    // Shows current progress right away instead of waiting for the next timer
                    // tick.
                    viewHolder.updateProgress();
                    viewHolder.downloaded = false;

                    // Running rows pause their task on click and offer pause or delete on long
                    // press.
                    setLongClickMenu(task.getVideoId(), viewHolder.itemView, true, false);
                    setClickAction(task.getVideoId(), viewHolder.itemView, true, false);
                }else{
                    viewHolder.progressBar.setVisibility(View.GONE);
                    position -= DownloadManager.getInstance().getRunningTasks().size();
                    if (position < DownloadManager.getInstance().getWaitingTasks().size()){
                        viewHolder.status.setText(R.string.download_waiting);
                        viewHolder.downloaded = false;

                        // Waiting rows are passed isRunning true, so their click and menu pause
                        // the task just as on running rows.
                        setLongClickMenu(task.getVideoId(), viewHolder.itemView, true, false);
                        setClickAction(task.getVideoId(), viewHolder.itemView, true, false);
                    }else{
                        position -= DownloadManager.getInstance().getWaitingTasks().size();
                        if (position < DownloadManager.getInstance().getPausedTasks().size()){
                            viewHolder.status.setText(R.string.download_paused);
                            viewHolder.downloaded = false;

                            // Paused rows offer start, which resumes only on Wi-Fi.
                            setLongClickMenu(task.getVideoId(), viewHolder.itemView, false, false);
                            setClickAction(task.getVideoId(), viewHolder.itemView, false, false);
                        }else{
                            // Completed rows hide the progress bar, and the refresh timer skips
                            // them.
                            viewHolder.downloaded = true;

                            // File.length gives 0 for a missing file, so such a row shows only the
                            // downloaded text; otherwise the text is the downloaded string, " / "
                            // and FileUtils.formatSize of the byte count.
                            long fileSize = new File(task.getSavedFile()).length();
                            if (fileSize > 0){
                                viewHolder.status.setText(ResourceUtils.getString(MyDownloadActivity.this, R.string.downloaded) + " / " + FileUtils.formatSize(fileSize));
                            }else{
                                viewHolder.status.setText(R.string.downloaded);
                            }

                            // Completed rows open playback on click and offer only delete on long
                            // press.
                            setLongClickMenu(task.getVideoId(), viewHolder.itemView, false, true);
                            setClickAction(task.getVideoId(), viewHolder.itemView, false, true);
                        }
                    }
                }
            }

            @Override
            public int getItemCount() {
                // Sums the four lists. RecyclerView asks for the count during layout, so setting
                // noDataView here keeps the empty view in step with each rebuild.
                int total = DownloadManager.getInstance().getRunningTasks().size()
                        + DownloadManager.getInstance().getWaitingTasks().size()
                        + DownloadManager.getInstance().getPausedTasks().size()
                        + DownloadManager.getInstance().getCompletedTasks().size();
                if (total == 0){
                    noDataView.setVisibility(View.VISIBLE);
                }else{
                    noDataView.setVisibility(View.GONE);
                }
                return total;
            }

        });
    }

    private void setClickAction(final String videoId, View view, final boolean isRunning, final boolean isDownloaded) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A downloaded row whose local list is null goes to the else branch, where
                // isRunning is false, so it is handled like a paused task.
                if (isDownloaded && DownloadManager.getInstance().getLocalList() != null){
                    TabState.getInstance().setPendingTab(DownloadManager.getInstance().createLocalTab(), DownloadManager.getInstance().indexOfVideo(videoId));
                    navigate("amaze://play");
                }else{
                    if (isRunning) {
                        DownloadManager.getInstance().pauseTask(videoId);
                        if (recyclerView != null && recyclerView.getAdapter() != null){
                            // The list is rebuilt at once so the task moves to its new bucket
                            // without waiting for the timer.
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    } else {
                        if (HttpUtils.isWifiConnected(MyDownloadActivity.this)) {
                            DownloadManager.getInstance().resumeTask(MyDownloadActivity.this, videoId);
                            if (recyclerView != null && recyclerView.getAdapter() != null){
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        } else {
                            showToast(R.string.need_wifi);
                        }
                    }
                }
            }
        });
    }

    /**
     * The menu holds pause and delete for running or waiting rows, start and delete for paused
     * rows, and only delete for completed rows, so index 1 is always delete.
     */
    private void setLongClickMenu(final String videoId, View view, final boolean isRunning, final boolean isDownloaded) {
        if (view == null)
            return;

        // The row's tag is set to its video id.
        view.setTag(videoId);
        List<String> items = new ArrayList<>();
        if (isRunning){
            items.add(ResourceUtils.getString(this, R.string.pause));
        }else if (!isDownloaded){
            items.add(ResourceUtils.getString(this, R.string.start));
        }
        items.add(ResourceUtils.getString(this, R.string.delete));
        final String[] itemArray = new String[items.size()];
        for (int i = 0; i < items.size(); ++i){
            itemArray[i] = items.get(i);
        }

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Dialogs.showListDialog(v.getContext(), itemArray, new Dialogs.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int which) {
                        // For completed rows the single item at index 0 is delete, so that case
                        // also goes to showDeleteConfirm.
                        if (which == 0){
                            if (isRunning) {
                                DownloadManager.getInstance().pauseTask(videoId);
                                if (recyclerView != null && recyclerView.getAdapter() != null){
                                    recyclerView.getAdapter().notifyDataSetChanged();
                                }
                            }else{
                                if (!isDownloaded){
                                    if (HttpUtils.isWifiConnected(MyDownloadActivity.this)) {
                                        DownloadManager.getInstance().resumeTask(MyDownloadActivity.this, videoId);
                                        if (recyclerView != null && recyclerView.getAdapter() != null){
                                            recyclerView.getAdapter().notifyDataSetChanged();
                                        }
                                    } else {
                                        showToast(R.string.need_wifi);
                                    }
                                }else{
                                    showDeleteConfirm(videoId);
                                }
                            }
                        }else{
                            showDeleteConfirm(videoId);
                        }
                    }
                });
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });
    }

    /**
     * Asks before deleting. On confirm it removes the video, rebuilds the list and sets noDataView
     * from the four list sizes. Cancel and close change nothing.
     */
    private void showDeleteConfirm(final String videoId) {
        Dialogs.showConfirmDialog(this, null, ResourceUtils.getString(this, R.string.is_delete_downlaod),
                ResourceUtils.getString(this, R.string.delete_download_hint),
                ResourceUtils.getString(this, R.string.yes),
                ResourceUtils.getString(this, R.string.cancel),
                new Dialogs.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        DownloadManager.getInstance().removeVideo(videoId);
                        if (recyclerView != null && recyclerView.getAdapter() != null){
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                        if (DownloadManager.getInstance().getRunningTasks().size()
                                + DownloadManager.getInstance().getWaitingTasks().size()
                                + DownloadManager.getInstance().getPausedTasks().size()
                                + DownloadManager.getInstance().getCompletedTasks().size() == 0) {
                            noDataView.setVisibility(View.VISIBLE);
                        }else{
                            noDataView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onClose() {

                    }
                });
    }

    // Positions run through running, waiting, paused and completed tasks in that order
    private DownloadTask getTaskAt(int position) {
        // Stays null when the position is at or beyond the total, for example position 3 with 2
        // running and 1 completed task: 3 becomes 1, and 1 < 1 fails.
        DownloadTask task = null;
        if (position < DownloadManager.getInstance().getRunningTasks().size()){
            task = DownloadManager.getInstance().getRunningTasks().get(position);
        }else{
            position -= DownloadManager.getInstance().getRunningTasks().size();
            if (position < DownloadManager.getInstance().getWaitingTasks().size()){
                task = DownloadManager.getInstance().getWaitingTasks().get(position);
            }else{
                position -= DownloadManager.getInstance().getWaitingTasks().size();
                if (position < DownloadManager.getInstance().getPausedTasks().size()){
                    task = DownloadManager.getInstance().getPausedTasks().get(position);
                }else{
                    position -= DownloadManager.getInstance().getPausedTasks().size();
                    if (position < DownloadManager.getInstance().getCompletedTasks().size()){
                        task = DownloadManager.getInstance().getCompletedTasks().get(position);
                    }
                }
            }
        }
        return task;
    }

    /**
     * Returns the download_title string.
     */
    @Override
    protected String unregisterEvents() {
        return ResourceUtils.getString(this, R.string.download_title);
    }
}
