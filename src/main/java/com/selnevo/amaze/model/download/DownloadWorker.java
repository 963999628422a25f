/*
 * Downloads one task's URL into its temp file in ranged pieces, appending each piece, so a new
 * worker resumes from the temp file's current length. start first reads the content length on the
 * given executor; if the server answers 403 it retries once with a fresh URL from VideoRepository.
 * downloadChunk then fetches one range and schedules the next on ThreadPools until the downloaded
 * size reaches the total. Results go to the Listener: onSuccess when done, onError on I/O failure,
 * and onCancel from pause. release detaches the listener and the task, so later callbacks and
 * chunks do nothing.
 */
package com.selnevo.amaze.model.download;

import com.selnevo.amaze.model.api.VideoRepository;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.DownloadTask;
import com.selnevo.support.framework.storage.FileUtils;
import com.selnevo.support.framework.threading.CallbackThreadPool;
import com.selnevo.support.framework.threading.ThreadPools;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class DownloadWorker {
  // 一次只下载1M
  private static final long chunkSize = 1024 * 1024;

  private Listener manager;
  private DownloadTask task;
  private File tmpFile;
  /**
   * Starts at the temp file's length, so progress and the next Range request continue from bytes
   * already on disk.
   */
  private long downloadedSize;
  private boolean running;
  private boolean finished;
  private long totalSize;

  // 返回的是已经乘以1000的数
  public int getProgress() {
    if (finished) { return 1000; }
    if (totalSize == 0) {
      return 0;
    }

    // The product is formed in long before the cast: 3145728 of 10485760 bytes gives
    // 3145728*1000/10485760 = 300.
    return (int) (downloadedSize * 1000 / totalSize);
  }

  public String getProgressText() {
    if (finished || totalSize == 0) {
      return null;
    } else {
      return FileUtils.formatSize(downloadedSize) + " / " + FileUtils.formatSize(totalSize);
    }
  }

  public DownloadTask getTask() {
    return task;
  }

  public DownloadWorker(DownloadTask task, Listener manager) {
    this.task = task;
    this.manager = manager;

    initProgress();
  }

  private void initProgress() {
    downloadedSize = 0;
    finished = false;
    running = false;

    tmpFile = new File(task.getTmpFile());
    if (tmpFile.exists()) {
      downloadedSize = tmpFile.length();
    }
  }

  private void downloadChunk() {
    // release() may clear the task before a chunk scheduled earlier runs.
    final DownloadTask task = this.task;
    if (task == null) { return; }
    try {
      File f = new File(task.getTmpFile());
      URL url = new URL(task.getUrl());
      URLConnection c = url.openConnection();
      // After 1048576 bytes the header reads "bytes=1048576-2097152"; the output stream opens in
      // append mode so the bytes extend the existing temp file.
      c.setRequestProperty(
          "Range",
          "bytes=" +
          downloadedSize +
          "-" +
          (downloadedSize + chunkSize)
      );
      c.setAllowUserInteraction(true);

      try (OutputStream out = new FileOutputStream(f, true);
          InputStream in = new BufferedInputStream(c.getInputStream(), 16 * 1024)) {
        byte[] buf = new byte[16 * 1024];
        int count = in.read(buf, 0, buf.length);
        while (count != -1) {
          out.write(buf, 0, count);
          downloadedSize += count;

          // 避免过多次循环, 节约资源
          if (!running) {
            break;
          }

          count = in.read(buf, 0, buf.length);
        }
      }
    } catch (IOException e) {
      running = false;
      if (manager != null) {
        manager.onError(this);
      }
    }

    // Only a still-running worker goes on; at the total it sets finished so getProgress returns
    // 1000, otherwise the next chunk goes to the shared ThreadPools rather than the executor given
    // to start.
    if (running) {
      if (downloadedSize >= totalSize) {
        running = false;
        finished = true;
        if (manager != null) {
          manager.onSuccess(this);
        }
      } else {
        ThreadPools.execute( new Runnable() {
          @Override
          public void run() {
            downloadChunk();
          }
        });
      }
    }
  }

  public void start(CallbackThreadPool executor) {
    // Ignored while already running or after finishing, so repeated start calls don't launch a
    // second download.
    if (running || finished) { return; }
    running = true;

    executor.execute(new Runnable() {
      @Override
      public void run() {
      if (task == null) { return; }
      if (task.getTmpFile() != null) {
        // Creates the temp file's parent directory before any chunk opens it for writing.
        int p = task.getTmpFile().lastIndexOf("/");
        if (p > 0) {
          FileUtils.ensureDirectory(task.getTmpFile().substring(0, p));
        }
      }

      // 先拿到总文件大小
      boolean isAuthFail = false;
      try {
        URL url = new URL(task.getUrl());
        URLConnection c = url.openConnection();
        c.setConnectTimeout(5000);
        c.setAllowUserInteraction(true);
        // This probe reads the total size; a 403 sets isAuthFail, so the exception thrown by
        // getInputStream does not report an error.
        totalSize = c.getContentLength();

        if (c instanceof HttpURLConnection) {
          HttpURLConnection httpConnection = (HttpURLConnection) c;
          if (httpConnection.getResponseCode() == 403) {
            isAuthFail = true;
          }
        }

        InputStream in = c.getInputStream();
        in.close();
      } catch (IOException e) {
        if (!isAuthFail) {
          running = false;
          if (manager != null) {
            manager.onError(DownloadWorker.this);
          }
        }
      }

      if (isAuthFail) {
        // Loads the card again to get a new path, then probes once more; any failure on this
        // second try is reported through onError.
        Card card = VideoRepository.getInstance().loadDetailSync(task.getVideoId());
        if (card != null && card.getPath() != null) {
          task.setUrl(card.getPath());

          try {
            URL url = new URL(task.getUrl());
            URLConnection c = url.openConnection();
            c.setConnectTimeout(5000);
            c.setAllowUserInteraction(true);
            totalSize = c.getContentLength();

            InputStream in = c.getInputStream();
            in.close();
          } catch (IOException e) {
            running = false;
            if (manager != null) {
              manager.onError(DownloadWorker.this);
            }
          }
        } else {
          running = false;
          if (manager != null) {
            manager.onError(DownloadWorker.this);
          }
        }
      }

      if (running) {
        downloadChunk();
      }
      }
    });

  }

  /**
   * Only clears running, so the current chunk loop stops after its next read; onCancel is called
   * at once on the caller's thread.
   */
  public void pause() {
    running = false;
    if (manager != null) {
      manager.onCancel(this);
    }
  }

  /**
   * Clearing task makes a pending downloadChunk or start runnable return early, and clearing
   * manager silences later callbacks.
   */
  public void release() {
    manager = null;
    tmpFile = null;
    task = null;
  }

  public interface Listener {
    void onSuccess(DownloadWorker worker);
    void onCancel(DownloadWorker worker);
    void onError(DownloadWorker worker);
  }
}
