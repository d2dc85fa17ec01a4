/*
 * Declares a count method and an empty ball-bonus callback.
 */
package com.obbevel.common.counter;

public class ItemCounter {
    public int count() {
        throw null;
    }

    public void onBallBonus() {
    }
}
