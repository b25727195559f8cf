package com.videoshow.maker.tasks.model;

/**
 * Gson target of MigrationApi.migrateVideos; no caller reads a field.
 */
public class MigrationResponse {
}
