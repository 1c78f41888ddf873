/*
 * Empty interface that declares no methods.
 */
package com.chinamobile.mcloud.sdk.album.base;

public interface AlbumBackupListener {

}
