/*
 * Shows one game's detail screen. It fetches the game's JSON from the server on a background
 * thread, binds the name, the intro and a two-page pager, then fetches the comments in a second
 * request. A download loop streams the game's file into private storage and reports the percent to
 * the progress bar, the percent text and the title-bar arc. The volatile flags paused, downloading
 * and cancelled connect that loop with clicks and onDestroy. When the file is whole, the install
 * bar replaces the progress bar, and install passes the file to the system installer through a
 * FileProvider URI. Follow state is kept per game in shared preferences.
 */
package com.lorrenia.mgps.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorrenia.mgps.customview.CustomerDownloadView;
import com.lorrenia.mgps.dto.ExtBean;
import com.lorrenia.mgps.dto.GameFromPopoWinBean;
import com.lorrenia.mgps.dto.GamedetialModleFourBean;
import com.wufan.test20180312517976017.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** A game's detail: intro and comments, download, install, follow and share. */
@EActivity(R.layout.gamedetial_modle_four_activity)
public class GamedetialModleFourActivity extends AppCompatActivity {

    interface DataCallback {
        void onData(JSONObject data);
    }

    /**
     * Identifies the game in every server request, in the apk's file name and in the follow
     * preference key.
     */
    @Extra
    String gameId;
    /**
     * Optional. When present, its name fills the title before the detail arrives.
     */
    @Extra
    ExtBean extBean;
    /**
     * Read from the "autodown" extra. When true, the download starts as soon as the detail is
     * bound.
     */
    @Extra("autodown")
    boolean autoDown;

    @ViewById(R.id.videolayout)
    RelativeLayout videoLayout;
    @ViewById(R.id.tabs)
    SlidingTabLayout tabLayout;
    @ViewById
    ViewPager viewPager;
    @ViewById
    View stauView;
    @ViewById
    AppBarLayout appBarLayout;
    @ViewById(R.id.title_bar_layout)
    RelativeLayout titleBarLayout;
    @ViewById
    RelativeLayout downloadRLayout2;
    @ViewById
    RelativeLayout titleTransfer;
    @ViewById
    TextView instalButtomButn;
    @ViewById
    RelativeLayout progressbarLayout;
    @ViewById
    RelativeLayout instalbutnLayout;
    @ViewById(R.id.butn_showdownload)
    ImageView butnShowDownload;
    @ViewById(org.ppsspp.ppsspp.R.id.percent)
    TextView percent;
    /**
     * Visible only when the comments page has no text.
     */
    @ViewById
    View nullView;
    @ViewById
    ProgressBar butnProgressBar;
    @ViewById
    LinearLayout downloadLayout;
    @ViewById(R.id.search_detial_back)
    ImageView searchDetialBack;
    @ViewById(R.id.download_bg)
    ImageView downloadBg;
    @ViewById(R.id.title_normal_download_cdv)
    CustomerDownloadView titleNormalDownloadCdv;
    @ViewById
    ImageView followImage;
    @ViewById
    TextView followButton;
    @ViewById(R.id.title_textview)
    TextView titleTextview;
    @ViewById
    Toolbar toolbar;
    @ViewById(R.id.main_content)
    View mainContent;
    @ViewById(R.id.loding_layout)
    View lodingLayout;
    @ViewById(R.id.loding_faile)
    View lodingFaile;
    @ViewById(R.id.iv_backx)
    View ivBackx;
    @ViewById
    View setNetwork;
    @ViewById(R.id.biground)
    TextView bground;
    @ViewById
    ImageView downloadLine;
    @ViewById(R.id.search_detial_image)
    ImageView searchDetialImage;
    @ViewById(R.id.title_normal_search_img)
    ImageView titleNormalSearchImg;
    @ViewById
    ImageView imageLoading;

    /**
     * Set on the UI thread by bindDetail. The download, share and whole-file check read its size,
     * name and download URL.
     */
    GamedetialModleFourBean bean;
    /** The intro and comments pages. */
    TextView[] pages;
    /**
     * Written on the loading thread and read on the UI thread by refreshOnUiThread. It is null
     * when the request failed or the answer had no "comments" array.
     */
    JSONArray comments;
    /**
     * Only the latest popup is kept here, and dismissPopups acts on this one.
     */
    PopupWindow popupWindow;
    /**
     * These flags are volatile because the download loop reads them on a background thread while
     * clicks and onDestroy set them on the UI thread.
     */
    volatile boolean paused;
    /**
     * Set while a download loop runs so that a second start returns early. It is cleared in the
     * loop's finally block.
     */
    volatile boolean downloading;
    volatile boolean cancelled;

    @AfterViews
    void initViews() {
        setSupportActionBar(toolbar);
        // Hides the toolbar's own title, since titleTextview shows the name instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (extBean != null) {
            titleTextview.setText(extBean.name);
        }
        // Starts the first load. The reload button calls the same method.
        reloadPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissPopups();
        // Sets cancelled so a running loop stops at its next chunk and deletes the partial file.
        // If no loop is running, the next start clears the flag again.
        cancelDownload();
    }

    @Background
    void reloadPage() {
        // Posts the loading view first, so a reload from the failure screen shows it again.
        showLoading();
        // The callback runs on the loading thread. showError and bindDetail are @UiThread, so both
        // post to the main thread.
        loadData(gameId, "detail", data -> {
            if (data == null) {
                showError();
            } else {
                bindDetail(new GamedetialModleFourBean(data));
            }
        });
    }

    /** Hands the server's answer to callback, or null when it has none. */
    @Background
    void loadData(String gameId, String type, DataCallback callback) {
        JSONObject data = null;
        try {
            // For example, type "detail" and id 1 request server_url + "detail?gameId=1", so the
            // base string has to end where a type can follow.
            HttpURLConnection connection = (HttpURLConnection) new URL(getString(R.string.server_url) + type + "?gameId=" + gameId).openConnection();
            // Any status other than 200 leaves data null, so the callback sees the same null as it
            // does for a network error.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try (InputStream in = connection.getInputStream()) {
                    // The "\\A" delimiter makes next() return the whole body as one token. An
                    // empty body makes next() throw, and the catch turns that into null.
                    data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                }
            }
        } catch (Exception e) {
            // Bad URLs, I/O errors and JSON errors all land here, so the caller cannot tell them
            // apart.
            data = null;
        }
        // Called outside the try, so an exception thrown by the callback is not caught here and is
        // not mistaken for a failed load.
        callback.onData(data);
    }

    private void showOnly(View shown) {
        // Exactly one of the loading, content and failure views ends up visible. Passing any other
        // view hides all three.
        for (View view : new View[]{lodingLayout, mainContent, lodingFaile}) {
            view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        }
    }

    @UiThread
    void showLoading() {
        showOnly(lodingLayout);
    }

    @UiThread
    void hideLoading() {
        showOnly(mainContent);
    }

    @UiThread
    void showError() {
        showOnly(lodingFaile);
    }

    @UiThread
    void bindDetail(GamedetialModleFourBean bean) {
        this.bean = bean;
        titleTextview.setText(bean.name);
        // Both pages are created fresh on each bind. refreshOnUiThread writes pages[1], so this
        // array must exist before refreshComments starts below.
        pages = new TextView[]{new TextView(this), new TextView(this)};
        pages[0].setText(bean.intro);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The pages are the views themselves, so instantiateItem returns the view as its
                // key and isViewFromObject compares by identity.
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Titles are in page order: index 0 is the intro and index 1 is the comments, matching
        // pages.
        tabLayout.setViewPager(viewPager, new String[]{getString(R.string.intro), getString(R.string.comments)});
        hideLoading();
        updateFollowState();
        refreshComments();
        // Checks in the background for an already complete file, which can switch straight to the
        // install bar.
        doInBackground();
        if (bean.from != null) {
            showPopoWindow(bean.from);
        }
        // autoDown starts the download only here, after bean is set, because the download URL and
        // size come from it.
        if (autoDown) {
            startDownloadTask();
        }
    }

    @Background
    void refreshComments() {
        loadData(gameId, "comments", data -> {
            // A failed request clears comments rather than keeping the old list.
            comments = data == null ? null : data.optJSONArray("comments");
            refreshOnUiThread();
        });
    }

    @UiThread
    void refreshOnUiThread() {
        StringBuilder text = new StringBuilder();
        // The null check sits in the loop condition, so a null list gives empty text. For example,
        // ["Fun","Hard"] gives "Fun\nHard\n".
        for (int i = 0; comments != null && i < comments.length(); i++) {
            text.append(comments.optString(i)).append('\n');
        }
        pages[1].setText(text);
        // The empty view shows whenever the text is empty, including after a failed request.
        nullView.setVisibility(text.length() == 0 ? View.VISIBLE : View.GONE);
    }

    @UiThread
    void showPopoWindow(GameFromPopoWinBean bean) {
        TextView text = new TextView(this);
        text.setText(bean.title + "\n" + bean.content);
        text.setBackgroundColor(Color.WHITE);
        popupWindow = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(titleBarLayout);
        // scheduleHide is posted with a 4000 ms delay, so the popup closes about four seconds
        // after it appears.
        scheduleHide();
    }

    @UiThread(delay = 4000)
    void scheduleHide() {
        // Dismisses whichever popup is current when the delay ends.
        dismissPopups();
    }

    @UiThread
    void dismissPopups() {
        // The isShowing check makes a second call, from the timer or from onDestroy, do nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Click(R.id.relodingimag)
    void onReloadClick() {
        reloadPage();
    }

    @Click(R.id.setNetwork)
    void onNetworkClick() {
        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    @Click(R.id.iv_back)
    void onBackClick() {
        finish();
    }

    @Click(R.id.back_image)
    void onBackImageClick() {
        finish();
    }

    @Click(R.id.iv_backx)
    void onCloseClick() {
        finish();
    }

    @Click(R.id.downloadLayout)
    void onDownloadLayoutClick() {
        // The button is disabled at once and re-enabled one second later by
        // refreshDownloadState(true), which damps repeated taps.
        downloadLayout.setEnabled(false);
        startDownloadTask();
        refreshDownloadState(true);
    }

    @Click(R.id.downImage)
    void onDownClick() {
        onDownloadLayoutClick();
    }

    @UiThread(delay = 1000)
    void refreshDownloadState(boolean enabled) {
        downloadLayout.setEnabled(enabled);
    }

    private File apkFile() {
        // The apk is stored in the app's private files directory under gameId; for example, id 1
        // gives 1.apk. Download, the whole-file check, clearCache and install all use this one
        // path.
        return new File(getFilesDir(), gameId + ".apk");
    }

    @Background
    void startDownloadTask() {
        if (downloading) {
            return;
        }
        downloading = true;
        // A new start clears any cancel left over from an earlier onDestroy.
        cancelled = false;
        onDownloadStarted();
        File file = apkFile();
        // Fetches server_url + downloadUrl and overwrites any earlier file with the same name.
        try (InputStream in = new URL(getString(R.string.server_url) + bean.downloadUrl).openStream();
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            for (int n; (n = in.read(buffer)) != -1; ) {
                // While paused, the loop sleeps in 100 ms steps and keeps the connection open. A
                // cancel also ends the wait.
                while (paused && !cancelled) {
                    Thread.sleep(100);
                }
                if (cancelled) {
                    // A cancelled download deletes its partial file, so the whole-file check
                    // cannot mistake it for a complete one later.
                    file.delete();
                    return;
                }
                out.write(buffer, 0, n);
                done += n;
                // The percent is bytes so far over bean.size; for example, 25000 of 50000 bytes
                // gives 50. Because done is a long, done * 100 does not overflow for large files.
                showProgressCode((int) (done * 100 / bean.size));
            }
            // Sent again after the last chunk, so the install bar shows even when no chunk's
            // percent came out exactly 100.
            showProgressCode(100);
        } catch (Exception e) {
            // Any failure shows the exception's message; for a 404, that message names the URL.
            // clearCache then removes the partial file and restores the download bar.
            showMessage(e.getMessage());
            clearCache();
        } finally {
            // Cleared on every exit path, including cancel, so a later tap can start again.
            downloading = false;
        }
    }

    @UiThread
    void onDownloadStarted() {
        progressbarLayout.setVisibility(View.VISIBLE);
        downloadLayout.setVisibility(View.GONE);
        butnProgressBar.setProgress(0);
    }

    @UiThread
    void showProgressCode(int code) {
        butnProgressBar.setProgress(code);
        percent.setText(code + "%");
        titleNormalDownloadCdv.setProgress(code);
        // Only exactly 100 swaps the progress bar for the install bar.
        if (code == 100) {
            progressbarLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
            instalbutnLayout.setVisibility(View.VISIBLE);
        }
    }

    @Click(R.id.progress_layout)
    void onProgressClick() {
        // Pausing also works before a download starts. startDownloadTask does not clear paused, so
        // the next loop waits at its first chunk.
        if (paused) {
            resumeDownload();
        } else {
            pauseDownload();
        }
    }

    @Click(R.id.title_normal_download_cdv)
    void onDownloadViewClick() {
        onProgressClick();
    }

    @UiThread
    void pauseDownload() {
        paused = true;
        // This status replaces the percent text until the next progress update overwrites it.
        showStatus(getString(R.string.paused));
    }

    @UiThread
    void resumeDownload() {
        paused = false;
        showStatus(getString(R.string.downloading));
    }

    @UiThread
    void showStatus(String status) {
        percent.setText(status);
    }

    @UiThread
    void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @UiThread
    void showToastRes(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @UiThread
    void cancelDownload() {
        // Only sets the flag. The loop deletes the file itself, and a loop waiting on pause
        // notices within about 100 ms.
        cancelled = true;
    }

    @UiThread
    void clearCache() {
        apkFile().delete();
        // resetState also clears paused, so a failed download does not leave the next one paused.
        resetState();
    }

    @UiThread
    void resetState() {
        downloadLayout.setVisibility(View.VISIBLE);
        progressbarLayout.setVisibility(View.GONE);
        instalbutnLayout.setVisibility(View.GONE);
        butnProgressBar.setProgress(0);
        titleNormalDownloadCdv.setProgress(0);
        paused = false;
    }

    /** Shows "Install" at once when the game's file is already whole. */
    @Background
    void doInBackground() {
        File file = apkFile();
        // Whole means the same byte length as bean.size; the content itself is not checked.
        if (file.isFile() && file.length() == bean.size) {
            showProgressCode(100);
        }
    }

    @Click(R.id.instalButtomButn)
    void onInstallClick() {
        // The authority is the package name + ".fileprovider". The read grant lets the installer
        // open the private file.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apkFile());
        startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    private SharedPreferences preferences() {
        return getSharedPreferences("follow", MODE_PRIVATE);
    }

    @Click(R.id.followLayout)
    void onFollowClick() {
        // The key is "follow_" + gameId in the "follow" preferences, with a default of false, so
        // each tap inverts the stored value.
        boolean followed = !preferences().getBoolean("follow_" + gameId, false);
        // apply updates the in-memory preferences at once, so updateFollowState on the next line
        // already reads the new value.
        preferences().edit().putBoolean("follow_" + gameId, followed).apply();
        updateFollowState();
        showToastRes(followed ? R.string.followed : R.string.unfollowed);
    }

    @UiThread
    void updateFollowState() {
        boolean followed = preferences().getBoolean("follow_" + gameId, false);
        followButton.setText(followed ? R.string.unfollow : R.string.follow);
        followImage.setSelected(followed);
    }

    @Click(R.id.share)
    void onShareClick() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, bean.name + " " + getString(R.string.server_url) + bean.downloadUrl);
        startActivity(Intent.createChooser(send, getString(R.string.share)));
    }

    @Click(R.id.shareTwo)
    void onShareTwoClick() {
        onShareClick();
    }
}
