/*
 * Checks that showRecords starts the total-scores tab screen, and that both it and the duels
 * screen, built from the same extras, list the server's records. One record is stored on the
 * cleared score server first. firstRow polls the shown tab's list until its first row carries that
 * record's name.
 */
package com.obbevel.pentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TabActivity;
import android.content.Intent;
import android.widget.TextView;

import com.obbevel.common.ViewIds;
import com.obbevel.common.activity.base.ScoresDuelsTab;
import com.obbevel.common.activity.base.ScoresTotalTab;
import com.obbevel.common.scores.RecordClient;
import com.obbevel.common.scores.ScoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScoreTabsTest {

    /**
     * The first row of the shown tab's list, once the server's records have arrived.
     */
    private static String firstRow(TabActivity screen) {
        ScoreListView list = (ScoreListView) screen.getTabHost().getCurrentView();
        // await calls the lambda until it returns non-null, so the first row is rebuilt on each
        // poll until the record has arrived.
        return GameStart.await(() -> {
            String row = ((TextView) list.getAdapter().getView(0, null, list)
                    .findViewById(ViewIds.usernameText)).getText().toString();
            return row.contains("Ann") ? row : null;
        });
    }

    private static void assertTabs(TabActivity screen, String... tags) {
        for (String tag : tags) {
            // getSpecByTag returns null for a tab that is absent, and the tag serves as the
            // failure message.
            assertTrue(tag, shadowOf(screen.getTabHost()).getSpecByTag(tag) != null);
        }
    }

    @Test
    public void showRecordsOpensTheTabScreensWithTheServersRecords() {
        GameStart.scoreServer().clear();
        assertTrue(new RecordClient("pentas", "classic", "u1", "Ann", 100, null).storeRecord());
        Pentas pentas = GameStart.launch().get();

        pentas.showRecords("classic", false);
        Intent started = shadowOf(pentas).getNextStartedActivity();
        assertEquals(ScoresTotalTab.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started activities, so the tab screen is built by hand from the
        // started intent.
        TabActivity total = Robolectric.buildActivity(ScoresTotalTab.class, started).setup().get();
        assertTabs(total, "classic", "total");
        assertTrue(firstRow(total).contains("Ann"));

        // The screen a game with duels opens, from the same extras.
        TabActivity duels = Robolectric.buildActivity(ScoresDuelsTab.class,
                new Intent(pentas, ScoresDuelsTab.class).putExtras(started)).setup().get();
        // The duels screen has a third "duels" tab next to classic and total.
        assertTabs(duels, "classic", "total", "duels");
        assertTrue(firstRow(duels).contains("Ann"));
    }
}
