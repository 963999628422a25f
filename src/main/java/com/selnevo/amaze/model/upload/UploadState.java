/*
 * Holds the mutable state of one video upload as VideoUploader tracks it: the task id, the storage
 * key, the progress fraction, the start time used for remaining-time estimates, and two flags. The
 * cancelled flag is set both by a user cancel and by a failed upload, and it marks a task that may
 * be started again.
 */
package com.selnevo.amaze.model.upload;

public class UploadState {
    private String taskId;
    private String key;
    private float progress;
    private boolean finished;
    private boolean cancelled;
    private long startTime;

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
