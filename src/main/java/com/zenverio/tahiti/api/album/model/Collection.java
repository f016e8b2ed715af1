package com.zenverio.tahiti.api.album.model;

/**
 * collections: a collection of albums
 *
 */
public class Collection extends Album{
}
