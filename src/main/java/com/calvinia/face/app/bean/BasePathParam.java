package com.calvinia.face.app.bean;

import java.io.Serializable;

/**
 * Base of the path sets that screens hand to each other as intent extras, hence Serializable.
 */
public class BasePathParam implements Serializable {
}
