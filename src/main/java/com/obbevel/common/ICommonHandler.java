/*
 * Declares the hooks shared code uses to start play, show records and reach a Context.
 */
package com.obbevel.common;

import android.content.Context;

public interface ICommonHandler {
    public void start();

    public void showRecords(String gameName, boolean reg);

    public Context getContext();
}
