/*
 * A lazily created singleton that sends requests about masters through a Retrofit MasterService
 * built once in the private constructor. These cover the home page, winner videos, material
 * sign-up, video choice, tabs and podiums. Each method starts an asynchronous call with enqueue
 * and returns at once. Results reach the caller's listener through a callback wrapper, and one
 * instance and service are shared by every caller.
 */
package com.selnevo.amaze.model.master;

import com.selnevo.amaze.helper.AppConfigurator;
import com.selnevo.amaze.helper.Callbacks;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.FestivalVideo;
import com.selnevo.amaze.model.models.HomePage;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.amaze.service.MasterService;
import com.selnevo.support.framework.network.HttpUtils;

public class MasterRepository {
    private MasterService service;
    /**
     * Declared volatile so the double-checked locking in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile MasterRepository instance = null;

    public static MasterRepository getInstance() {
        if(null == instance) {
            synchronized (MasterRepository.class) {
                if(null == instance) {
                    instance = new MasterRepository();
                }
            }
        }
        return instance;
    }

    /**
     * The service proxy comes from the app-wide Retrofit builder with a fixed base URL, and every
     * later call reuses it.
     */
    private MasterRepository() {
        this.service = AppConfigurator.getRetrofitBuilder()
                .baseUrl("https://api.backend.example/")
                .build().create(MasterService.class);
    }

    public void getHomePage(final HttpUtils.ResultListener<HomePage> listener) {
        // The caller's listener is wrapped in Callbacks.ForwardingCallback, which receives the
        // response and passes it on.
        service.getHomePage().enqueue(new Callbacks.ForwardingCallback<HomePage>(listener));
    }

    /**
     * Page size is fixed at 40. This method wraps the listener in HttpUtils.ListenerCallback,
     * where the others use Callbacks.ForwardingCallback.
     */
    public void getWinnerVideos(String masterId, final HttpUtils.ResultListener<ListData<FestivalVideo>> listener) {
        service.getWinnerVideoList(masterId, 40)
                .enqueue(new HttpUtils.ListenerCallback<ListData<FestivalVideo>>(listener));
    }

    /**
     * All arguments are sent unchanged, with no trimming or checks here.
     */
    public void signUpMaterial(String masterId, Integer type, Integer category, String title, String description,
                               String tags, String cover, String mediaFiles, String duration, final HttpUtils.ResultListener<Void> listener) {
        service.signUpMaterial(masterId, type, category, title, description, tags, cover, mediaFiles, duration)
                .enqueue(new Callbacks.ForwardingCallback<Void>(listener));
    }

    public void chooseVideo(String masterId, String videoId, final HttpUtils.ResultListener<Void> listener) {
        // The listener learns only success or error, because the result type is Void.
        service.chooseVideo(masterId, videoId).enqueue(new Callbacks.ForwardingCallback<Void>(listener));
    }

    public void getMasterTabs(String masterId, final HttpUtils.ResultListener<ListData<Card>> listener) {
        service.getMasterTabs(masterId).enqueue(new Callbacks.ForwardingCallback<ListData<Card>>(listener));
    }

    /**
     * tabId selects which tab's podium cards are fetched for the given master.
     */
    public void getMasterPodiums(String masterId, String tabId, final HttpUtils.ResultListener<ListData<Card>> listener) {
        service.getMasterpodiums(masterId, tabId)
                .enqueue(new Callbacks.ForwardingCallback<ListData<Card>>(listener));
    }
}
