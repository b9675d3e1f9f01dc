/*
 * Drives the screen where a user enters a video link and saves its media. A download click checks
 * connectivity and may first show an interstitial ad, whose hide event resumes the pending action
 * through two flags. The link then goes down a chain of Retrofit calls, each falling back to the
 * next on failure, until one yields a media URL for PRDownloader. Page scraping instead opens a
 * choice dialog; the no-watermark choice downloads to a temporary file that cropVideo trims with
 * ffmpeg before filedone registers it with the media scanner. Two lazily built dialogs, downloadId
 * and a static handler are shared across these callbacks, and onCreateView sets up the context,
 * clipboard and rating dialog they rely on.
 */
package com.drasavik.tiktok.Fragments;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;
import com.example.videodownloader.tik.utils.Keys;
import com.github.fernandodev.easyratingdialog.library.EasyRatingDialog;
import com.google.android.material.snackbar.Snackbar;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.prisha.videodownloaderfortiktok.R;
import com.drasavik.tiktok.Utils.AdHelper;
import com.drasavik.tiktok.Utils.ApiParams;
import com.drasavik.tiktok.Utils.ApiRequest;
import com.drasavik.tiktok.Utils.AppUtils;
import com.drasavik.tiktok.Utils.BaseApp;
import com.drasavik.tiktok.Utils.DownloadResponse;
import com.drasavik.tiktok.Utils.ParsedPage;
import com.drasavik.tiktok.Utils.SnapTikCallback;
import com.drasavik.tiktok.Utils.SssResponse;
import com.drasavik.tiktok.Utils.UrlExtractor;
import com.drasavik.tiktok.api.ApiClient;
import com.drasavik.tiktok.api.ApiService;
import com.drasavik.tiktok.data.model.TikTokResponse;
import com.drasavik.tiktok.myapp.MainActivity;
import com.drasavik.tiktok.service.Clipboard;

import org.nibor.autolink.LinkExtractor;
import org.nibor.autolink.LinkSpan;
import org.nibor.autolink.LinkType;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DashboardFragment extends Fragment implements View.OnClickListener {

    private final String TAG = DashboardFragment.class.getSimpleName();
    private ClipboardManager clipboard;
    private EditText searchText;
    /**
     * Host activity, set in onCreateView; dialogs, toasts and CropVideoTask's runOnUiThread go
     * through it, so it is null until the view is created.
     */
    public Activity context;
    private View rootView;
    /**
     * Id PRDownloader returns for the request started in downloadMedia, reset to 0 on completion
     * and read by PauseListener; saveVideoAndMp3Web does not set it.
     */
    public int downloadId;
    /**
     * Bound only when downloadingDialog is first built, so ProgressListener relies on
     * showDownloadingDialog having run.
     */
    public TextView progressText;
    CircularProgressBar circularProgressBar;
    private Dialog downloadingDialog;
    /**
     * Static, so it can be reached without a reference to this fragment; switchHandler installs it
     * and onDestroy sets it back to null.
     */
    public static Handler handler;
    private ProgressDialog progressDialog;
    private EasyRatingDialog easyRatingDialog;
    /**
     * Used only as the view whose message queue runs onResume's delayed paste.
     */
    LinearLayout fragmentSaver;
    LinearLayout idLlSwitchLayout;
    SwitchCompat switchAutoSave;
    // Native Ad
    private FrameLayout nativeAdLayout;
    /**
     * Rebuilt after every hide in fbFullScreen; stays null when prefs turn ads off.
     */
    MaxInterstitialAd interstitial;
    /**
     * Last loaded native ad, kept so the next load can destroy it before replacing it.
     */
    MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Set just before an interstitial is shown, so onAdHidden knows which action the ad
     * interrupted; each is cleared once its action runs.
     */
    boolean isDownloadClick = false;
    boolean isOpenAppClick = false;

    /**
     * Used by getSSSAPI to rebuild the id string one character code at a time.
     */
    public static StringBuilder newStringBuilder(String str) {
        return new StringBuilder().append(str);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With nothing focused, a new unattached View stands in, so imm always gets a view to ask
        // for a window token.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Binds the main layout's controls. The download and open buttons route to onClick, while the
     * paste button, the auto-save switch and the companion-app button get their own listeners.
     */
    private void initView(View view) {
        searchText = view.findViewById(R.id.post_url);
        Button btnDownload = view.findViewById(R.id.search_image);
        Button btnOpenTikTokApp = view.findViewById(R.id.open_tiktok);
        Button allInOneButton = view.findViewById(R.id.open_allinone);
        LinearLayout layout = view.findViewById(R.id.llurl);
        Button pasteBtn = view.findViewById(R.id.btnPaste);
        idLlSwitchLayout = view.findViewById(R.id.idLlSwitchLayout);
        switchAutoSave = view.findViewById(R.id.switchAutoSave);
        btnDownload.setOnClickListener(this);
        btnOpenTikTokApp.setOnClickListener(this);
        pasteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pasteClip(false);
            }
        });
        searchText.setMaxWidth(searchText.getWidth());
        // Android 10 (API 29) and later hide the auto-save switch; the listener below repeats the
        // check in case it is toggled anyway.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            idLlSwitchLayout.setVisibility(View.GONE);
            switchAutoSave.setVisibility(View.GONE);
        } else {
            idLlSwitchLayout.setVisibility(View.VISIBLE);
            switchAutoSave.setVisibility(View.VISIBLE);
        }

        // Starts unchecked each time the view is built; message 200 on the handler later syncs it
        // with the stored Auto flag.
        switchAutoSave.setChecked(false);
        switchAutoSave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Turning it on under API 29+ is undone at once, and that setChecked(false) call
                // re-enters this listener on the off branch, which stores Auto false, stops the
                // service and runs autoDownloadStop.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isChecked) {
                    Toast.makeText(getActivity(), "This feature is not support after android 10", Toast.LENGTH_SHORT).show();
                    switchAutoSave.setChecked(false);
                    return;
                }
                if (isChecked) {
                    // From API 26 a service started while the app may be in the background has to
                    // be started as a foreground service, hence the split.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        getContext().startForegroundService(new Intent(getActivity(), Clipboard.class));
                    } else {
                        getContext().startService(new Intent(getActivity(), Clipboard.class));
                    }

                    // Persisted so the handler from switchHandler can restore the switch to this
                    // state later.
                    BaseApp.getInstance().getPrefs().putFlag("Auto", true);
                    System.out.println("Service is started in togglr button");
                    Toast.makeText(getActivity(), "Download Tiktok video Automatically!", Toast.LENGTH_SHORT).show();

                } else {

                    BaseApp.getInstance().getPrefs().putFlag("Auto", false);

                    // Turning off both stops the Clipboard service and runs autoDownloadStop.
                    getContext().stopService(new Intent(getActivity(), Clipboard.class));
                    autoDownloadStop();
                    System.out.println("Service is stopped in togglr button");
                    Toast.makeText(getActivity(), "Automatically video downloading stoped!", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // The companion app's package name comes from a string resource; when installed the button
        // launches it, otherwise it asks before opening the store listing.
        if (checkIfAllinOneInstalled()) {
            allInOneButton.setText(R.string.open_all_in_one_downloader);
            allInOneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(getString(R.string.all_in_one_download_package));
                    if (launchIntent != null) {
                        getActivity().startActivity(launchIntent);//null pointer check in case package name was not found
                    }
                }
            });
        } else {
            allInOneButton.setText(R.string.install_all_in_one_downloader);
            allInOneButton.setTextSize(14);
            allInOneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlertDialog();
                }
            });
        }
    }

    /**
     * A null launch intent means the package from str_tiktok_package_name is not installed, and
     * only a toast is shown.
     */
    private void openTikTok() {
        Intent tiktokIntent = context.getPackageManager().getLaunchIntentForPackage(getString(R.string.str_tiktok_package_name));
        if (tiktokIntent != null) {
            startActivity(tiktokIntent);
        } else {
            Toast.makeText(getContext(), getString(R.string.str_tiktok_not_installed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With fromDashboard true (the onResume path) a link equal to the last downloaded one stored
     * in prefs is skipped, so a just-saved link is not pasted back; the paste button passes false
     * and pastes unconditionally.
     */
    private void pasteClip(boolean fromDashboard) {
        Log.d(TAG, "pasteClip: ");
        if (clipboard != null) {
            ClipData clip = clipboard.getPrimaryClip();
            // Only the first clip item's text is read; clips without text are ignored.
            if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
                String link = clip.getItemAt(0).getText().toString();
                // If the text contains URLs the first one replaces the whole text; otherwise the
                // raw text is kept and must itself start with http to be pasted.
                ArrayList<String> uris = UrlExtractor.extractUrls(link);
                if (uris.size() > 0) {
                    link = uris.get(0);
                }
                if (link.startsWith("http")) {
                    if (!fromDashboard || !BaseApp.getInstance().getPrefs().getLink().equalsIgnoreCase(link)) {
                        searchText.setText(link);
                    }
                }
            }
        }
    }

    /**
     * Validates the field before starting the lookup chain: empty text, or text without either
     * keyword, shows a snackbar and stops. The keyword test is a case-insensitive substring match
     * anywhere in the text, and the whole field text, not the extracted link, goes to
     * getKatarmalAPI.
     */
    private void scrapDataFromURL() {

        if (searchText.getText().toString().isEmpty()) {
            simpleSnackBar(searchText, "Please enter a URL to download...");
        } else {
            String str = searchText.getText().toString();

            if (str.toLowerCase().contains("tiktok") || str.toLowerCase().contains("musical.ly")) {
                final LinkExtractor.Builder urlFind = LinkExtractor.builder();
                urlFind.linkTypes(EnumSet.of(LinkType.URL, LinkType.WWW, LinkType.EMAIL));
                final LinkSpan firstURL = urlFind.build().extractLinks(searchText.getText().toString()).iterator().next();
                getKatarmalAPI(searchText.getText().toString());
            } else {
                simpleSnackBar(searchText, "Please enter a valid URL...");
            }

        }

    }

    /**
     * Built once as an untitled, transparent, non-cancelable dialog and reused; progressText and
     * circularProgressBar are bound only on that first build.
     */
    private void showDownloadingDialog() {

        if (downloadingDialog == null) {
            downloadingDialog = new Dialog(context);
            downloadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            downloadingDialog.setContentView(R.layout.download_via_url);
            downloadingDialog.setCancelable(false);
            progressText = downloadingDialog.findViewById(R.id.progress);
            circularProgressBar = downloadingDialog.findViewById(R.id.circularProgressBar);
        }
        downloadingDialog.show();
    }

    /**
     * findViewById with the view's own id returns the view itself, so the snackbar is anchored to
     * the view passed in.
     */
    private void simpleSnackBar(View view, String message) {
        View rootView = view.findViewById(view.getId());
        Snackbar snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);

        snackbar.show();
    }

    /**
     * Installs a new static handler on the thread running onCreateView. Message 200 re-reads the
     * Auto flag and sets the switch to match; false also calls autoDownloadStop. Returning false
     * lets the Handler's own handleMessage run as well.
     */
    private void switchHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 200) {
                    if (BaseApp.getInstance().getPrefs().getFlag("Auto")) {
                        switchAutoSave.setChecked(true);
                    } else {
                        switchAutoSave.setChecked(false);
                        autoDownloadStop();
                    }
                }
                return false;
            }
        });
    }

    // Kills the background processes of running apps outside com.sec that are not foreground or belong to google
    public void autoDownloadStop() {
        // Any failure, such as a null activity, is printed and ignored.
        try {
            ActivityManager mActivityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> mRunningProcess = mActivityManager.getRunningAppProcesses();
            if (mRunningProcess != null) {
                for (int i = 0; i < mRunningProcess.size(); i++) {
                    ActivityManager.RunningAppProcessInfo info = mRunningProcess.get(i);
                    String pName = info.processName;
                    String[] pkgNameList = info.pkgList;
                    if (!pName.startsWith("com.sec")) {
                        // Every package listed for a matching process is killed, since one process
                        // can host several packages.
                        if (info.importance > 150 || pName.contains("google")) {
                            for (String st : pkgNameList) {
                                mActivityManager.killBackgroundProcesses(st);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which is the only
     * false path.
     */
    public boolean checkIfAllinOneInstalled() {
        PackageManager pm = getActivity().getPackageManager();
        try {
            pm.getPackageInfo(getString(R.string.all_in_one_download_package), PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Executes a request described by getKatarmalAPI2's reply: apiRequest.url and body go to a
     * generic endpoint and the reply is read as a TikTokResponse whose first play address is
     * downloaded. A non-2xx reply, or any exception while walking the nested fields such as a null
     * body or an empty list, falls back to getURLWeb.
     */
    public void createAPI(ApiRequest apiRequest, boolean isVideo) {
        ApiService service = ApiClient.getRetrofit(getActivity(), true).create(ApiService.class);
        service.executeRequest(apiRequest.url, apiRequest.body).enqueue(new Callback<TikTokResponse>() {
            @Override
            public void onResponse(@NonNull Call<TikTokResponse> call, @NonNull Response<TikTokResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        // Closes the Checking Url dialog opened by getKatarmalAPI before the
                        // downloading dialog takes over.
                        dismissDialog();
                        TikTokResponse mTikTokResponse = response.body();
                        String videoUrl = mTikTokResponse.getData().getVideo().getPlayAddr().getUrlList().get(0);
                        String imageUrl = mTikTokResponse.getData().getVideo().getCover().getUrlList().get(0);
                        downloadMedia(videoUrl, isVideo);
                        return;
                    }
                } catch (Exception e) {
                }
                // Falls back with the field's current text rather than the url given to
                // getKatarmalAPI2, and always as a video request.
                getURLWeb(searchText.getText().toString(), true);
            }

            @Override
            public void onFailure(@NonNull Call<TikTokResponse> call, @NonNull Throwable t) {
                getURLWeb(searchText.getText().toString(), true);
            }
        });
    }

    /**
     * Crops 18% of the frame height with ffmpeg on a background thread behind a blocking dialog
     * that CropResultTask closes before calling filedone with output. Example: a 1280-row video
     * gives cropAmount 1280*18/100 = 230 by integer division, so the filter keeps the full width
     * and 1050 rows; ffmpeg centers the crop by default, taking 115 rows off the top and the
     * bottom.
     */
    public void cropVideo(final File file, final File output) {

        ProgressDialog mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Removing Watermark, please wait.");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(file.getAbsolutePath());
        // Width and height arrive as strings and are parsed here; only the height feeds the crop.
        final int videoWidth = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        final int videoHeight = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        try {
            retriever.release();
        } catch (java.io.IOException e) {
            // Declared from API 33 on; the metadata is already read.
        }
        final int cropAmount = videoHeight * 18 / 100;
        // Paths are wrapped in single quotes so mobile-ffmpeg keeps a path with spaces as one
        // argument when it splits the command string.
        final String in = "'" + file.getAbsolutePath() + "'";
        final String out = "'" + output.getAbsolutePath() + "'";
        // -y overwrites an existing output, and the crop filter subtracts cropAmount from the
        // input height while keeping the input width.
        final String command = "-y -i " + in + " -filter:v crop=in_w:in_h-" + cropAmount + " -b:v 2097k -vcodec mpeg4 -crf 0 -preset superfast  " + out;

        // AsyncTask.execute queues the task on AsyncTask's serial executor; this method returns at
        // once with the dialog still showing.
        AsyncTask.execute(new CropVideoTask(this, file, cropAmount, output, command, mProgressDialog));
    }

    /**
     * Does nothing when the dialog was never built or is hidden, so every fallback path can call
     * it.
     */
    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void dismissDownloadingDialog() {
        if (downloadingDialog != null && downloadingDialog.isShowing()) {
            downloadingDialog.dismiss();
        }
    }

    /**
     * Saves url into AppUtils.downloadPath under a millisecond-timestamp name ending in .mp4,
     * whatever isVideo says. On completion it refreshes DownloadedFragment, broadcasts a scan of
     * the folder, stores the field text as the last link, marks a download and clears the field;
     * on error the partial file is deleted.
     */
    public void downloadMedia(String url, boolean isVideo) {

        showDownloadingDialog();
        File file = new File(AppUtils.downloadPath);
        // mkdirs also creates missing parent folders; its result is not checked.
        if (!file.exists()) {
            file.mkdirs();
        }

        String name = System.currentTimeMillis() + ".mp4";
        DownloadRequest request = PRDownloader.download(url, AppUtils.downloadPath, name).build();
        request.setOnStartOrResumeListener(new OpenDownloadsListener());
        request.setOnPauseListener(new PauseListener());
        request.setOnCancelListener(new EmptyDownloadListener());
        request.setOnProgressListener(new ProgressListener());
        // The id start returns is what PauseListener and the resume call below use.
        downloadId = request.start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        downloadId = 0;
                        dismissDownloadingDialog();
                        DownloadedFragment.fetchingMediaFromDirectory();
                        // KITKAT is API 19; below it nothing after the refresh runs, so the link
                        // is neither stored nor cleared.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            scanIntent.setData(Uri.parse("file://" + AppUtils.downloadPath));
                            getActivity().sendBroadcast(scanIntent);
                            BaseApp.getInstance().getPrefs().setLink(searchText.getText().toString());
                            BaseApp.getInstance().getPrefs().markDownloaded();
                            searchText.setText("");

                        }
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        dismissDownloadingDialog();
                        Toast.makeText(context, "Download Failed", Toast.LENGTH_LONG).show();
                        File sourceFile = new File(AppUtils.downloadPath + name);
                        if (sourceFile.exists()) {
                            sourceFile.delete();
                        }
                    }
                });
        PRDownloader.resume(downloadId);


        easyRatingDialog.onStart();
    }

    /**
     * Creates and loads an interstitial. When it is hidden, the action waiting on it (download or
     * open app) runs and its flag is cleared, then a fresh ad is built and loaded so the next
     * click has one ready. A failed load leaves it not ready, and onClick then acts directly.
     */
    void fbFullScreen() {
        interstitial = new MaxInterstitialAd(getString(R.string.fbInterstitial_pastedownload), getActivity());
        interstitial.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (isDownloadClick) {
                    scrapDataFromURL();
                    isDownloadClick = false;
                }
                if (isOpenAppClick) {
                    openTikTok();
                    isOpenAppClick = false;
                }
                fbFullScreen();
            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });
        interstitial.loadAd();
    }

    /**
     * Registers a finished file with the media store twice, through MediaScannerConnection and the
     * scan broadcast, then stores the field text as the last downloaded link that pasteClip(true)
     * compares against and clears the field. Reached on the UI thread from CropResultTask and from
     * saveVideoAndMp3Web's completion.
     */
    public void filedone(File file) {
        MediaScannerConnection.scanFile(getActivity(), new String[]{file.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        });

        if (file != null) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri fileContentUri = Uri.fromFile(file);
            intent.setData(fileContentUri);
            getActivity().sendBroadcast(intent);
        }

        Toast.makeText(getActivity(), "Downloading Completed", Toast.LENGTH_SHORT).show();
        BaseApp.getInstance().getPrefs().setLink(searchText.getText().toString());
        BaseApp.getInstance().getPrefs().markDownloaded();
        searchText.setText("");
    }

    /**
     * Api Use
     **/
    public void getKatarmalAPI(final String url) {
        // The Checking Url dialog stays up through the fallbacks until a success path or getURLWeb
        // dismisses it.
        showProgressDialog();
        Retrofit apiClient = ApiClient.getApiRetrofit(getActivity(), true);
        ApiService apiService = apiClient.create(ApiService.class);
        // Each request carries a key that Keys.encryptData derives from the url.
        String securityKey = Keys.encryptData(getActivity(), url);
        apiService.getDownloadLink(ApiParams.getPrimaryEndpoint(), securityKey, url).enqueue(new Callback<DownloadResponse>() {
            @Override
            public void onResponse(Call<DownloadResponse> call, Response<DownloadResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        dismissDialog();
                        DownloadResponse urlResponse = response.body();
                        // A 2xx reply with an empty download URL counts as failure and, like an
                        // exception or a network error, moves on to getKatarmalAPI2.
                        if (!TextUtils.isEmpty(urlResponse.getDownloadUrl())) {
                            downloadMedia(urlResponse.getDownloadUrl(), true);
                            return;
                        }
                    }
                } catch (Exception e) {
                }
                getKatarmalAPI2(url, true);
            }

            @Override
            public void onFailure(Call<DownloadResponse> call, Throwable t) {
                getKatarmalAPI2(url, true);
            }
        });
    }

    /**
     * A 2xx reply describes a request to run, and only method "GET" is passed to createAPI. Any
     * other reply, such as a null body or another method, an exception or a network failure moves
     * on to getURLWeb.
     */
    public void getKatarmalAPI2(String url, boolean isVideo) {
        Retrofit apiClient = ApiClient.getApiRetrofit(getActivity(), true);
        ApiService apiService = apiClient.create(ApiService.class);
        String securityKey = Keys.encryptData(getActivity(), url);
        apiService.getRequestConfig(ApiParams.getSecondaryEndpoint(), securityKey, url).enqueue(new Callback<ApiRequest>() {
            @Override
            public void onResponse(Call<ApiRequest> call, Response<ApiRequest> response) {
                try {
                    if (response.isSuccessful()) {
                        ApiRequest request = response.body();
                        if (request != null && request.method.equals("GET")) {
                            createAPI(request, isVideo);
                            return;
                        }
                    }
                } catch (Exception e) {
                }
                getURLWeb(url, isVideo);
            }

            @Override
            public void onFailure(Call<ApiRequest> call, Throwable t) {
                getURLWeb(url, isVideo);
            }
        });
    }

    /**
     * Asks another downloader endpoint for a link, signing the request with a value built from the
     * current minute. A non-2xx reply, an empty link, an exception or a network failure moves on
     * to getSnapTikAPI.
     */
    public void getSSSAPI(final String url) {

        // Minutes since the epoch as a decimal string; it is both part of the signed id and sent
        // as its own parameter, so both must come from this one value.
        String data = String.valueOf(Calendar.getInstance().getTime().getTime() / 1000 / 60);
        String id = "ssstiktok.io/1.0|api3.ssstik.io|" + data + "|";

        String idB = "";
        // Each character becomes its code as three decimal digits: '1' (49) gives 049 and '|'
        // (124) gives 124, so 1| becomes 049124.
        for (char c : id.toCharArray()) {
            idB = newStringBuilder(idB).append(String.format("%03d", Integer.valueOf(c))).toString();
        }
        String ssSecurity = ApiParams.computeSignature(idB);
        String appKey = "ssstiktok.io/1.0@|addr:" + ApiParams.getAddress() + "/com.sss.video.downloader";

        Retrofit apiClient = ApiClient.getRetrofit(getActivity(), false);
        ApiService apiService = apiClient.create(ApiService.class);
        apiService.fetchSss(getString(R.string.sss_api_url), url, appKey,
                "YOUR_SSSTIK_API_KEY",
                "en", ssSecurity, data)
                .enqueue(new Callback<SssResponse>() {
                    @Override
                    public void onResponse(Call<SssResponse> call, Response<SssResponse> response) {
                        try {
                            if (response.isSuccessful()) {
                                SssResponse sssResponse = response.body();
                                if (!TextUtils.isEmpty(sssResponse.getDownloadUrl())) {
                                    downloadMedia(sssResponse.getDownloadUrl(), true);
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        getSnapTikAPI(url, null);
                    }

                    @Override
                    public void onFailure(Call<SssResponse> call, Throwable t) {
                        getSnapTikAPI(url, null);
                    }
                });


    }

    /**
     * Posts the url to a form endpoint and downloads the returned video URL. A non-2xx reply, or
     * an exception such as a null body, ends the chain without a message; only a network failure
     * closes the downloading dialog.
     */
    public void getSnapTikAPI(String url, SnapTikCallback callback) {
        Retrofit retrofit = ApiClient.getRetrofit(getActivity(), true);
        retrofit.create(ApiService.class).postVideoUrl(getString(R.string.snaptik_api_url), url).enqueue(new Callback<DownloadResponse>() {
            @Override
            public void onResponse(Call<DownloadResponse> call, Response<DownloadResponse> response) {
                try {
                    // The body is read before the success check; on a non-2xx reply it is null and
                    // goes unused.
                    DownloadResponse downloadResponse = response.body();
                    if (response.isSuccessful()) {
                        downloadMedia(downloadResponse.getVideoUrl(), true);
                        return;
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<DownloadResponse> call, Throwable t) {
                dismissDownloadingDialog();
            }
        });
    }

    /**
     * postId is the numeric id taken from a redirect path, and ApiParams.getVideoParams turns it
     * into the two request parameters. This takes the second play address (index 1), so a list with
     * one entry throws and falls back to getSSSAPI.
     */
    public void getTikAPI(String url, String postId, SnapTikCallback snapTikCallback) {
        Retrofit retrofit = ApiClient.getRetrofit(getActivity(), true);
        ApiService apiService = retrofit.create(ApiService.class);
        List<String> params = ApiParams.getVideoParams(postId);
        apiService.getVideoDetail(params.get(0), params.get(1), "A").enqueue(new Callback<TikTokResponse>() {
            @Override
            public void onResponse(Call<TikTokResponse> call, Response<TikTokResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        TikTokResponse mTikTokResponse = response.body();
                        String videoUrl = mTikTokResponse.getData().getVideo().getPlayAddr().getUrlList().get(1);
                        String imageUrl = mTikTokResponse.getData().getVideo().getCover().getUrlList().get(0);
                        downloadMedia(videoUrl, true);
                        return;
                    }
                } catch (Exception e) {
                }
                getSSSAPI(url);
            }

            @Override
            public void onFailure(Call<TikTokResponse> call, Throwable t) {
                getSSSAPI(url);
            }
        });
    }

    /**
     * Requests the url with the device WebView's user agent and acts only on redirect replies: the
     * last path segment of a 301 or 302 Location, stripped of non-digits, becomes the post id for
     * getTikAPI. Any other code or any error goes to getSSSAPI.
     */
    public void getURL(final String url) {

        // Constructing a WebView needs the UI thread, so this method must be called from it.
        String userAgent = new WebView(getActivity()).getSettings().getUserAgentString();

        ApiService apiService = ApiClient.getRetrofit(getActivity(), false).create(ApiService.class);
        apiService.getPage(userAgent, url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 302 || response.code() == 301) {
                        String location = response.headers().get("Location");
                        URI uri = new URI(location);
                        String path = uri.getPath();
                        String[] data = path.split("/");
                        // Example: a path ending /video/123abc45 gives last segment 123abc45 and
                        // post id 12345. split drops trailing empty strings, so a trailing slash
                        // still yields the segment before it; a null Location throws and falls to
                        // getSSSAPI.
                        String postId = data[data.length - 1].replaceAll("\\D+", "");
                        getTikAPI(url, postId, null);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getSSSAPI(url);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                getSSSAPI(url);
            }
        });

    }

    /**
     * Fetches the page with a fixed desktop browser user agent and lets ApiParams.parsePage pull
     * media links from the HTML. isVideo picks the video or music URL; a non-empty one opens
     * showDownloadOptionsDialog and an empty one ends quietly. Every failure closes both dialogs
     * and ends the chain.
     */
    public void getURLWeb(final String url, boolean isVideo) {
        ApiService apiService = ApiClient.getRetrofit(getActivity(), true).create(ApiService.class);
        apiService.getPage("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/90.0.4430.212 Safari/537.36", url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        dismissDialog();
                        ResponseBody myResponse = response.body();
                        // string() reads the whole body at once and consumes it, so it cannot be
                        // read a second time.
                        String source = myResponse.string();
                        ParsedPage mParsedPage = ApiParams.parsePage(source);

                        String urlToBeDownloaded = isVideo ? mParsedPage.videoUrl : mParsedPage.musicUrl;

                        if (!TextUtils.isEmpty(urlToBeDownloaded)) {
                            showDownloadOptionsDialog(urlToBeDownloaded, mParsedPage.thumbnailUrl, isVideo, mParsedPage.webId);
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissDialog();
                dismissDownloadingDialog();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissDialog();
                dismissDownloadingDialog();
            }
        });
    }

    /**
     * Handles the download and open-app buttons. Without a network connection only a snackbar
     * shows. With a ready interstitial the action is deferred: a flag is set and onAdHidden runs
     * it after the ad closes; otherwise it runs at once, and exceptions from either path are
     * swallowed.
     */
    @Override
    public void onClick(View view) {
        hideKeyboard(context);
        Animation btnAnime = AnimationUtils.loadAnimation(getActivity(), R.anim.imageclick);
        view.startAnimation(btnAnime);
        if (!AppUtils.isNetworkAvailable(context)) {
            simpleSnackBar(view, "No internet connection !!");
            return;
        }
        int id = view.getId();
        if (id != R.id.open_tiktok) {
            if (id == R.id.search_image) {
                try {
                    if (interstitial != null && interstitial.isReady()) {
                        isDownloadClick = true;
                        interstitial.showAd();
                    } else {
                        scrapDataFromURL();
                    }
                } catch (Exception ex) {

                }
                // Runs on every download click, whether or not an ad was shown.
                easyRatingDialog.showIfNeeded();
            }

        } else {
            try {
                if (interstitial != null && interstitial.isReady()) {
                    isOpenAppClick = true;
                    interstitial.showAd();
                } else {
                    openTikTok();
                }
            } catch (Exception ex) {
            }

        }
    }

    /**
     * Sets context, initializes PRDownloader and assigns clipboard and easyRatingDialog before any
     * click, paste or download can use them.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        context = getActivity();
        PRDownloader.initialize(context);
        initView(rootView);
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        easyRatingDialog = new EasyRatingDialog(context);
        fragmentSaver = rootView.findViewById(R.id.fragmentSaver);
        // Only when prefs allow ads is the interstitial created; otherwise it stays null and
        // onClick acts directly.
        if (BaseApp.getInstance().getPrefs().shouldShowAds()) {
            fbFullScreen();
        }
        // The host must be a MainActivity; a link it holds prefills the field.
        String postUrl = ((MainActivity) getActivity()).getPostUrl();
        if (postUrl != null) {
            searchText.setText(postUrl);
        }
        switchHandler();
        nativeAdLayout = rootView.findViewById(R.id.native_ad_layout);
        showNativeAd();
        AdHelper.loadHomeBanner(getActivity(), rootView);
        AdHelper.showFirstScreenInterstitial(getActivity(), true);
        return rootView;
    }

    /**
     * Closes both dialogs so they do not outlive the window, then drops the static handler so
     * later messages no longer reach this fragment's switch.
     */
    @Override
    public void onDestroy() {
        dismissDialog();
        dismissDownloadingDialog();
        super.onDestroy();
        if (DashboardFragment.handler != null) {
            DashboardFragment.handler.removeCallbacks(null);
            DashboardFragment.handler = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * After 500 ms pasteClip(true) refills the field from the clipboard, skipping the last
     * downloaded link; the runnable is posted on fragmentSaver's queue.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            fragmentSaver.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pasteClip(true);
                }
            }, 500);

        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Downloads a scraped media URL with browser-like headers into Videos or Sounds under a
     * Downloads folder named after app_name. For video it also fetches the thumbnail into a hidden
     * .thumb folder, with no result handling. With isWatermark set on a video the file is saved as
     * temp.mp4 and cropped into the final name; otherwise it is saved under the final name and
     * passed to filedone.
     */
    public void saveVideoAndMp3Web(String url, String imageItem, boolean isVideo, String webId, final boolean isWatermark) {
        final String imagepath = "/IMG_" + System.currentTimeMillis() + ".jpg";
        final File file;
        File file2 = null;
        File imageFile = null;
        // VIDEO_ with .mp4 or MP3_ with .mp3; each name calls currentTimeMillis separately, so it
        // may differ from imagepath's stamp.
        final String filename = isVideo ? "VIDEO_" + System.currentTimeMillis() + ".mp4" : "MP3_" + System.currentTimeMillis() + ".mp3";
        if (isVideo) {
            file2 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + getResources().getString(R.string.app_name) + "/Videos/");
            if (file2.isDirectory()) {
                file = file2;
            } else {
                file2.mkdirs();
                file = file2;
            }
            imageFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + getResources().getString(R.string.app_name) + "/Videos/.thumb");
            if (imageFile.isDirectory()) {
            } else {
                imageFile.mkdirs();
            }
        } else {
            file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + getResources().getString(R.string.app_name) + "/Sounds/");
            if (file.isDirectory()) {
            } else {
                file.mkdirs();
            }
        }
        if (isVideo) {
            // imageFile is non-null here because the isVideo branch above set it.
            PRDownloader.download(imageItem, imageFile.getAbsolutePath(), imagepath).build()
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {


                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                        }
                    });
        }
        // The scraped webId fills both cookie values, sent with a Referer header.
        String cookie = "tt_webid_v2=" + webId + "; tt_webid=" + webId + ";";
        // & on two booleans gives the same result as && here; only a video with watermark removal
        // gets the fixed temp.mp4 name.
        final String fname = (isWatermark & isVideo) ? "temp.mp4" : filename;
        DownloadRequestBuilder builder = PRDownloader
                .download(url, file.getAbsolutePath(), fname);
        builder.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.163 Safari/537.36");
        builder.setHeader("Referer", "https://www.tiktok.com/");
        builder.setHeader("Cookie", cookie);
        DownloadRequest request = builder.build();
        // ProgressListener writes into the downloading dialog, so it must be showing.
        showDownloadingDialog();
        request.setOnStartOrResumeListener(new OpenDownloadsListener());
        request.setOnPauseListener(new PauseListener());
        request.setOnCancelListener(new EmptyDownloadListener());
        request.setOnProgressListener(new ProgressListener());
        request.start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        downloadId = 0;
                        dismissDownloadingDialog();
                        DownloadedFragment.fetchingMediaFromDirectory();
                        // Both files are rebuilt from the captured folder: temp.mp4 is cropVideo's
                        // input and the final name its output, or the final name alone goes to
                        // filedone.
                        File file1 = new File(file.getAbsolutePath(), "temp.mp4");
                        File file2 = new File(file.getAbsolutePath(), filename);
                        if (isWatermark & isVideo) {
                            cropVideo(file1, file2);
                        } else {
                            filedone(file2);
                        }
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        dismissDownloadingDialog();
                        Toast.makeText(context, "Download Failed", Toast.LENGTH_LONG).show();
                        // fname is the name actually written, temp.mp4 or the final name, so the
                        // partial file that gets deleted is the one this request wrote.
                        File sourceFile = new File(file.getAbsolutePath(), fname);
                        if (sourceFile.exists()) {
                            sourceFile.delete();
                        }
                    }
                });
    }

    /**
     * Confirms before leaving the app: OK opens the store listing for the companion package
     * through a market: URI, and Cancel only closes.
     */
    public void showAlertDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setTitle(getString(R.string.please_confirm));
        dialog.setMessage(
                getString(R.string.you_will_be_redirected_togoogle_play_store));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + getString(R.string.all_in_one_download_package)));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getActivity().startActivity(intent);

                        dialog.dismiss();
                    }
                });

        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Each card and its image share one action: with watermark passes isWatermark false and saves
     * the file as is, without watermark passes true so cropVideo runs after the download. Every
     * choice dismisses the dialog first, and the downloading dialog is closed before this one
     * opens.
     */
    public void showDownloadOptionsDialog(String videoLink, String thumbnailLink, boolean isVideo, String webId) {
        dismissDownloadingDialog();
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.layout_download_options);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AppCompatImageView ivClose = dialog.findViewById(R.id.idIvCloseDialog);
        CardView cvWithWatermark = dialog.findViewById(R.id.idCvWithWatermark);
        CardView cvNoWatermark = dialog.findViewById(R.id.idCvNoWatermark);
        ImageView ivWithWatermark = dialog.findViewById(R.id.idIvWithWatermark);
        ImageView ivNoWatermark = dialog.findViewById(R.id.idIvNoWatermark);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        cvWithWatermark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveVideoAndMp3Web(videoLink, thumbnailLink, isVideo, webId, false);
            }
        });

        ivWithWatermark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveVideoAndMp3Web(videoLink, thumbnailLink, isVideo, webId, false);
            }
        });

        cvNoWatermark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveVideoAndMp3Web(videoLink, thumbnailLink, isVideo, webId, true);

            }
        });

        ivNoWatermark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveVideoAndMp3Web(videoLink, thumbnailLink, isVideo, webId, true);
            }
        });

        dialog.show();
    }


    /**
     * Each newly loaded ad destroys the previous one held in nativeAd before replacing the
     * layout's views, so only one is kept; load errors are only logged.
     */
    public void showNativeAd() {
        try {
            nativeAdLoader = new MaxNativeAdLoader(getString(R.string.fbNative_homescreen), getActivity());
            nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                    if (nativeAd != null) {
                        nativeAdLoader.destroy(nativeAd);
                    }
                    nativeAd = ad;
                    nativeAdLayout.removeAllViews();
                    nativeAdLayout.addView(nativeAdView);
                }

                @Override
                public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                    Log.e("NativeAd", error.getMessage());
                }

                @Override
                public void onNativeAdClicked(MaxAd ad) {
                    Log.e("NativeAd", ad.getNetworkName());
                }
            });
            nativeAdLoader.loadAd();
        } catch (Exception ex) {
            Log.e("NativeAd", ex.getMessage());
        }
    }

    /**
     * Built once and reused; it cannot be cancelled by the user, so only dismissDialog closes it.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(android.R.attr.progressBarStyleSmall);
            progressDialog.setMessage("Checking Url....");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Pauses the request tracked by downloadId and shows a toast.
     */
    class PauseListener implements OnPauseListener {
        @Override
        public void onPause() {
            PRDownloader.pause(downloadId);
            Toast.makeText(context, "Download Paused", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Switches MainActivity's static pager to page index 1 whenever a download starts or resumes.
     */
    class OpenDownloadsListener implements com.downloader.OnStartOrResumeListener {
        @Override
        public void onStartOrResume() {
            MainActivity.pager.setCurrentItem(1);
        }
    }

    /**
     * Attached as the cancel listener and adds no behavior of its own.
     */
    class EmptyDownloadListener implements com.downloader.OnCancelListener {

    }

    class ProgressListener implements OnProgressListener {
        @Override
        public void onProgress(Progress progress) {
            // Integer percentage: 512 of 2048 bytes gives 51200/2048 = 25, shown as 25%.
            // Multiplying before dividing keeps the precision, and the long reaches the progress
            // bar as an int through its string form.
            long progressPercent = (progress.currentBytes * 100) / progress.totalBytes;
            progressText.setText(progressPercent + "%");
            circularProgressBar.setVisibility(View.VISIBLE);
            circularProgressBar.setProgress(Integer.parseInt(String.valueOf(progressPercent)));
        }

    }
}
