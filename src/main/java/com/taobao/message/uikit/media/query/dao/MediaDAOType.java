/*
 * The kinds of media query a DAO can serve: all media, videos, and image or video buckets.
 */
package com.taobao.message.uikit.media.query.dao;

public enum MediaDAOType {
    MEDIA_ALL,
    VIDEO,
    IMAGEBUCKET,
    VIDEOBUCKET
}
