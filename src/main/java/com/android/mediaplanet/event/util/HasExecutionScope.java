/*
 * Lets an object store and return an arbitrary execution-scope object.
 */
package com.android.mediaplanet.event.util;

public interface HasExecutionScope {

    void setExecutionScope(Object scope);

    Object getExecutionScope();
}
