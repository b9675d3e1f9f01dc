/*
 * Runs on the UI thread once an ffmpeg crop finishes. It closes the progress dialog and passes the
 * output file to the fragment on success; any other result shows a retry toast.
 */
package com.drasavik.tiktok.Fragments;

import android.util.Log;
import android.widget.Toast;

class CropResultTask implements Runnable {
  final CropVideoTask task;
  final long result;

  CropResultTask(CropVideoTask task, long result){
    this.task = task;
    this.result = result;
  }

  @Override
  public void run() {
    task.dialog.dismiss();
    // Only the success code reaches filedone; cancel and every other code show the same toast.
    if (result == com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS) {
      Log.i(com.arthenica.mobileffmpeg.Config.TAG, "command execution SUCCESS");
      task.fragment.filedone(task.outputFile);

    } else if (result == com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL) {
      Toast.makeText(task.fragment.context,"Something went wrong, Try again!",Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(task.fragment.context,"Something went wrong, Try again!",Toast.LENGTH_SHORT).show();
    }

  }
}
