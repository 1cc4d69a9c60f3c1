/*
 * Implements AnalyticsApi by forwarding each call one-to-one to a zzef delegate, with no checks,
 * caching or changes to the values. Return values, including nulls on the @Nullable getters, come
 * straight from the delegate.
 */
package app.measurement.bridge;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.measurement.zzef;

import app.measurement.api.AnalyticsApi;

import java.util.List;
import java.util.Map;

public final class MeasurementBridge implements AnalyticsApi {
  /**
   * The single target of every call; it is set once in the constructor.
   */
  public final zzef delegate;

  public MeasurementBridge(zzef delegate) {
    this.delegate = delegate;
  }

  @Override
  public final int getMaxUserProperties(String appId) {
    return delegate.zza(appId);
  }

  @Override
  @Nullable
  public final String getAppInstanceId() {
    return delegate.zzm();
  }

  @Override
  @Nullable
  public final String getGmpAppId() {
    return delegate.zzn();
  }

  @Override
  @Nullable
  public final String getCurrentScreenName() {
    return delegate.zzo();
  }

  @Override
  @Nullable
  public final String getCurrentScreenClass() {
    return delegate.zzp();
  }

  @Override
  public final long getCurrentTime() {
    return delegate.zzb();
  }

  @Override
  public final void setDebugMode(String clientId) {
    delegate.zzx(clientId);
  }

  @Override
  public final void setUserIdentifier(String userId) {
    delegate.zzv(userId);
  }

  @Override
  public final void setUserProperty(@Nullable Bundle param, String key, @Nullable String value) {
    // The Bundle moves from first to last position: the delegate receives key, value, then param.
    delegate.zzw(key, value, param);
  }

  @Override
  public final void setConditionalUserProperty(Bundle param) {
    delegate.zzE(param);
  }

  @Override
  public final void logEvent(Bundle param, String key, String value) {
    // The argument order is changed here too, with the Bundle passed last after key and value.
    delegate.zzz(key, value, param);
  }

  @Override
  public final List getConditionalUserProperties(@Nullable String why, @Nullable String clientId) {
    return delegate.zzq(why, clientId);
  }

  @Override
  public final Map getUserProperties(
      @Nullable String what, @Nullable String clientId, boolean eventName) {
    return delegate.zzr(what, clientId, eventName);
  }
}
