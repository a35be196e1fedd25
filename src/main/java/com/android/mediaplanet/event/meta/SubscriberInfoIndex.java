/*
 * Looks up the subscriber metadata recorded for a given subscriber class.
 */
package com.android.mediaplanet.event.meta;

import org.greenrobot.eventbus.meta.SubscriberInfo;

public interface SubscriberInfoIndex {
    SubscriberInfo getSubscriberInfo(Class<?> subscriberClass);
}
