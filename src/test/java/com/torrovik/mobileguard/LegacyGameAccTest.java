package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.torrovik.mobileguard.toolkit.gameacc.GameAccAddActivity;
import com.torrovik.mobileguard.toolkit.gameacc.GameAccMainActivity;
import com.torrovik.mobileguard.toolkit.softManage.module.SoftEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The older game accelerator: a game added from the installed apps is listed, also on the next visit. */
@RunWith(RobolectricTestRunner.class)
public class LegacyGameAccTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aGameAddedFromTheInstalledAppsIsListed() throws Exception {
        Phone.setUp();
        Phone.install("com.example.game", folder.newFile("game.apk"));
        ActivityController<GameAccMainActivity> main = Robolectric.buildActivity(GameAccMainActivity.class).setup();
        BackendTest.waitFor(() -> ((ListView) main.get().findViewById(R.id.game_acc_lv)).getAdapter() != null);
        main.get().findViewById(R.id.game_acc_add_game).performClick();
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        main.pause().stop();

        ActivityController<GameAccAddActivity> adding = Robolectric.buildActivity(GameAccAddActivity.class, add).setup();
        ListView apps = adding.get().findViewById(R.id.gameacc_applist);
        BackendTest.waitFor(() -> apps.getAdapter() != null && apps.getAdapter().getCount() > 0);
        assertEquals("com.example.game", ((SoftEntry) apps.getAdapter().getItem(0)).packageName);
        apps.getAdapter().getView(0, null, apps).findViewById(R.id.gameacc_btn_add).performClick();
        assertEquals(0, apps.getAdapter().getCount());
        adding.get().onBackPressed();
        main.restart().resume();
        adding.pause().stop().destroy();
        assertEquals(1, ((ListView) main.get().findViewById(R.id.game_acc_lv)).getAdapter().getCount());

        GameAccMainActivity again = Robolectric.buildActivity(GameAccMainActivity.class).setup().get();
        ListView games = again.findViewById(R.id.game_acc_lv);
        BackendTest.waitFor(() -> games.getAdapter() != null && games.getAdapter().getCount() == 1);
        assertEquals("com.example.game", ((SoftEntry) games.getAdapter().getItem(0)).packageName);
    }
}
