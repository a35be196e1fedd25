/*
 * Callback that fills the given SwipeMenu with whatever items the implementer adds.
 */
package com.android.mediaplanet.me.view.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
