/*
 * Builds AnalyticsEvents stamped with the device guid, the current time and the user id, sent
 * through StatisticsManager. setAppContext must run first; until it does, events are created with
 * a null context.
 */
package com.selnevo.amaze.helper;

import android.content.Context;

import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.support.framework.common.CommonManager;
import com.selnevo.support.framework.statistics.StatisticsManager;

public class EventFactory {
    private static Context appContext;

    public static void setAppContext(Context context) {
        EventFactory.appContext = context;
    }

    /**
     * The guid, time and user id are read when the event is created, so an event built before
     * login keeps the earlier user id even if it is sent later.
     */
    public static AnalyticsEvent createEvent(String csAction) {
        final CommonManager commonManager = CommonManager.getInstance();
        String guid = commonManager.getGuid();
        int timestamp = commonManager.getCurrentTime();
        String userId = AccountManager.getInstance().getLeappId();
        AnalyticsEvent event = new AnalyticsEvent(appContext, StatisticsManager.getInstance(), userId, guid, timestamp);
        event.setAction(csAction);
        return event;
    }
}
