/*
 * Holds a single list of history strings and nothing else.
 */
package com.android.mediaplanet.home.model;

import java.util.List;

public class MHistory {
    public List<String> history;
}
