package com.calvinia.face.app.bean;

/**
 * Marker for the app's remote configuration beans (see config.Config).
 */
public interface FaceTrixConfig {
}
