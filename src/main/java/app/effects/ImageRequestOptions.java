/*
 * Glide request options whose overrides only narrow return types: each calls the superclass and
 * casts the result back, so chained calls keep returning ImageRequestOptions. The casts hold
 * because Glide's builder methods return this object, or a clone of it once autoClone is set.
 */
package app.effects;

import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class ImageRequestOptions extends RequestOptions {
  @Override
  @NonNull
  public final ImageRequestOptions lock() {
    // Sets the lock flag and returns this (the flag is private to the superclass).
    return (ImageRequestOptions) super.lock();
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  @CheckResult
  public final ImageRequestOptions optionalCenterCrop() {
    // The optional variant applies only to resource types Glide can transform and skips others
    // instead of failing.
    return (ImageRequestOptions) super.optionalCenterCrop();
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  @CheckResult
  public final ImageRequestOptions optionalCenterInside() {
    return (ImageRequestOptions) super.optionalCenterInside();
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  @CheckResult
  public final ImageRequestOptions optionalFitCenter() {
    return (ImageRequestOptions) super.optionalFitCenter();
  }

  @Override
  @CheckResult
  public final ImageRequestOptions clone() {
    // The typed clone and the Object clone are one method in source.
    return (ImageRequestOptions) super.clone();
  }

  @Override
  @NonNull
  @CheckResult
  public final ImageRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
    // Options explicitly set in the argument override the matching ones on this object.
    return (ImageRequestOptions) super.apply(options);
  }

  @Override
  @NonNull
  public final ImageRequestOptions autoClone() {
    // After autoClone, later changes are made on a copy instead of failing on the locked object.
    return (ImageRequestOptions) super.autoClone();
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  @CheckResult
  public final ImageRequestOptions decode(@NonNull Class decodeClass) {
    // Sets the resource class the load decodes into.
    return (ImageRequestOptions) super.decode(decodeClass);
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  @CheckResult
  public final ImageRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    // Controls which data is written to and read from the disk cache.
    return (ImageRequestOptions) super.diskCacheStrategy(strategy);
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  @CheckResult
  public final ImageRequestOptions transform(@NonNull Transformation transformation) {
    // super.transform applies it as required (transform(t, true)).
    return (ImageRequestOptions) super.transform(transformation);
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  @CheckResult
  public final ImageRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
    // Sets how images are downsampled toward the requested size.
    return (ImageRequestOptions) super.downsample(downsampleStrategy);
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  @CheckResult
  public final ImageRequestOptions priority(@NonNull Priority priority) {
    return (ImageRequestOptions) super.priority(priority);
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  @CheckResult
  public final ImageRequestOptions placeholder(@DrawableRes int placeholderResId) {
    // A resource id and a drawable placeholder exclude each other; setting one clears the other.
    return (ImageRequestOptions) super.placeholder(placeholderResId);
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  @CheckResult
  public final ImageRequestOptions placeholder(@Nullable Drawable placeholderDrawable) {
    return (ImageRequestOptions) super.placeholder(placeholderDrawable);
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  @CheckResult
  public final ImageRequestOptions override(int width, int height) {
    // Target size in pixels, used instead of the size of the view being loaded into.
    return (ImageRequestOptions) super.override(width, height);
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  @CheckResult
  public final ImageRequestOptions dontTransform() {
    // Removes every transformation set so far, including ones added by the optional variants.
    return (ImageRequestOptions) super.dontTransform();
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  @CheckResult
  public final ImageRequestOptions set(@NonNull Option option, @NonNull Object value) {
    // Stores a value keyed by the Option, for the decoders and encoders that read it.
    return (ImageRequestOptions) super.set(option, value);
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  @CheckResult
  public final ImageRequestOptions signature(@NonNull Key key) {
    // The key becomes part of the cache key, so changing it forces a fresh load instead of a
    // cached one.
    return (ImageRequestOptions) super.signature(key);
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  @CheckResult
  public final ImageRequestOptions skipMemoryCache(boolean isCacheable) {
    // Passing true makes the load bypass the memory cache.
    return (ImageRequestOptions) super.skipMemoryCache(isCacheable);
  }

}
