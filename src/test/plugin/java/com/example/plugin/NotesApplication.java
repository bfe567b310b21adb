package com.example.plugin;

import com.torrovik.plugin.dynamicload.DLBasePluginApplication;

/** The plugin's application, which the loader loads when the plugin is switched on. */
public class NotesApplication extends DLBasePluginApplication {
}
