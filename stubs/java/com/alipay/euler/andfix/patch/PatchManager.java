/* Stand-in for AndFix's PatchManager (Alipay's hot-patch library). Hot patching replaces method
 * bodies in the running app from native code and is not rebuilt here: init, loadPatch and addPatch
 * are accepted, addPatch only checks that the patch file is there, and no patch is applied. */
package com.alipay.euler.andfix.patch;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PatchManager {

    public PatchManager(Context context) {
    }

    /** The app version the patches are meant for. */
    public void init(String appVersion) {
    }

    /** Would apply the patches stored earlier; there are none. */
    public void loadPatch() {
    }

    /** Fails when there is no patch file at path; otherwise accepts it without applying it. */
    public void addPatch(String path) throws IOException {
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException("no patch file at " + path);
        }
    }
}
