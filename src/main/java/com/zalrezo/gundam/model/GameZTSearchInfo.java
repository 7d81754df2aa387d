package com.zalrezo.gundam.model;

/**
 * A game topic found by a search. No field is read yet.
 */
public class GameZTSearchInfo {
}
