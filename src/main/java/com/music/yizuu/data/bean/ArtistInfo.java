package com.music.yizuu.data.bean;

/**
 * An artist's details, as ArtistDetailView.showArtist receives them (the data of MoodPresenter's
 * answer); no caller reads a field of them.
 */
public class ArtistInfo {
}
