/*
 * Queues analytics events in a local Realm database and uploads them in batches. onLogEvent stores
 * each event's JSON as a StoredLog and then calls upload. upload marks every unsent row as sending
 * and copies the rows into one Logs payload when forced, when 100 or more rows are waiting, or
 * when 60 seconds have passed since the last success. sendLogs gzips and posts the payload. On
 * success the rows marked sending are deleted; otherwise they are flagged unsent again for a later
 * attempt. init must run first, because it builds the Realm configuration, Gson and the service.
 */
package com.selnevo.support.framework.statistics;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.selnevo.support.framework.model.ResponseData;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.framework.network.RetrofitFactory;
import com.selnevo.support.framework.realm.RealmConfigs;
import com.selnevo.support.framework.statistics.model.Logs;
import com.selnevo.support.framework.statistics.model.OneLog;
import com.selnevo.support.framework.statistics.service.StatisticsService;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class StatisticsManager implements LogEvent.LogListener {
    private static volatile StatisticsManager instance;

    public static StatisticsManager getInstance() {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null)
                    instance = new StatisticsManager();
            }
        }

        return instance;
    }

    private RealmConfiguration realm;
    private Gson gson;
    private String topic;
    private String imei;
    /**
     * Seconds since the epoch of the last successful upload; at 0, the interval check passes on
     * the first non-forced call.
     */
    private int lastUpload = 0;
    private int uploadInterval = 60;
    private int batchSize = 100;
    private StatisticsService service;
    /**
     * Set before the request is enqueued and cleared in both callbacks; while it is true, upload
     * builds no new batch.
     */
    private volatile boolean uploading = false;

    private StatisticsManager() {
    }

    public void init(Context context, String topic, String baseUrl) {
        this.topic = topic;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // If the identifier is refused, every stored event and uploaded item carries a null
            // imei.
            this.imei = tm.getDeviceId();
        } catch (SecurityException e) {
            // Without access to the identifier, imei stays null.
        }
        this.realm = RealmConfigs.create(context, "statistics_logs");
        this.gson = RetrofitFactory.getInstance().createGson();

        // Rows still flagged sending from an earlier run are made unsent, so this first upload
        // includes them.
        resetSending();

        RetrofitFactory factory = RetrofitFactory.getInstance();
        Retrofit retrofit = factory.newRetrofitBuilder()
                .baseUrl(baseUrl)
                .build();

        service = retrofit.create(StatisticsService.class);

        // A forced upload sends any backlog left from earlier runs.
        upload(true);
    }

    /**
     * synchronized so two callers cannot build overlapping batches. Example: 30 waiting rows,
     * lastUpload 1000, now 1070; 1060 < 1070, so the batch is built.
     */
    public synchronized void upload(boolean force) {
        Logs logs = null;
        Realm r = Realm.getInstance(realm);

        RealmResults<StoredLog> collection = r.where(StoredLog.class)
                .equalTo("sending", false)
                .findAll();

        int now = (int) (System.currentTimeMillis() / 1000);
        boolean shouldUpload = !uploading && collection.size() > 0;

        if (shouldUpload) {
            if (force || collection.size() >= batchSize || lastUpload + uploadInterval < now) {
                logs = new Logs();
                logs.setTopic(this.topic);
                List<OneLog> items = new ArrayList<>();
                r.beginTransaction();

                // All selected rows are flagged in one transaction, so a later call's "sending ==
                // false" query skips them while this batch is in flight.
                for (StoredLog storedLog : collection) {
                    storedLog.setSending(true);
                    OneLog item = new OneLog();
                    item.setLeadppId(storedLog.getLeappId());
                    item.setGuid(storedLog.getGuid());
                    item.setTimestamp(storedLog.getTimestamp());
                    item.setImei(imei);
                    item.setLog(storedLog.getContent());
                    items.add(item);
                }

                r.commitTransaction();
                logs.setLogs(items);
            }
        }

        // Closed before sending; Logs holds plain copies, so no managed Realm object leaves this
        // thread.
        r.close();
        sendLogs(logs);
    }

    public void sendLogs(Logs logs) {
        if (logs != null) {
            // Only the list is serialized; the topic travels as a separate call argument.
            String content = gson.toJson(logs.getLogs());
            byte[] compressed = HttpUtils.gzip(content);
            MultipartBody.Part part = MultipartBody.Part.createFormData("logs", "",
                    RequestBody.create(MediaType.parse("application/json"), compressed));

            uploading = true;

            service.uploadLogs(logs.getTopic(), part).enqueue(new Callback<ResponseData<Void>>() {
                @Override
                public void onResponse(Call<ResponseData<Void>> call, Response<ResponseData<Void>> response) {
                    // Success needs both a parsed body and its own success flag; an HTTP error
                    // with no body counts as failure.
                    if (response.body() != null && response.body().isSuccessful()) {
                        lastUpload = (int) (System.currentTimeMillis() / 1000);
                        clearSent();
                    } else {
                        resetSending();
                    }

                    uploading = false;
                }

                @Override
                public void onFailure(Call<ResponseData<Void>> call, Throwable t) {
                    resetSending();
                    uploading = false;
                }
            });
        }
    }

    /**
     * Opens and closes its own Realm instance because Realm instances belong to one thread. It
     * flips all sending rows back to unsent and skips the transaction when none exist.
     */
    private void resetSending() {
        Realm r = Realm.getInstance(realm);

        RealmResults<StoredLog> collection = r.where(StoredLog.class)
                .equalTo("sending", true)
                .findAll();

        if (collection.size() > 0) {
            r.beginTransaction();

            for (StoredLog storedLog : collection) {
                storedLog.setSending(false);
            }

            r.commitTransaction();
        }

        r.close();
    }

    /**
     * Deletes every row currently flagged sending, which are the rows of the batch that just
     * succeeded.
     */
    private void clearSent() {
        Realm r = Realm.getInstance(realm);

        RealmResults<StoredLog> collection = r.where(StoredLog.class)
                .equalTo("sending", true)
                .findAll();

        if (collection.size() > 0) {
            r.beginTransaction();
            collection.deleteAllFromRealm();
            r.commitTransaction();
        }

        r.close();
    }

    @Override
    public void onLogEvent(LogEvent event, boolean highPriority) {
        Realm r = Realm.getInstance(realm);
        r.beginTransaction();
        StoredLog storedLog = r.createObject(StoredLog.class);
        // Set before toJson so the stored JSON content includes the imei.
        event.setImei(imei);
        storedLog.setGuid(event.getGuid());
        storedLog.setLeappId(event.getLeappId());
        storedLog.setTimestamp(event.getTimestamp());
        storedLog.setContent(event.toJson(gson));
        r.commitTransaction();
        r.close();
        // highPriority true forces an upload regardless of batch size and interval; LogEvent.send
        // passes false.
        upload(highPriority);
    }
}
