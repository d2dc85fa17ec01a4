/*
 * Checks that GameProgress keeps its values outside the object: a second and a third GameProgress
 * made for the same game name read what the first wrote, and a string stored as null then reads
 * back as null.
 */
package com.obbevel.common.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameProgressTest {

    @Test
    public void valuesOutliveTheObjectThatStoredThem() {
        Context ctx = RuntimeEnvironment.getApplication();
        GameProgress saves = new GameProgress(ctx, "pentas");
        saves.setSavedScore(120);
        saves.setString("SaveState", "{\"loadgame\":true}");

        // A new object with the same name shows the values were persisted, not just held in
        // fields.
        GameProgress later = new GameProgress(ctx, "pentas");
        assertEquals(120, later.getSavedScore());
        assertEquals("{\"loadgame\":true}", later.getCustomString("SaveState", null));

        later.setString("SaveState", null);
        assertNull(new GameProgress(ctx, "pentas").getCustomString("SaveState", null));
    }
}
