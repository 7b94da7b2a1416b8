/*
 * Pairs a chapter id with its cache progress as a double.
 */
package com.melmedor.study.module.study.entity;

/**
 * Cache progress of one chapter's video (0 to 1), kept as JSON in the preferences and passed to the page.
 */
public class VideoProgress {

    private int id;
    private double progress;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    /**
     * Declared explicitly, because adding VideoProgress(int) would otherwise remove the default
     * no-arg constructor.
     */
    public VideoProgress() {
    }

    /**
     * progress starts at 0.0, so a chapter just added reads as not cached yet.
     */
    public VideoProgress(int id) {
        this.id = id;
    }
}
