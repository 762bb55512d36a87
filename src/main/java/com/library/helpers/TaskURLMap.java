/*
 * Pairs one task id with a growing list of URLs; getArrLstUrl returns the live list, so callers
 * add URLs to it directly.
 */
package com.library.helpers;

import java.util.ArrayList;

/**
 * The URLs requested under one activity task id.
 */
public class TaskURLMap {

    private int mTaskId;
    private ArrayList<String> mArrLstUrl = new ArrayList<String>();

    public int getTaskId() {
        return mTaskId;
    }

    public void setTaskId(int taskId) {
        mTaskId = taskId;
    }

    public ArrayList<String> getArrLstUrl() {
        return mArrLstUrl;
    }
}
