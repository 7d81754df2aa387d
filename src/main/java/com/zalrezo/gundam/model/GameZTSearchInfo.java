/*
 * Data holder with a topic's name and image path.
 */
package com.zalrezo.gundam.model;

/**
 * A game topic found by a search: its name and picture.
 */
public class GameZTSearchInfo {

    public String TopicName;

    public String ImgPath;
}
