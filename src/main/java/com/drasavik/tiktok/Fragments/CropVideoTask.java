/*
 * Runs a prebuilt ffmpeg command off the UI thread and posts the return code back through
 * CropResultTask, which reads this task's dialog, fragment and output file.
 */
package com.drasavik.tiktok.Fragments;

import android.app.ProgressDialog;

import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;

class CropVideoTask implements Runnable {

    final DashboardFragment fragment;
    final File inputFile;
    final int cropAmount;
    final File outputFile;
    final String command;
    final ProgressDialog dialog;

    CropVideoTask(DashboardFragment dashboardFragment, File file, int cropAmount, File output, String command, ProgressDialog mProgressDialog) {
        fragment = dashboardFragment;
        inputFile = file;
        this.cropAmount = cropAmount;
        outputFile = output;
        this.command = command;
        dialog = mProgressDialog;
    }

    @Override
    public void run() {
        // Blocks this worker thread until ffmpeg exits, then hands the long return code to the UI
        // thread.
        final long result = FFmpeg.execute(command);
        this.fragment.context.runOnUiThread(new CropResultTask(this, result));
    }

}
