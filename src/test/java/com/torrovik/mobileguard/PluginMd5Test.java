package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.torrovik.mobileguard.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.GuardBackend;
import unnamed.PluginItem;
import unnamed.PluginManagerHolder;

/** A downloaded plugin whose MD5 is not the one that the list states is refused. */
@RunWith(RobolectricTestRunner.class)
public class PluginMd5Test {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPluginWhoseMd5DoesNotMatchIsNotLoaded() throws Exception {
        Phone.setUp();
        GuardBackend backend = PluginListTest.offer(folder.getRoot(), "0123456789abcdef0123456789abcdef");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tv_more_function).performClick();

        PluginListTest.download(home, "Notes");
        BackendTest.waitFor(() -> "插件加载失败！".equals(ShadowToast.getTextOfLatestToast()));
        PluginItem notes = PluginManagerHolder.getInstance().findByLabel("Notes");
        assertFalse(notes.isEnabled());
        assertNull(notes.plugin);
        assertEquals(0, RuntimeEnvironment.getApplication().getDir("plugin", Context.MODE_PRIVATE).list().length);
        backend.stop();
    }
}
