package app.effects;

import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Each override casts the superclass result to ImageRequestOptions so chained calls keep this
 * type. That holds only while the superclass returns this instance or one of this class, otherwise
 * ClassCastException.
 */
public final class ImageRequestOptions extends a1.f {
  @Override
  @NonNull
  public final a1.a_2 i() {
    // Sets B directly and returns this without calling the superclass.
    B = true;
    return this;
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  @CheckResult
  public final a1.a_2 j() {
    return (ImageRequestOptions) super.j();
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  @CheckResult
  public final a1.a_2 k() {
    return (ImageRequestOptions) super.k();
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  @CheckResult
  public final a1.a_2 l() {
    return (ImageRequestOptions) super.l();
  }

  @Override
  @CheckResult
  public final a1.a_2 d_4() {
    return (ImageRequestOptions) super.d_4();
  }

  @Override
  @CheckResult
  public final Object clone() {
    // Delegates to super.d_4, the same call d_4 makes, so clone and d_4 return the same kind of
    // object.
    return (ImageRequestOptions) super.d_4();
  }

  @Override
  @NonNull
  @CheckResult
  public final ImageRequestOptions a(@NonNull a1.a_2<?> options) {
    return (ImageRequestOptions) super.a(options);
  }

  @Override
  @NonNull
  public final a1.a_2 b() {
    return (ImageRequestOptions) super.b();
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  @CheckResult
  public final a1.a_2 e(@NonNull Class decodeClass) {
    return (ImageRequestOptions) super.e(decodeClass);
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  @CheckResult
  public final a1.a_2 f(@NonNull k0.l_2 strategy) {
    return (ImageRequestOptions) super.f(strategy);
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  @CheckResult
  public final a1.a_2 x(@NonNull r0.i_2 transformation) {
    // Goes through v with true rather than super.x.
    return (ImageRequestOptions) v(transformation, true);
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  @CheckResult
  public final a1.a_2 g(@NonNull r0.l_2 downsampleStrategy) {
    return (ImageRequestOptions) super.g(downsampleStrategy);
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  @CheckResult
  public final a1.a_2 q(@NonNull com.bumptech.glide.j_2 priority) {
    return (ImageRequestOptions) super.q(priority);
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  @CheckResult
  public final a1.a_2 o(@DrawableRes int placeholderResId) {
    return (ImageRequestOptions) super.o(placeholderResId);
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  @CheckResult
  public final a1.a_2 p(@Nullable Drawable placeholderDrawable) {
    return (ImageRequestOptions) super.p(placeholderDrawable);
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  @CheckResult
  public final a1.a_2 n(int width, int height) {
    return (ImageRequestOptions) super.n(width, height);
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  @CheckResult
  public final a1.a_2 z() {
    return (ImageRequestOptions) super.z();
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  @CheckResult
  public final a1.a_2 s(@NonNull i0.g_2 option, @NonNull Object value) {
    return (ImageRequestOptions) super.s(option, value);
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  @CheckResult
  public final a1.a_2 t(@NonNull i0.f key) {
    return (ImageRequestOptions) super.t(key);
  }

  @SuppressWarnings("unchecked")
  @Override
  @NonNull
  @CheckResult
  public final a1.a_2 u(boolean isCacheable) {
    return (ImageRequestOptions) super.u(isCacheable);
  }

}
