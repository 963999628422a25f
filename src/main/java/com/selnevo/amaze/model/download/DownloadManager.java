/*
 * Keeps one process-wide download queue backed by a Realm database named "download", with every
 * task held in one of four in-memory lists (waiting, running, paused, completed). Tasks move
 * between these lists through addDownload, pauseTask, resumeTask, removeVideo and the worker
 * callbacks. init must run before anything else, because it creates the main-thread Handler and
 * the executor and reloads stored tasks. startNext moves the head of the waiting list into running
 * and hands it to a DownloadWorker. Worker callbacks are posted to the main thread, where they
 * update the lists, store the saved file path and call startNext again, while getLocalList shows
 * completed files as cards under the "__!local__" key.
 */
package com.selnevo.amaze.model.download;

import android.content.Context;
import android.os.Handler;

import com.selnevo.amaze.model.AppRealmMigration;
import com.selnevo.amaze.model.cards.CardRepository;
import com.selnevo.amaze.model.cards.CardListCache;
import com.selnevo.amaze.model.cards.PagedList;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.Cover;
import com.selnevo.amaze.model.models.DownloadTask;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.amaze.model.models.Tab;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.framework.storage.FileUtils;
import com.selnevo.support.framework.threading.CallbackThreadPool;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DownloadManager {
  /**
   * Declared volatile so that, with the double-checked locking in getInstance, another thread
   * never sees a half-built instance.
   */
  private static volatile DownloadManager instance;
  public static String defaultTabName = "Downloads";

  public static DownloadManager getInstance() {
    if (instance == null) {
      synchronized (DownloadManager.class) {
        if (instance == null) {
          instance = new DownloadManager();
        }
      }
    }

    return instance;
  }

  private DownloadManager() { }

  /**
   * Called once at startup: callbacks run on the main thread and downloads on one worker thread.
   * Stored tasks come back as completed when their file was saved, otherwise as paused.
   */
  public void init(Context context) {
    handler = new Handler(context.getMainLooper());
    executor = CallbackThreadPool.newFixed(handler, 1);

    // Each stored record is frozen before it is kept, so the lists hold snapshots rather than live
    // objects tied to this Realm instance.
    Realm realm = Realm.getInstance(getRealm());
    RealmResults<DownloadTask> tasks = realm.where(DownloadTask.class).findAll();
    for (int i = 0; i < tasks.size(); i++) {
      DownloadTask task = tasks.get(i).freeze();
      if (task.getSavedFile() != null) {
        // Inserting at index 0 reverses the stored order, so the last stored completed task comes
        // first, just as startDownload also puts new completions at the front.
        completedTasks.add(0, task);
        tasksByVideoId.put(task.getVideoId(), task);
      } else {
        // Unfinished tasks come back paused rather than waiting, so nothing downloads until
        // resumeTask is called for them.
        pausedTasks.add(task);
      }
    }
    realm.close();
  }

  /**
   * tasksByVideoId only holds completed tasks, so this returns null for tasks that are waiting,
   * running or paused.
   */
  public String getSavedFileByVideoId(String videoId) {
    DownloadTask task = this.tasksByVideoId.get(videoId);
    if (task != null) {
      return task.getSavedFile();
    } else {
      return null;
    }
  }
  public boolean hasCompleted() {
    return completedTasks.size() > 0;
  }

  public int getCompletedCount() {
    return completedTasks.size();
  }

  /**
   * Read-and-clear: after any worker callback sets dirty this returns true once, then false until
   * the next change.
   */
  public boolean consumeDirty() {
    if (dirty) {
      dirty = false;
      return true;
    } else {
      return false;
    }
  }

  /**
   * Counts only completed tasks whose file still exists, so the index matches the position in the
   * list built by getLocalList; for completed [A with missing file, B, C], "C" gives 1, and a
   * missing id gives the count of existing files.
   */
  public int indexOfVideo(String videoId) {
    int ret = 0;
    for ( int i = 0; i < completedTasks.size(); i++ ) {
      DownloadTask task = completedTasks.get(i);
      if ( new File(task.getSavedFile()).exists() ) {
        if (task.getVideoId().equals(videoId)) {
          return ret;
        }
        ret++;
      }
    }

    return ret;
  }

  private PagedList<Card> localList;

  /**
   * The paged list is built once, registered in CardListCache, and refreshed on every call so it
   * follows the current completed tasks.
   */
  public PagedList<Card> getLocalList() {
    if (localList == null) {
      localList = new PagedList.Builder<Card>()
        .setLoader(new PagedList.Loader<Card>() {
          @Override
          public void load(String clocationId, HttpUtils.ResultListener<ListData<Card>> listener) {
            ListData<Card> data = new ListData<Card>();
            data.setHasMore(0);

            List<Card> list = new ArrayList<Card>();
            for (int i = 0; i < completedTasks.size(); i++) {
              DownloadTask task = completedTasks.get(i);
              File file = new File(task.getSavedFile());
              if (file.exists()) {
                Card card = CardRepository.getInstance().getCard(task.getVideoId());
                if (card == null) {
                  card = new Card();
                  card.setDisplayId(task.getVideoId());
                  card.setName(task.getTitle());
                  card.setPath(file.toURI().toString());
                  Cover cover = new Cover();
                  cover.setOrigin(task.getCover());
                  cover.setThumbnail(task.getThumbnail());
                  card.setCover(cover);
                }
                list.add(card);
              }
            }

            data.setData(list);
            listener.onSuccess(data);
          }

          @Override
          public boolean shouldAccept(ListData<Card> item) {
            return true;
          }
        })
        .build();

      // This key equals the display id set in createLocalTab, which ties the local tab to this
      // list.
      CardListCache.getInstance().putList("__!local__", localList);
    }

    localList.refresh();
    return localList;
  }

  private Handler handler;

  // 已经下载完成的列表
  private List<DownloadTask> completedTasks = new LinkedList<>();

  // 排队等待下载的列表
  private List<DownloadTask> waitingTasks = new LinkedList<>();

  // 暂停列表
  private List<DownloadTask> pausedTasks = new LinkedList<>();

  // 正在下载的列表，最多只有一个
  private List<DownloadTask> runningTasks = new LinkedList<>();
  /**
   * Completed tasks only, keyed by video id; filled in init and on successful download, cleared by
   * removeVideo.
   */
  private Map<String, DownloadTask> tasksByVideoId = new HashMap<>();
  /**
   * Locked on itself in getProgress, getProgressText, startDownload and releaseWorker, since
   * progress can be read while workers are registered or released.
   */
  private Map<String, DownloadWorker> workersByVideoId = new HashMap<>();
  private CallbackThreadPool executor;
  private RealmConfiguration realm;
  /**
   * Set by every worker callback and read-and-cleared by consumeDirty.
   */
  private boolean dirty = false;
  private boolean paused = false;

  public List<DownloadTask> getPausedTasks() {
    return pausedTasks;
  }

  public List<DownloadTask> getCompletedTasks() {
    return completedTasks;
  }

  public List<DownloadTask> getWaitingTasks() {
    return waitingTasks;
  }

  public List<DownloadTask> getRunningTasks() {
    return runningTasks;
  }

  /**
   * Built once and reused for every Realm.getInstance call in this class.
   */
  private RealmConfiguration getRealm() {
    if (realm == null) {
      realm = new RealmConfiguration.Builder().name("download").schemaVersion(9L).migration(new AppRealmMigration.MigrationStep()).build();
    }
    return realm;
  }

  // 返回的是已经乘以1000的数
  public int getProgress(String videoId) {
    // A worker at 512 of 2048 bytes gives 250; with no registered worker, including for completed
    // tasks, the result is 0.
    synchronized (workersByVideoId) {
      DownloadWorker worker = workersByVideoId.get(videoId);
      if (worker != null) {
        return worker.getProgress();
      } else {
        return 0;
      }
    }
  }

  public int getTaskProgress(DownloadTask task) {
    if (task == null) {
      return 0;
    } else {
      return getProgress(task.getVideoId());
    }
  }

  public String getProgressText(DownloadTask task) {
    if (task == null) {
      return null;
    }

    synchronized (workersByVideoId) {
      DownloadWorker worker = workersByVideoId.get(task.getVideoId());
      if (worker != null) {
        return worker.getProgressText();
      } else {
        return null;
      }
    }
  }

  private void startDownload(final DownloadTask task, final Context context) {
    final DownloadWorker worker = new DownloadWorker(task.freeze(), new DownloadWorker.Listener() {
      @Override
      public void onSuccess(final DownloadWorker finishedWorker) {
        // Posting to the main-thread handler keeps every list change made by a callback on that
        // one thread.
        handler.post(new Runnable() {
          @Override
          public void run() {
            String videoId = finishedWorker.getTask().getVideoId();

            // 从进行中移除
            for (int i = 0; i < runningTasks.size(); i++) {
              if (runningTasks.get(i).getVideoId().equals(
                finishedWorker.getTask().getVideoId())) {
                runningTasks.remove(i);
                break;
              }
            }

            // 临时文件重命名为正式文件
            String tmpFilePath = finishedWorker.getTask().getTmpFile();
            // The temp file is moved to a new timestamped path under "dl"; if the rename fails,
            // the task goes to pausedTasks and its Realm record keeps no saved file.
            String realFilePath = FileUtils.createTimestampedPath("dl", "data");
            if (FileUtils.renameFile(tmpFilePath, realFilePath)) {
              // 重命名成功
              completedTasks.add(0, task);
              tasksByVideoId.put(task.getVideoId(), task);
              task.setSavedFile(realFilePath);

              // 更新 Realm 状态
              Realm realm = Realm.getInstance(getRealm());
              DownloadTask t = realm.where(DownloadTask.class)
                .equalTo("videoId", videoId)
                .findFirst();

              // A null result means the record was already deleted, for example by removeVideo, so
              // only the in-memory state is updated.
              if (t != null) {
                realm.beginTransaction();
                t.setSavedFile(realFilePath);
                realm.commitTransaction();
              }

              realm.close();
            } else {
              pausedTasks.add(task);
            }

            // The worker is released before startNext, so its map entry is gone before the next
            // waiting task gets a worker.
            releaseWorker(finishedWorker);
            startNext(context);
            dirty = true;
          }
        });
      }

      @Override
      public void onCancel(final DownloadWorker canceledWorker) {
        handler.post(new Runnable() {
          @Override
          public void run() {
            markCompleted(canceledWorker);
            startNext(context);
            dirty = true;
          }
        });
      }

      @Override
      public void onError(final DownloadWorker failedWorker) {
        handler.post(new Runnable() {
          @Override
          public void run() {
            markCompleted(failedWorker);
            startNext(context);
            dirty = true;
          }
        });
      }
    });

    // Registered before start so getProgress can see the worker as soon as it begins.
    synchronized (workersByVideoId) {
      workersByVideoId.put(task.getVideoId(), worker);
    }

    worker.start(executor);
  }

  /**
   * Removes the map entry using the worker's own task id, then release drops its listener so any
   * later callback from that worker is ignored.
   */
  private void releaseWorker(DownloadWorker worker) {
    if (worker == null) { return; }

    synchronized (workersByVideoId) {
      if (worker.getTask() != null) {
        workersByVideoId.remove(worker.getTask().getVideoId());
      }
    }

    worker.release();
  }

  // 从进行中移除, 放入暂停列表
  private void markCompleted(DownloadWorker worker) {
    boolean flag = false;
    for (int i = 0; i < runningTasks.size(); i++) {
      if (runningTasks.get(i).getVideoId().equals(
        worker.getTask().getVideoId())) {
        runningTasks.remove(i);
        flag = true;
        break;
      }
    }

    // Only a task still found in runningTasks goes to paused, so a task already removed by
    // removeVideo is not put back.
    if (flag) {
      pausedTasks.add(worker.getTask());
    }

    // 释放 worker
    releaseWorker(worker);
  }

  /**
   * Stops any worker, drops the id from every list and map, deletes the saved and temp files of
   * each matching record, then deletes the records and refreshes the local list if it exists.
   */
  public void removeVideo(String videoId) {
    if (videoId == null) {
      return;
    }

    DownloadWorker worker = workersByVideoId.get(videoId);
    // Because the lists are cleared here before the posted onCancel runs, markCompleted then finds
    // no running task and does not move it to paused.
    workersByVideoId.remove(videoId);

    if (worker != null) {
      worker.pause();
    }

    removeFromList(videoId, runningTasks);
    removeFromList(videoId, completedTasks);
    removeFromList(videoId, waitingTasks);
    removeFromList(videoId, pausedTasks);
    tasksByVideoId.remove(videoId);

    Realm realm = Realm.getInstance(getRealm());
    RealmResults<DownloadTask> list = realm.where(DownloadTask.class)
      .equalTo("videoId", videoId).findAll();

    for (int i = 0; i < list.size(); i++) {
      String file = list.get(i).getSavedFile();
      if (file != null) {
        FileUtils.deleteFile(file);
      }

      file = list.get(i).getTmpFile();
      if (file != null) {
        FileUtils.deleteFile(file);
      }
    }

    realm.beginTransaction();
    list.deleteAllFromRealm();
    realm.commitTransaction();
    realm.close();

    if (this.localList != null) {
      this.localList.refresh();
    }
  }

  private void removeFromList(String videoId, List<DownloadTask> list) {
    // Walks backward so removals don't shift entries not yet visited, and removes every duplicate.
    for (int i = list.size() - 1; i >= 0; i--) {
      if (i < list.size() && list.get(i).getVideoId().equals(videoId)) {
        list.remove(i);
      }
    }
  }

  /**
   * For a running task, pause triggers onCancel, which moves it to paused on the main thread; a
   * waiting task is moved directly; paused or completed tasks are left as they are.
   */
  public void pauseTask(String videoId) {
    DownloadWorker worker = workersByVideoId.get(videoId);
    if (worker != null) {
      worker.pause();
    }

    DownloadTask task = null;
    for (int i = 0; i < waitingTasks.size(); i++) {
      if (waitingTasks.get(i).getVideoId().equals(videoId)) {
        task = waitingTasks.get(i);
        waitingTasks.remove(i);
        break;
      }
    }

    if (task != null) {
      pausedTasks.add(task);
    }
  }

  /**
   * Moves a paused task to the end of the waiting list; it starts now only if nothing is running.
   */
  public void resumeTask(Context context, String videoId) {
    if (videoId == null) { return; }

    DownloadTask task = null;
    for (int i = 0; i < pausedTasks.size(); i++) {
      if (pausedTasks.get(i).getVideoId().equals(videoId)) {
        task = pausedTasks.get(i);
        pausedTasks.remove(i);
        break;
      }
    }

    if (task != null) {
      waitingTasks.add(task);
      startNext(context);
    }
  }

  private void startNext(Context context) {
    if (paused) { return; }
    // At most one task runs at a time: it starts only when runningTasks is empty, taking the
    // oldest waiting task first.
    if (runningTasks.size() < 1 && waitingTasks.size() > 0) {
      DownloadTask task = waitingTasks.get(0);
      waitingTasks.remove(0);
      runningTasks.add(task);

      startDownload(task, context);
    }
  }

  public boolean isDownloaded(Card card) {
    Realm realm = Realm.getInstance(getRealm());
    // True for any stored record, even one whose download has not finished.
    if (realm.where(DownloadTask.class).equalTo("videoId", card.getDisplayId()).findFirst() != null) {
      realm.close();
      return true;
    } else {
      realm.close();
      return false;
    }
  }

  public boolean addDownload(Card card, Context context) {
    // 在数据库里搜索视频
    Realm realm = Realm.getInstance(getRealm());

    DownloadTask task = realm.where(DownloadTask.class)
      .equalTo("videoId", card.getDisplayId()).findFirst();

    // An existing record for the display id, in any state, makes this return false with no change.
    if (task == null) {

      realm.beginTransaction();
      task = realm.createObject(DownloadTask.class);
      task.setVideoId(card.getDisplayId());
      task.setUrl(card.getPath());
      // A new record gets a timestamped temp path under "tmp"; the frozen copy queued below
      // matches how init loads tasks.
      task.setTmpFile(FileUtils.createTimestampedPath("tmp", "dl"));
      task.setTitle(card.getName());
      task.setCover(card.getCover().getOrigin());
      task.setThumbnail(card.getCover().getThumbnail());

      realm.commitTransaction();

      if (paused) {
        pausedTasks.add(task.freeze());
      } else {
        waitingTasks.add(task.freeze());
        startNext(context);
      }

      realm.close();
      return true;
    } else {
      realm.close();
      return false;
    }
  }

  public Tab createLocalTab() {
    Tab ret = new Tab();
    ret.setName(defaultTabName);
    // Same key under which getLocalList registers its list in CardListCache.
    ret.setDisplayId("__!local__");
    ret.setNotCutVideo(1);

    return ret;
  }
}
