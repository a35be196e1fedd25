package com.android.mediaplanet.event.meta;

public interface SubscriberInfoIndex {
    /**
     * Looks up precomputed subscriber metadata for the given subscriber class.
     */
    SubscriberInfo getSubscriberInfo(Class<?> subscriberClass);
}
