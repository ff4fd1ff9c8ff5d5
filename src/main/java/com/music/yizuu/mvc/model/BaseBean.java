package com.music.yizuu.mvc.model;

import java.io.Serializable;

/**
 * Base of the beans read from the server's JSON; they travel in intents and bundles.
 */
public class BaseBean implements Serializable {
}
