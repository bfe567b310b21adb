package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.torrovik.mobileguard.module.programlock.controller.PromptDialogActivity;
import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;
import com.torrovik.mobileguard.plugin.gameacc.CreateShortCutActivity;
import com.torrovik.mobileguard.plugin.gameacc.GameAccAddActivity;
import com.torrovik.mobileguard.plugin.gameacc.GameAccMainActivity;
import com.torrovik.mobileguard.plugin.gameacc.GameAccShortcutActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The game accelerator: it asks for its accessibility service first; a game added to it is
 * listed, and the home screen shortcut that it makes lists the game and opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameAccTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void anAddedGameIsListedAndTheShortcutOpensIt() throws Exception {
        Phone.setUp();
        Application app = RuntimeEnvironment.getApplication();
        Phone.install("com.example.game", VirusScanTest.apk(folder.getRoot(), "game.apk", "assets/a.txt"));
        ComponentName game = new ComponentName("com.example.game", "com.example.game.MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);

        // Without the accessibility service the screen closes and asks for it.
        assertTrue(Robolectric.buildActivity(GameAccMainActivity.class).setup().get().isFinishing());
        ProgramLockTest.next(PromptDialogActivity.class);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        Phone.enableAccessibility();

        ActivityController<GameAccMainActivity> main = Robolectric.buildActivity(GameAccMainActivity.class).setup();
        assertFalse(main.get().isFinishing());
        main.get().findViewById(R.id.game_acc_add_game).performClick();
        ActivityController<GameAccAddActivity> add = ProgramLockTest.next(GameAccAddActivity.class);
        ListView apps = (ListView) add.get().findViewById(R.id.gameacc_applist);
        BackendTest.waitFor(() -> apps.getAdapter() != null && apps.getAdapter().getCount() == 1);
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        main.pause();
        add.pause().stop().destroy();
        main.resume();
        ListView games = (ListView) main.get().findViewById(R.id.game_acc_lv);
        BackendTest.waitFor(() -> games.getAdapter() != null && games.getAdapter().getCount() == 1);
        assertEquals("com.example.game", ((SoftEntity) games.getAdapter().getItem(0)).getPackageName());

        ((ViewGroup) main.get().findViewById(R.id.game_acc_main_title)).getChildAt(3).performClick();
        ProgramLockTest.next(CreateShortCutActivity.class);
        List<ShortcutInfo> shortcuts = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, shortcuts.size());
        GameAccShortcutActivity box = Robolectric.buildActivity(GameAccShortcutActivity.class, shortcuts.get(0).getIntent()).setup().get();
        GridView boxGames = (GridView) box.findViewById(R.id.game_acc_shortcut_gv);
        BackendTest.waitFor(() -> boxGames.getAdapter() != null && boxGames.getAdapter().getCount() == 1);
        boxGames.performItemClick(boxGames.getAdapter().getView(0, null, boxGames), 0, 0);
        assertEquals(game, shadowOf(app).getNextStartedActivity().getComponent());
    }
}
