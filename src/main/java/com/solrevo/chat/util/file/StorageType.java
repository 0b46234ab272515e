package com.solrevo.chat.util.file;

/** The kinds of files the app writes, each in its own folder. */
public enum StorageType {
    TYPE_VIDEO, TYPE_TEMP
}
