package com.qbafb.ibrarybasic.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. Glide's annotation processor generates GlideApp, the app's entry to
 * Glide, in this package from it.
 */
@GlideModule
public final class BasicAppGlideModule extends AppGlideModule {

    /**
     * All configuration is here, so Glide need not look for modules in the manifest.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
