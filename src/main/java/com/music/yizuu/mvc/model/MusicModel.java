package com.music.yizuu.mvc.model;

/**
 * Model an adapter holds a field of; nothing in the adapters calls on it.
 */
public class MusicModel {
}
