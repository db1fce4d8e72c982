package com.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.GeneratedAppGlideModule;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.RequestManager;

import i1.l_2;

import java.io.File;
import java.util.Objects;

import v0.r_2;

/**
 * Static front for Glide. Every with() casts the returned request manager to GlideRequests, so the
 * app's managers must be of that type.
 */
@SuppressWarnings("deprecation")
public final class GlideApp {

  @Deprecated
  @SuppressLint("VisibleForTests")
  public static void init(Glide glide) {
    // Replacement happens under the Glide class lock, so two init calls cannot interleave.
    synchronized (Glide.class) {
      if (Glide.k != null) {
        Glide.g();
      }
      Glide.k = glide;
    }
  }

  @SuppressLint("VisibleForTests")
  public static void init(@NonNull Context context, @NonNull GlideBuilder builder) {
    // The module lookup runs outside the lock. Only the swap itself is synchronized.
    GeneratedAppGlideModule module = Glide.getAnnotationGeneratedGlideModules(context);
    synchronized (Glide.class) {
      if (Glide.k != null) {
        Glide.g();
      }
      Glide.initializeGlide(context, builder, module);
    }
  }

  @NonNull
  public static Glide get(@NonNull Context context) {
    return Glide.get(context);
  }

  @Nullable
  public static File getPhotoCacheDir(@NonNull Context context) {
    // Uses the default disk-cache folder name.
    return Glide.getPhotoCacheDir(context, "image_manager_disk_cache");
  }

  @Nullable
  public static File getPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
    return Glide.getPhotoCacheDir(context, cacheName);
  }

  @SuppressLint("VisibleForTests")
  public static void tearDown() {
    Glide.g();
  }

  @SuppressLint("VisibleForTests")
  public static void enableHardwareBitmaps() {
    r_2 hardwareConfigState = r_2.a();
    l_2.a();
    hardwareConfigState.f.set(true);
  }

  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) Glide.getRetriever(context).g(context);
  }

  @NonNull
  public static GlideRequests with(@NonNull Activity activity) {
    return (GlideRequests) Glide.getRetriever(activity).e(activity);
  }

  @NonNull
  public static GlideRequests with(@NonNull FragmentActivity activity) {
    return (GlideRequests) Glide.getRetriever(activity).i(activity);
  }

  @NonNull
  public static GlideRequests with(@NonNull Fragment fragment) {
    return (GlideRequests) Glide.getRetriever(fragment.g()).h(fragment);
  }

  @Deprecated
  @NonNull
  public static GlideRequests with(@NonNull android.app.Fragment fragment) {
    return (GlideRequests) Glide.getRetriever(fragment.getActivity()).f(fragment);
  }

  /**
   * Picks the request manager for the fragment closest to the view. Otherwise it uses the
   * activity, and the application context when no activity is found from the view's context or
   * l_2.h() is true.
   */
  @NonNull
  public static GlideRequests with(@NonNull View view) {
    b1.l_2 retriever = Glide.getRetriever(view.getContext());
    RequestManager requestManager;
    if (l_2.h()) {
      requestManager = retriever.g(view.getContext().getApplicationContext());
    } else {
      // Throws NullPointerException with this message if the view has no context.
      Objects.requireNonNull(view.getContext(), "Unable to obtain a request manager for a view without a Context");
      Activity activity = b1.l_2.a(view.getContext());
      if (activity != null) {
        // Walk up from the view to find the closest fragment holding it, else use the activity.
        if (activity instanceof FragmentActivity) {
          FragmentActivity fragmentActivity = (FragmentActivity) activity;
          // The view-to-fragment map is cleared before it is filled and again after the walk, so
          // no entry outlives this call.
          retriever.g.clear();
          b1.l_2.c(fragmentActivity.getSupportFragmentManager().I(), retriever.g);
          View contentView = fragmentActivity.findViewById(android.R.id.content);
          Fragment fragment = null;
          // Walks up the parents. It stops at the content view, at the first view mapped to a
          // fragment, or when the parent is not a View.
          for (; !view.equals(contentView); view = (View) view.getParent()) {
            fragment = retriever.g.getOrDefault(view, null);
            if (fragment != null || !(view.getParent() instanceof View)) {
              break;
            }
          }
          retriever.g.clear();
          requestManager = fragment != null ? retriever.h(fragment) : retriever.i(fragmentActivity);
        } else {
          retriever.h.clear();
          retriever.b(activity.getFragmentManager(), retriever.h);
          View contentView = activity.findViewById(android.R.id.content);
          android.app.Fragment fragment = null;
          for (; !view.equals(contentView); view = (View) view.getParent()) {
            fragment = retriever.h.getOrDefault(view, null);
            if (fragment != null || !(view.getParent() instanceof View)) {
              break;
            }
          }
          retriever.h.clear();
          requestManager = fragment == null ? retriever.e(activity) : retriever.f(fragment);
        }
      } else {
        requestManager = retriever.g(view.getContext().getApplicationContext());
      }
    }
    return (GlideRequests) requestManager;
  }

  private GlideApp() {
    // Utility class.
  }
}
