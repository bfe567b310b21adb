// Stand-in for the outside security SDK (tmsecure): runs a shell script as root, through the
// phone's root shell (unnamed.RootShell); 0 when it ran, 1 when su refused.
package com.torrovik.mobileguard.tmsecure.utils;

import unnamed.RootShell;

public final class ScriptHelper {
    public static int runScriptAsRoot(String script) {
        return RootShell.getInstance(null).runSu(script, new StringBuilder(), 10000) ? 0 : 1;
    }
}
