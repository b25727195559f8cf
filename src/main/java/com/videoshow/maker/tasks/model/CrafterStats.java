package com.videoshow.maker.tasks.model;

/**
 * Stats that LogApi.postStats sends as a JSON body; no caller reads or sets a field.
 */
public class CrafterStats {
}
