/*
 * Connects Glide to MGlideModule. Glide creates this class with a Context that is not used, and
 * each configuration call goes straight to the single MGlideModule held here. No module classes
 * are excluded, and every request manager Glide builds is a GlideRequests.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.views.GlideRequests;
import com.views.MGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor would generate for MGlideModule: Glide finds this class by
 * name, applies MGlideModule through it and makes GlideRequests.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MGlideModule appGlideModule = new MGlideModule();

    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means nothing is skipped from whatever modules manifest parsing finds.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The constructor reference matches the factory's build signature (Glide, Lifecycle,
        // RequestManagerTreeNode, Context).
        return GlideRequests::new;
    }
}
